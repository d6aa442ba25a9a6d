// Part of the replacement for the app's server: VIP cards, the experts to choose (all, or by consultation type), members' files and visit plans.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * Tables vip.cards and vip.hotline (seed) and vip.files: saveCard adds a member's file (its price is the
 * card's, its pictures the uploads), saveProgram sets its follow-up reminders, queryServiceById reads them.
 * Table vip.requests: sendServiceNoCard keeps a doctor's request for an expert (its Images the uploads).
 */
public class VipModule implements Module {
    @Override
    public void register(StubServer s) {
        s.on("queryCardType", req -> {
            JsonObject data = new JsonObject();
            data.add("Phone", Store.table("vip.hotline").get(0).get("Phone"));
            data.add("Cards", StubServer.GSON.toJsonTree(Store.table("vip.cards")));
            return data;
        });
        s.on("queryDocAllMingyi", req -> experts(req, null));
        s.on("queryExpertsByConsType", req -> experts(req, req.get("consType")));
        s.on("saveCard", req -> {
            JsonObject card = Store.find("vip.cards", "CardType", req.get("CardType"));
            if (card == null) throw new Fail("会员卡类型有误");
            JsonObject f = new JsonObject();
            for (String k : new String[]{"PatientMobile", "Age", "Name", "Gender", "Need", "Description", "DoctorName"}) {
                String v = req.text(k);
                if (v == null || v.trim().isEmpty()) throw new Fail("档案信息不完整: " + k);
                f.addProperty(k, v);
            }
            if (!req.get("PatientMobile").matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
            f.addProperty("DoctorId", Store.doctor(req.get("DoctorId")).get("FansNo").getAsString());
            if (card.get("CardType").getAsInt() != 1) {
                JsonObject e = Store.doctor(req.get("ExpertId"));
                if (e.get("DoctorType").getAsInt() != 3) throw new Fail("请选择专家");
                f.add("ExpertId", e.get("FansNo"));
                f.addProperty("ExpertName", req.text("ExpertName"));
            }
            f.addProperty("Id", Store.nextId("V"));
            f.add("CardType", card.get("CardType"));
            f.add("Price", card.get("Price"));
            f.addProperty("MyFansNo", req.get("MyFansNo"));
            f.add("Images", StubServer.GSON.toJsonTree(new ArrayList<>(req.files().values())));
            f.add("ReconsTime", new JsonArray());
            f.add("ReconsSuggest", new JsonArray());
            for (int i = 0; i < 4; i++) {
                f.getAsJsonArray("ReconsTime").add((String) null);
                f.getAsJsonArray("ReconsSuggest").add((String) null);
            }
            Store.table("vip.files").add(f);
            JsonObject data = new JsonObject();
            data.add("Id", f.get("Id"));
            return data;
        });
        s.on("saveProgram", req -> {
            JsonObject f = file(req.get("Id"));
            boolean any = false;
            for (int i = 1; i <= 4; i++) {
                String time = req.get("ReconsTime" + i), sug = req.get("ReconsSuggest" + i);
                if (time == null && sug == null) continue;
                if (time == null || sug == null) throw new Fail("复诊时间和意见要一起填写");
                f.getAsJsonArray("ReconsTime").set(i - 1, new JsonPrimitive(time));
                f.getAsJsonArray("ReconsSuggest").set(i - 1, new JsonPrimitive(sug));
                any = true;
            }
            if (req.get("Program") != null) {
                f.addProperty("Program", req.get("Program"));
                any = true;
            }
            if (!any) throw new Fail("没有要保存的内容");
            return new JsonObject();
        });
        s.on("queryServiceById", req -> file(req.get("ServiceId")));
        s.on("sendServiceNoCard", req -> {
            JsonObject r = new JsonObject();
            for (String k : new String[]{"DoctorId", "DoctorName", "PatientName", "PatinetId", "Age", "Gender", "Description",
                    "Need", "DocNeed", "PatNeed", "ExpNeed", "ExpertName"}) {
                r.addProperty(k, req.text(k));
            }
            r.add("ExpertId", Store.doctor(req.get("ExpertId")).get("FansNo"));
            r.addProperty("Id", Store.nextId("R"));
            r.add("Images", StubServer.GSON.toJsonTree(new ArrayList<>(req.files().values())));
            Store.table("vip.requests").add(r);
            return new JsonObject();
        });
    }

    private static JsonObject file(String id) {
        JsonObject f = Store.find("vip.files", "Id", id);
        if (f == null) throw new Fail("会员档案不存在");
        return f;
    }

    /** A page of the experts; with a consultation type, those who set a price for it (pay.prices). */
    private static JsonObject experts(Request req, String consType) {
        List<JsonObject> experts = new ArrayList<>();
        for (JsonObject d : Store.table("doctors")) {
            if (d.get("DoctorType").getAsInt() == 3 && (consType == null || price(d, consType))) experts.add(expert(d));
        }
        return Store.page(experts, req, "TotalNumber", "Doctors");
    }

    private static boolean price(JsonObject d, String consType) {
        for (JsonObject p : Store.table("pay.prices")) {
            if (p.get("FansNo").equals(d.get("FansNo")) && p.get("ConsType").getAsString().equals(consType)) return true;
        }
        return false;
    }

    private static JsonObject expert(JsonObject d) {
        JsonObject e = new JsonObject();
        for (String k : new String[]{"FansNo", "Name", "Head", "Hospital", "Title"}) e.add(k, d.get(k));
        e.add("Expert", d.get("Department"));
        return e;
    }
}
