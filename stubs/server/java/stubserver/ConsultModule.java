// Part of the replacement for the app's server: consultations with an expert (会诊, consType 4) and
// referrals (转诊, 5): the application, the primary doctor's and the expert's steps, pictures and labels.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Records live in CaseModule's table "cases.records"; seed/consults.json adds its "records", each
 * completed from "base". A consultation goes 1 (applied) -> 2 (primary doctor accepted) -> 17
 * (supplement written) -> 18 (sent to the expert) -> 15 (expert accepted) -> 20 (expert's opinion)
 * -> 16 (revisit sent) -> 11 (rated); a referral 1 -> 2 (accepted with its reason) -> 6 (expert
 * accepted) -> 11. Asking the patient for more gives 4, the patient's supplement 9, a refusal 3;
 * a doctor's application for a patient (applyDoctorId) is 0 until it is paid, then a 会诊 is sent to
 * the expert (18) and a 转诊 waits for him (2).
 */
public class ConsultModule implements Module {
    private static final Map<Integer, String> INFO = Map.ofEntries(Map.entry(0, "申请资料填写中"),
            Map.entry(2, "已受理"), Map.entry(3, "已拒绝"), Map.entry(4, "等待患者补充病历"), Map.entry(6, "专家已接诊，等待患者评价"),
            Map.entry(9, "患者已补充病历"), Map.entry(11, "已完成"), Map.entry(15, "专家已接诊，等待专家意见"),
            Map.entry(16, "等待患者确认"), Map.entry(17, "补充意见已填写，请发送给专家"),
            Map.entry(18, "已发送给专家，等待专家接诊"), Map.entry(20, "专家已出具意见，请填写复诊提醒"));
    private static final Map<String, String> FIELDS = Map.of("str_phone", "patientPhone", "str_name", "patientName",
            "str_sex", "patientGender", "str_age", "patientAge", "str_desceibe", "description",
            "str_question_1", "questionOne", "str_question_2", "questionTwo", "str_question_3", "questionThree");
    private static final String[] GRIDS = {"huaYanImgs", "yingXiangImgs", "huanChuImgs", "medicalImgs", "expertAnsImg"};

    @Override
    public void register(StubServer s) {
        JsonObject base = Store.table("consults.base").get(0);
        for (JsonObject row : Store.table("consults.records")) {
            for (Map.Entry<String, JsonElement> e : base.entrySet()) {
                if (!row.has(e.getKey())) row.add(e.getKey(), e.getValue().deepCopy());
            }
            Store.table("cases.records").add(row);
        }
        s.on("queryLables", req -> Store.table("cases.lables"));
        s.on("saveConsultInfo", req -> {
            String key = FIELDS.get(req.get("Field")), content = req.get("Content");
            if (key == null) throw new Fail("未知的资料项");
            if (key.equals("patientPhone") && (content == null || !content.matches("\\d{11}"))) throw new Fail("请输入正确的手机号码");
            JsonObject row = CaseModule.empty(req.get("RecordId")) ? apply(req)
                    : owner(CaseModule.record("recordId", req.get("RecordId")), "doctor", req);
            if (key.equals("patientPhone")) {
                JsonObject patient = Store.find("consults.patients", "mobile", content);
                if (patient == null) {
                    patient = new JsonObject();
                    patient.addProperty("mobile", content);
                    patient.addProperty("patientId", Store.nextId(""));
                    Store.table("consults.patients").add(patient);
                }
                row.add("patientId", patient.get("patientId"));
                row.getAsJsonObject("patient").add("fansNo", patient.get("patientId"));
            } else if (key.equals("patientName")) {
                row.getAsJsonObject("patient").addProperty("name", content);
            }
            row.addProperty(key, content);
            return row;
        });
        s.on("doctorSupply", req -> {
            JsonObject row = CaseModule.record("recordId", req.get("RecordId"));
            owner(row, "doctor", req, 2, 17);
            row.addProperty("doctorSupply", req.get("Content"));
            String url = req.get("VoiceUrl");
            row.addProperty("doctorSupplyVoiceUrl", CaseModule.empty(url) ? "" : url);
            row.addProperty("doctorSupplyVoiceTime", CaseModule.empty(url) ? 0 : req.integer("VoiceTimes", 0));
            step(row, 17);
            return new JsonObject();
        });
        s.on("doctorSendCaseToExpert", req -> {
            JsonObject row = owner(CaseModule.record("consNumber", req.get("ConsNumber")), "doctor", req, 17);
            row.addProperty("doctorSendExpertTime", CaseModule.now());
            return step(row, 18);
        });
        s.on("acceptConsultation", req -> {
            JsonObject row = owner(CaseModule.record("consNumber", req.get("ConsNumber")), "expert", req, 18, 2);
            boolean referral = "5".equals(row.get("consType").getAsString());
            row.addProperty(referral ? "finishTime" : "expertAcceptTime", CaseModule.now());
            return step(row, referral ? 6 : 15);
        });
        s.on("rejectConsultationOrOutpatient", req -> {
            JsonObject row = owner(CaseModule.record("consNumber", req.get("ConsNumber")), "expert", req, 18, 2);
            row.addProperty("rejectReason", req.get("Reason"));
            return step(row, 3);
        });
        s.on("expertSuggest", req -> {
            JsonObject row = owner(CaseModule.record("consNumber", req.get("ConsNumber")), "expert", req, 15);
            row.addProperty("expertAnswer", req.get("Content"));
            String url = req.get("VoiceUrl");
            row.addProperty("expertVoiceUrl", CaseModule.empty(url) ? "" : url);
            row.addProperty("expertVoiceTime", CaseModule.empty(url) ? 0 : req.integer("VoiceTimes", 0));
            row.add("expertLables", lables(req.get("LableIds")));
            row.addProperty("expertAnswerTime", CaseModule.now());
            return step(row, 20);
        });
        s.on("patientSupplyCons", req -> {
            JsonObject row = CaseModule.record("consNumber", req.get("ConsNumber"));
            if (row.get("consStatus").getAsInt() != 4) throw new Fail("没有待补充的病历");
            row.addProperty("supplyEndTime", CaseModule.now());
            return step(row, 9);
        });
        s.on("patientDoComment", req -> {
            JsonObject row = CaseModule.record("consNumber", req.get("ConsNumber"));
            int status = row.get("consStatus").getAsInt(), type = req.integer("SatisfyType", 0);
            if (status != 16 && !(status == 6 && "5".equals(row.get("consType").getAsString()))) throw new Fail("该病历当前不能评价");
            if (type < 1 || type > 4) throw new Fail("请给医生打分后发送");
            row.addProperty("comment", req.get("Comment"));
            row.addProperty("satisfyType", String.valueOf(type));
            return step(row, 11);
        });
        s.on("upDataCaseHistoryImages", req -> {
            JsonObject row = CaseModule.record("recordId", req.get("RecordId"));
            int grid = req.integer("Type", 0);
            if (grid < 1 || grid > GRIDS.length) throw new Fail("未知的图片分组");
            JsonArray imgs = new JsonArray();
            for (String url : String.valueOf(req.get("Images")).split(",")) {
                if (!url.isEmpty() && !url.equals("null")) imgs.add(url);
            }
            req.files().values().forEach(imgs::add);
            StringBuilder joined = new StringBuilder();
            for (JsonElement url : imgs) joined.append(joined.length() == 0 ? "" : ",").append(url.getAsString());
            row.addProperty(GRIDS[grid - 1], joined.toString());
            JsonObject reply = new JsonObject();
            reply.add("imgs", imgs);
            return reply;
        });
        s.on("changeMedicalConsultation", req -> {
            JsonObject row = owner(CaseModule.record("recordId", req.get("RecordId")), "doctor", req);
            images(row, req);
            JsonObject reply = new JsonObject();
            reply.add("record", row);
            return reply;
        });
        s.on("saveCaseHistory", req -> {
            JsonObject row = CaseModule.record("recordId", req.get("RecordId"));
            if (!row.get("doctorId").getAsString().equals(req.get("DoctorId"))) throw new Fail("这不是您的病历");
            images(row, req);
            return new JsonObject();
        });
    }

    /** CaseModule's acceptConsult on a 会诊 or 转诊: the doctor's accept time, and a 转诊's answer is its reason. */
    static void accepted(JsonObject row, String answer) {
        String type = row.get("consType").getAsString();
        if (!type.equals("4") && !type.equals("5")) return;
        row.addProperty("doctorAcceptTime", CaseModule.now());
        if (type.equals("5")) row.addProperty("doctorSupply", answer);
        step(row, 2);
    }

    /** CaseModule's processConsult on a 会诊 or 转诊: the status text follows the refusal or the request for more. */
    static void processed(JsonObject row) {
        String type = row.get("consType").getAsString();
        if (type.equals("4") || type.equals("5")) step(row, row.get("consStatus").getAsInt());
    }

    /** PayModule's docAcceptAndToExp: a paid application goes to the expert. */
    static void paid(JsonObject row) {
        if (row.get("consStatus").getAsInt() != 0) return;
        row.addProperty("doctorAcceptTime", CaseModule.now());
        row.addProperty("doctorSendExpertTime", CaseModule.now());
        step(row, "4".equals(row.get("consType").getAsString()) ? 18 : 2);
    }

    /** CaseModule's doctorRecons: the revisit sent after the expert's opinion ends the 会诊 but for the rating. */
    static void reconsSent(JsonObject row) {
        if (row.get("consStatus").getAsInt() != 20) return;
        row.addProperty("finishTime", CaseModule.now());
        step(row, 16);
    }

    /** A new application (status 0) of the doctor FansNo to the expert ExpertId. */
    private static JsonObject apply(Request req) {
        JsonObject row = new JsonObject(), doctor = Store.doctor(req.get("FansNo"));
        row.addProperty("recordId", Store.nextId("R"));
        row.addProperty("consNumber", Store.nextId("C"));
        row.addProperty("consType", req.get("ConsType"));
        row.addProperty("title", "4".equals(req.get("ConsType")) ? "会诊" : "转诊");
        row.add("doctorId", doctor.get("FansNo"));
        row.add("applyDoctorId", doctor.get("FansNo"));
        row.add("docName", doctor.get("Name"));
        row.add("doctor", person(doctor));
        JsonObject expert = CaseModule.empty(req.get("ExpertId")) ? null : Store.doctor(req.get("ExpertId"));
        row.add("expert", expert == null ? new JsonObject() : person(expert));
        if (expert != null) row.addProperty("mobile", expert.get("Mobile").getAsString() + ";专家电话");
        row.add("patient", new JsonObject());
        row.addProperty("applyTime", CaseModule.now());
        Store.table("cases.records").add(row);
        return step(row, 0);
    }

    private static JsonObject person(JsonObject doctor) {
        JsonObject p = new JsonObject();
        p.add("fansNo", doctor.get("FansNo"));
        p.add("name", doctor.get("Name"));
        p.add("face", doctor.get("FansFace"));
        return p;
    }

    /** The row, after checking that FansNo is its doctor or expert and that it is in one of the statuses. */
    private static JsonObject owner(JsonObject row, String who, Request req, int... statuses) {
        if (!row.getAsJsonObject(who).get("fansNo").getAsString().equals(req.get("FansNo"))) throw new Fail("这不是您的病历");
        int status = row.get("consStatus").getAsInt();
        for (int st : statuses) if (st == status) return row;
        if (statuses.length > 0) throw new Fail("该病历当前不能进行此操作");
        return row;
    }

    private static JsonObject step(JsonObject row, int status) {
        row.addProperty("consStatus", status);
        if (INFO.containsKey(status)) row.addProperty("info", INFO.get(status));
        return row;
    }

    /** Sets each picture group the request names. */
    private static void images(JsonObject row, Request req) {
        for (String grid : GRIDS) {
            String key = Character.toUpperCase(grid.charAt(0)) + grid.substring(1);
            if (req.get(key) != null) row.addProperty(grid, req.get(key));
        }
    }

    static JsonArray lables(String ids) {
        JsonArray lables = new JsonArray();
        for (String id : String.valueOf(ids).split(",")) {
            JsonObject lable = Store.find("cases.lables", "id", id);
            if (lable != null) lables.add(lable);
        }
        return lables;
    }
}
