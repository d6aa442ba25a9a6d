// Part of the replacement for the app's server: the doctor's own profile, avatar, offline certification
// and invite code, and the doctors found by name or hospital, over LoginModule's table "doctors".
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Table "doctor.nick" (seed doctor.json): per FansNo the title, points, join date and counts shown on
 * the doctor's card; the ranking is computed from the points. Table "doctor.inviteCodes": each
 * doctor's invite code. Table "certifications": the offline certification requests.
 */
public class DoctorModule implements Module {
    private static final List<String> KEYS = List.of("Name", "Gender", "Area", "Hospital", "Title", "TeachingTitle");
    private static final String[] CERTIFICATION = {"Name", "Gender", "Title", "Department", "DepartmentPhone", "Hospital"};

    @Override
    public void register(StubServer s) {
        s.on("queryDoctorInfo", req -> listed(Store.doctor(req.get("FansNo")))); // another doctor's page
        s.on("queryDoctors", req -> { // 搜医生: the doctors whose names hold Name
            String name = req.get("Name") == null ? "" : req.get("Name");
            return page(req, d -> str(d, "Name").contains(name));
        });
        s.on("queryDoctorsByYiYuan", req -> { // the doctors of the hospital
            JsonObject h = Store.find("hospitals", "HospitalCode", req.get("HospitalCode"));
            if (h == null) throw new Fail("医院不存在");
            return page(req, d -> str(d, "Hospital").equals(str(h, "HospitalName")));
        });
        s.on("doctorQuerySelf", req -> doctorJson(Store.doctor(req.get("FansNo"))));
        s.on("updateDoctorInfo", req -> {
            JsonObject row = Store.doctor(req.get("FansNo"));
            String key = req.get("Key"), value = req.get("Value");
            if (!KEYS.contains(key)) throw new Fail("不能修改: " + key);
            if (value == null || value.isBlank()) throw new Fail("内容不能为空");
            row.addProperty(key, value.trim());
            return new JsonObject();
        });
        s.on("upLoadAvatar", req -> {
            String url = req.file("image0");
            if (url == null) throw new Fail("没有收到图片");
            Store.doctor(req.get("FansNo")).addProperty("FansFace", url);
            JsonObject data = new JsonObject();
            data.addProperty("url", url);
            return data;
        });
        s.on("offLineCertified", req -> {
            JsonObject row = Store.doctor(req.get("FansNo"));
            JsonObject c = new JsonObject();
            c.addProperty("FansNo", req.get("FansNo"));
            for (String k : CERTIFICATION) {
                if (req.get(k) == null || req.get(k).isBlank()) throw new Fail("认证信息不完整: " + k);
                c.addProperty(k, req.get(k));
            }
            Store.table("certifications").add(c);
            row.addProperty("Approved", 2);
            return new JsonObject();
        });
        s.on("fillInCode", req -> {
            JsonObject row = Store.doctor(req.get("FansNo"));
            JsonObject code = Store.find("doctor.inviteCodes", "Code", req.get("InvCode"));
            if (code == null) throw new Fail("邀请码无效");
            if (str(code, "FansNo").equals(str(row, "FansNo"))) throw new Fail("不能填写自己的邀请码");
            row.addProperty("Inviter", str(code, "FansNo"));
            return new JsonObject();
        });
    }

    /** The doctor as lists show him, and his type. */
    private static JsonObject listed(JsonObject d) {
        JsonObject e = new JsonObject();
        for (String k : new String[]{"FansNo", "Name", "Hospital", "Title", "DoctorType"}) e.add(k, d.get(k));
        e.add("Head", d.get("FansFace"));
        return e;
    }

    /** A page of the doctors that pass the filter, and how many there are. */
    private static JsonObject page(Request req, Predicate<JsonObject> filter) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : Store.table("doctors")) {
            if (filter.test(d)) rows.add(listed(d));
        }
        return Store.page(rows, req, "totalNumber", "doctors");
    }

    /** The app's dao.bean Doctor for a doctor row. */
    static JsonObject doctorJson(JsonObject row) {
        String fansNo = str(row, "FansNo");
        JsonObject d = new JsonObject();
        d.addProperty("userId", fansNo);
        d.addProperty("ownerId", fansNo);
        d.addProperty("name", str(row, "Name"));
        d.addProperty("nickName", str(row, "NickName"));
        d.addProperty("avatar", str(row, "FansFace"));
        d.addProperty("nickAvatar", str(row, "FansFace"));
        d.addProperty("gender", str(row, "Gender"));
        d.addProperty("address", str(row, "Area"));
        d.addProperty("hospital", str(row, "Hospital"));
        d.addProperty("job", str(row, "Title"));
        d.addProperty("teachingTitle", str(row, "TeachingTitle"));
        d.add("approved", row.get("Approved"));
        JsonObject nick = Store.find("doctor.nick", "FansNo", fansNo);
        int points = nick == null ? 0 : nick.get("Integral").getAsInt(), rank = 1;
        for (JsonObject other : Store.table("doctor.nick")) {
            if (other.get("Integral").getAsInt() > points) rank++;
        }
        d.addProperty("nickTitle", nick == null ? "" : str(nick, "NickTitle"));
        d.addProperty("nickIntegral", points);
        d.addProperty("nickRanking", rank);
        d.addProperty("nickStay", nick == null ? 0 : ChronoUnit.DAYS.between(LocalDate.parse(str(nick, "JoinDate")), LocalDate.now()));
        d.addProperty("nickActivity", nick == null ? 0 : nick.get("Activity").getAsInt());
        d.addProperty("nickInteractive", nick == null ? 0 : nick.get("Interactive").getAsInt());
        return d;
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
