// Part of the replacement server for the app's server: the doctor's clinic fans, offline patient records and cooperations.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Tables from seed/clinic.json: "clinic.transfers" (fans that came to a doctor's clinic: DoctorNo, FansNo,
 * NickName, FansFace, Age, FansSex, CreateTime), "clinic.records" (offline records as the app reads them,
 * with the DoctorNo and FansNo of the doctor and patient; saves change all but the phone) and "clinic.cooperations" (ExpertNo, DoctorNo: a doctor working with an expert).
 */
public class ClinicModule implements Module {
    private static final String[] EDITABLE = {"name", "gender", "age", "date", "suggest", "remark", "cusTags", "tags"};

    @Override
    public void register(StubServer s) {
        s.on("queryMyClinicTransList", req -> {
            List<JsonObject> fans = new ArrayList<>();
            for (JsonObject row : Store.table("clinic.transfers")) {
                if (row.get("DoctorNo").getAsString().equals(req.get("FansNo"))) fans.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("myfans", StubServer.GSON.toJsonTree(Store.page(fans, req)));
            return data;
        });
        s.on("queryAlreadyCooperationDoctors", req -> cooperating(req, "ExpertNo", req.get("ExpertId"), "DoctorNo"));
        s.on("queryCoopDocExp", req -> cooperating(req, "DoctorNo", req.get("FansNo"), "ExpertNo")); // the doctor's experts
        s.on("queryOfflinePatientByDoctor", req -> {
            for (JsonObject row : Store.table("clinic.records")) {
                if (row.get("DoctorNo").getAsString().equals(req.get("doctorId"))
                        && row.get("FansNo").getAsString().equals(req.get("patientId"))) return row;
            }
            return null; // no record of this patient
        });
        s.on("viewOfflinePatient", req -> record(req.get("offlineId")));
        s.on("saveOfflinePatient", req -> {
            JsonObject in = JsonParser.parseString(req.get("Record")).getAsJsonObject();
            JsonObject row = record(in.get("recordId").getAsString());
            if (in.has("name") && in.get("name").getAsString().trim().isEmpty()) throw new Fail("姓名不能为空");
            for (String k : EDITABLE) if (in.has(k)) row.add(k, in.get(k));
            if (in.has("images")) row.addProperty("images", String.join(",", urls(in.get("images").getAsString())));
            if (in.has("voiceEntity")) {
                JsonObject v = in.getAsJsonObject("voiceEntity"), voice = new JsonObject();
                String url = v.has("remoteUrl") ? v.get("remoteUrl").getAsString() : "";
                voice.addProperty("remoteUrl", url.equals("null") ? "" : url);
                for (String k : new String[]{"length", "date"}) if (v.has(k)) voice.add(k, v.get(k));
                row.add("voiceEntity", voice);
            }
            return new JsonObject();
        });
        s.on("updataOfflinePatientRecordImages", req -> {
            JsonObject row = record(req.get("RecordId"));
            List<String> urls = urls(req.get("Images"));
            urls.addAll(req.files().values());
            row.addProperty("images", String.join(",", urls));
            JsonObject data = new JsonObject();
            data.add("imgs", StubServer.GSON.toJsonTree(urls));
            return data;
        });
    }

    /** A page of the doctors on the other side (key other) of the cooperations whose key is the given fans number. */
    private static JsonObject cooperating(Request req, String key, String fansNo, String other) {
        List<JsonObject> doctors = new ArrayList<>();
        for (JsonObject row : Store.table("clinic.cooperations")) {
            if (!row.get(key).getAsString().equals(fansNo)) continue;
            JsonObject d = Store.doctor(row.get(other).getAsString()), e = new JsonObject();
            for (String k : new String[]{"FansNo", "Name", "Hospital", "Title"}) e.add(k, d.get(k));
            e.add("Head", d.get("FansFace"));
            e.add("Face", d.get("FansFace"));
            doctors.add(e);
        }
        return Store.page(doctors, req, "totalNumber", "doctors");
    }

    private static JsonObject record(String id) {
        JsonObject row = Store.find("clinic.records", "recordId", id);
        if (row == null) throw new Fail("档案不存在");
        return row;
    }

    /** The URLs of a comma-joined list, without empty parts and the app's "null" for none. */
    private static List<String> urls(String joined) {
        List<String> urls = new ArrayList<>();
        if (joined != null) {
            for (String u : joined.split(",")) if (!u.trim().isEmpty() && !u.trim().equals("null")) urls.add(u.trim());
        }
        return urls;
    }
}
