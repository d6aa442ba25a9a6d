// Part of the replacement server for the app's server: login by phone (LoginReq) over the table "doctors".
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * One row of "doctors" per doctor: Mobile, FansNo, NickName, FansFace, UserType, Id, Name, Head, IsMember,
 * CardLevel, DoctorType (2 doctor, 3 expert), Approved (0 no, 1 yes, 2 pending), Gender, Hospital,
 * Department, Title, Area, IsLinChuangInfo. The device makes the login code; the server keeps the last
 * one per phone in "securityCodes", sends no SMS, and logs in only with that code.
 */
public class LoginModule implements Module {
    private static final String[] FANS_INFO = {"FansNo", "NickName", "FansFace", "Mobile", "UserType"};
    private static final String[] REAL_INFO = {"Id", "Name", "FansFace", "Head", "IsMember", "CardLevel",
            "DoctorType", "Approved", "Gender", "Hospital", "Department", "Title", "Area", "IsLinChuangInfo"};

    @Override
    public void register(StubServer s) {
        s.on("securityCode", req -> {
            String mobile = mobile(req), code = req.get("Code");
            if (code == null || code.isEmpty()) throw new Fail("验证码不能为空");
            JsonObject row = Store.find("securityCodes", "Mobile", mobile);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("Mobile", mobile);
                Store.table("securityCodes").add(row);
            }
            row.addProperty("Code", code);
            return new JsonObject();
        });
        s.on("lastSecurityCode", req -> {
            String code = lastCode(req.get("Mobile"));
            if (code == null) throw new Fail("没有发给该号码的验证码");
            JsonObject data = new JsonObject();
            data.addProperty("Code", code);
            return data;
        });
        s.on("login", req -> {
            String mobile = mobile(req), code = lastCode(mobile);
            if (code == null || !code.equals(req.get("Code"))) throw new Fail("验证码错误");
            JsonObject row = Store.find("doctors", "Mobile", mobile);
            if (row == null) row = newDoctor(mobile);
            row.addProperty("Latitude", req.get("Latitude"));
            row.addProperty("Longitude", req.get("Longitude"));
            return doctorJson(row);
        });
    }

    /** The last code sent with securityCode for this phone, or null. */
    public static String lastCode(String phone) {
        JsonObject row = Store.find("securityCodes", "Mobile", phone);
        return row == null ? null : row.get("Code").getAsString();
    }

    /** The app's BasicInfoResp for a doctor row: {"FansInfo": {...}, "FansRealInfo": {...}}. */
    public static JsonObject doctorJson(JsonObject row) {
        JsonObject resp = new JsonObject();
        resp.add("FansInfo", pick(row, FANS_INFO));
        JsonObject real = pick(row, REAL_INFO);
        if (!real.has("IsLinChuangInfo")) real.add("IsLinChuangInfo", new JsonArray()); // in no project
        resp.add("FansRealInfo", real);
        return resp;
    }

    private static JsonObject pick(JsonObject row, String[] keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (row.has(k)) o.add(k, row.get(k).deepCopy());
        return o;
    }

    private static String mobile(Request req) {
        String mobile = req.get("Mobile");
        if (mobile == null || !mobile.matches("\\d{11}")) throw new Fail("请输入正确的手机号码");
        return mobile;
    }

    private static JsonObject newDoctor(String mobile) {
        JsonObject row = new JsonObject();
        row.addProperty("Mobile", mobile);
        row.addProperty("FansNo", Store.nextId(""));
        row.addProperty("UserType", "1");
        row.addProperty("Id", Store.nextId("D"));
        for (String k : new String[] {"NickName", "FansFace", "Name", "Head", "Gender", "Hospital", "Department", "Title", "Area"}) {
            row.addProperty(k, "");
        }
        row.addProperty("IsMember", 0);
        row.addProperty("CardLevel", 0);
        row.addProperty("DoctorType", 2);
        row.addProperty("Approved", 0);
        Store.table("doctors").add(row);
        return row;
    }
}
