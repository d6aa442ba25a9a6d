// Part of the replacement for the app's server: case records (online consultations, consultations with
// experts, referrals), the doctor's steps on them, and uploaded voice notes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Set;

/**
 * Tables: "cases.records" (one row per case, keys as the app's CaseHistoryLookBean: recordId, consNumber,
 * consType 1 病历咨询 .. 5 转诊, consStatus, doctorId (FansNo), patientId, the patient's questions, answers,
 * voices, revisit fields and step times in milliseconds as text), "cases.patients" (patientId and the
 * patient's own picture groups) and "cases.lables" (id, name of the labels doctors choose from).
 */
public class CaseModule implements Module {
    /** Statuses in which a doctor still has to take the case or turn it down. */
    private static final Set<Integer> WAITING = Set.of(1, 9, 10);

    @Override
    public void register(StubServer s) {
        s.on("queryDoctorCases", req -> { // the doctor's own cases and those he is the expert of
            JsonPrimitive me = new JsonPrimitive(String.valueOf(req.get("FansNo")));
            JsonArray cases = new JsonArray();
            for (JsonObject row : Store.table("cases.records")) {
                if (me.equals(row.get("doctorId")) || row.has("expert") && me.equals(row.getAsJsonObject("expert").get("fansNo"))) cases.add(row);
            }
            return cases;
        });
        s.on("queryCaseHistory", req -> {
            JsonObject reply = new JsonObject();
            reply.add("record", record("recordId", req.get("RecordId")));
            String patientId = req.get("PatientId");
            if (patientId != null) {
                JsonObject pat = Store.find("cases.patients", "patientId", patientId);
                if (pat != null) reply.add("pat", pat);
            }
            return reply;
        });
        s.on("acceptConsult", req -> {
            JsonObject row = waiting(req);
            row.addProperty("answer", req.get("Answer"));
            voice(row, "doctorAnswerCaseVoiceUrl", "doctorAnswerCaseVoiceTimes", req.get("VoiceUrl"), req);
            row.addProperty("acceptTime", now());
            row.addProperty("consStatus", 2);
            ConsultModule.accepted(row, req.get("Answer"));
            return new JsonObject();
        });
        s.on("processConsult", req -> {
            JsonObject row = waiting(req);
            String type = req.get("Type");
            if ("3".equals(type)) {
                row.addProperty("rejectReason", req.get("Content"));
                row.addProperty("consStatus", 3);
            } else if ("4".equals(type)) {
                row.addProperty("supplyQuestion", req.get("Content"));
                row.addProperty("supplyTime", now());
                row.addProperty("consStatus", 4);
            } else {
                throw new Fail("未知的处理类型");
            }
            ConsultModule.processed(row);
            return new JsonObject();
        });
        s.on("pumpAnswerConsult", req -> {
            JsonObject row = own(req);
            if (row.get("consStatus").getAsInt() != 5) throw new Fail("患者没有待回答的追问");
            row.addProperty("pumpAnswer", req.get("Answer"));
            voice(row, "zhuiAnswerVoiceUrl", "zhuiAnswerVoiceTimes", req.file("voice"), req);
            row.addProperty("finishTime", now());
            if (!row.has("satisfyType")) row.addProperty("satisfyType", "0"); // not rated yet
            row.addProperty("consStatus", 11);
            return new JsonObject();
        });
        s.on("doctorRecons", req -> {
            JsonObject row = own(req);
            boolean on = "1".equals(req.get("ReconsStatus"));
            if (on && empty(req.get("ReconsTime"))) throw new Fail("请填写复诊时间");
            row.addProperty("reconsStatus", on ? 1 : 0);
            row.addProperty("reconsTime", req.get("ReconsTime"));
            row.addProperty("reconsSuggest", req.get("ReconsSuggest"));
            voice(row, "reconsVoice", "reconsVoiceTimes", req.get("VoiceUrl"), req);
            JsonArray lables = new JsonArray();
            for (String id : String.valueOf(req.get("LableIds")).split(",")) {
                JsonObject lable = Store.find("cases.lables", "id", id);
                if (lable != null) lables.add(lable);
            }
            row.add("doctorLables", lables);
            if ("1".equals(req.get("Send"))) row.addProperty("sendStatus", 1);
            ConsultModule.reconsSent(row);
            return new JsonObject();
        });
        s.on("doctorVoiceUpload", req -> {
            String url = req.file("voice");
            if (url == null) throw new Fail("没有收到语音");
            if (req.get("consNumber") != null) record("consNumber", req.get("consNumber")); // the 会诊 editors send none
            JsonObject reply = new JsonObject();
            reply.addProperty("url", url);
            return reply;
        });
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis());
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The case whose key has this value. */
    static JsonObject record(String key, String value) {
        JsonObject row = Store.find("cases.records", key, value);
        if (row == null) throw new Fail("病历不存在");
        return row;
    }

    /** The case of the request's ConsNumber, which must be the requesting doctor's (FansNo). */
    static JsonObject own(Request req) {
        JsonObject row = record("consNumber", req.get("ConsNumber"));
        if (!row.get("doctorId").getAsString().equals(req.get("FansNo"))) throw new Fail("这不是您的病历");
        return row;
    }

    private static JsonObject waiting(Request req) {
        JsonObject row = own(req);
        if (!WAITING.contains(row.get("consStatus").getAsInt())) throw new Fail("该咨询已处理");
        return row;
    }

    /** Sets the voice URL and its length in seconds (VoiceTimes), or clears both without a URL. */
    private static void voice(JsonObject row, String urlKey, String timesKey, String url, Request req) {
        row.addProperty(urlKey, empty(url) ? "" : url);
        row.addProperty(timesKey, empty(url) ? 0 : req.integer("VoiceTimes", 0));
    }
}
