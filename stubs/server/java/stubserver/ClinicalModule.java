// Part of the replacement for the app's server: clinical-trial projects, joining them, their admin passwords,
// doctors and patient files; and the cities and hospitals that the admin's by-hospital view chooses from.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Tables: "clinical.projects" (ClassId, ClassName, GroupId, AdminPassWord, Banner, Word1..3, WordAtts1..3, PatPrefix
 * of its patient numbers, Confirms: the answers of a file's 确诊),
 * "clinical.files" (one row per file entry: RId, ClassId, FansNo of the doctor, PatNumber, PatName, PatientHead,
 * Age, Birthday, BodyWeight, High, Dijici = 1, 2 ... in order, RecordTime, NextTime, Percent complete, and the
 * other fields of the file as its form saved them, its pictures as imgList groups),
 * "clinical.signups" (FansNo, ClassId, MobilePhone: joins waiting for approval) and "hospitals" (HospitalCode,
 * HospitalName, CityCode, CityName, Province). A doctor's approved projects are his IsLinChuangInfo in "doctors".
 */
public class ClinicalModule implements Module {
    @Override
    public void register(StubServer s) {
        s.on("queryLinChuangClass", req -> {
            String fansNo = req.get("FansNo");
            JsonArray list = new JsonArray();
            for (JsonObject p : Store.table("clinical.projects")) {
                if (fansNo == null || approved(fansNo, str(p, "ClassId"))) list.add(pick(p, "ClassId", "ClassName", "GroupId"));
            }
            return one("linchuang", list);
        });
        s.on("queryLinChuangInfo", req -> {
            String fansNo = req.get("FansNo"), classId = req.get("ClassId");
            JsonObject info = pick(project(classId), "ClassName", "Banner", "Word1", "Word2", "Word3", "WordAtts1", "WordAtts2", "WordAtts3");
            info.addProperty("LinApproved", approved(fansNo, classId) ? 1 : signup(fansNo, classId) != null ? 2 : 0);
            info.addProperty("DocCount", members(classId, d -> true).size());
            info.addProperty("PatCount", patients(classId, null).size());
            return one("info", info);
        });
        s.on("signLinChuang", req -> {
            String fansNo = req.get("FansNo"), classId = req.get("ClassId"), phone = req.get("MobilePhone");
            project(classId);
            if (phone == null || !phone.matches("\\d{11}")) throw new Fail("请输入正确的手机号码");
            if (approved(fansNo, classId)) throw new Fail("您已加入该项目");
            if (signup(fansNo, classId) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("FansNo", fansNo);
                row.addProperty("ClassId", classId);
                row.addProperty("MobilePhone", phone);
                Store.table("clinical.signups").add(row);
            }
            return new JsonObject();
        });
        StubServer.Handler password = req -> {
            if (!str(project(req.get("ClassId")), "AdminPassWord").equals(req.get("AdminPassWord"))) throw new Fail("管理员密码错误");
            return new JsonObject();
        };
        s.on("linChuangPassWord", password);
        s.on("queryAdminPassWordByClassId", password);
        s.on("queryLinChuangDoctor", req -> {
            String name = req.get("DocName") == null ? "" : req.get("DocName");
            return doctors(req, d -> str(d, "Name").contains(name));
        });
        s.on("queryLinChuangExperts", req -> { // the project's experts (DoctorType 3)
            JsonArray list = new JsonArray();
            for (JsonObject d : members(req.get("ClassId"), d -> d.get("DoctorType").getAsInt() == 3)) list.add(pick(d, "FansNo", "Name"));
            return list;
        });
        s.on("queryDocFileByYiYuan", req -> {
            JsonObject h = Store.find("hospitals", "HospitalCode", req.get("HospitalCode"));
            if (h == null) throw new Fail("医院不存在");
            return doctors(req, d -> str(d, "Hospital").equals(str(h, "HospitalName")));
        });
        StubServer.Handler myFiles = req -> {
            String classId = req.get("ClassId"), name = req.get("PatName") == null ? "" : req.get("PatName");
            JsonObject doctor = Store.doctor(req.get("FansNo"));
            List<JsonObject> rows = new ArrayList<>();
            for (List<JsonObject> entries : patients(classId, str(doctor, "FansNo")).values()) {
                JsonObject first = entries.get(0), last = entries.get(entries.size() - 1);
                if (!str(first, "PatName").contains(name)) continue;
                JsonObject row = pick(last, "PatNumber", "PatName", "PatientHead", "Age", "Birthday", "BodyWeight", "High", "NextTime");
                row.add("RId", first.get("RId"));
                row.add("Weight", last.get("BodyWeight"));
                row.add("Height", last.get("High"));
                row.addProperty("FilePercent", last.get("Percent").getAsInt() + "%");
                row.add("CreateTime", first.get("RecordTime"));
                rows.add(row);
            }
            JsonObject data = Store.page(rows, req, "totalNumber", "patients");
            data.add("doctor", doctorRow(doctor, classId));
            return data;
        };
        s.on("queryMyPatFile", myFiles);
        s.on("queryMyQFPatFile", myFiles);
        StubServer.Handler byNumber = req -> {
            String key = req.get("PatNumber");
            JsonObject any = Store.find("clinical.files", "PatNumber", key);
            if (any == null) any = Store.find("clinical.files", "RId", key);
            if (any == null) throw new Fail("患者档案不存在");
            List<JsonObject> entries = patients(str(any, "ClassId"), null).get(str(any, "PatNumber"));
            JsonArray list = new JsonArray();
            boolean complete = true;
            for (JsonObject e : entries) {
                int n = e.get("Dijici").getAsInt(), percent = e.get("Percent").getAsInt();
                JsonObject row = pick(e, "RId", "RecordTime");
                row.addProperty("Dijici", "第" + n + "次录入");
                row.addProperty("DijiciQF", n);
                row.addProperty("FilePercent", percent + "%");
                row.addProperty("Wanchengdu", percent == 100 ? 1 : 0);
                complete &= percent == 100;
                list.add(row);
            }
            JsonObject last = entries.get(entries.size() - 1);
            JsonObject patient = pick(last, "RId", "RecordTime", "PatNumber", "PatName", "PatientHead", "Age", "Birthday", "BodyWeight", "High");
            int n = last.get("Dijici").getAsInt();
            patient.addProperty("DijiciQF", n);
            patient.addProperty("Dijiciobj", "第" + (n + 1) + "次录入");
            patient.addProperty("Wanchengdu", complete ? 1 : 0);
            JsonObject data = one("patients", list);
            data.add("patient", patient);
            return data;
        };
        s.on("queryPatFileByPatNumber", byNumber);
        s.on("queryQFPatFileByPatNumber", byNumber);
        s.on("queryConfirm", req -> {
            JsonElement answers = project(req.get("ClassId")).get("Confirms");
            return one("Confirms", answers == null ? new JsonArray() : answers.deepCopy());
        });
        s.on("queryPatNumber", req -> {
            String classId = req.get("ClassId"), number;
            int n = patients(classId, null).size();
            do {
                number = String.format("%s%04d", str(project(classId), "PatPrefix"), ++n);
            } while (Store.find("clinical.files", "PatNumber", number) != null);
            JsonObject data = new JsonObject();
            data.addProperty("PatNumber", number);
            return data;
        });
        s.on("queryMobilePhone", req -> {
            String phone = req.get("MobilePhone");
            if (phone == null || !phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号码");
            for (List<JsonObject> entries : patients(req.get("ClassId"), null).values()) {
                for (JsonObject e : entries) {
                    if (phone.equals(str(e, "MobilePhone")) || phone.equals(str(e, "PatPhone"))) throw new Fail("该手机号已建档");
                }
            }
            return new JsonObject();
        });
        StubServer.Handler file = req -> {
            JsonObject f = Store.find("clinical.files", "RId", req.get("RId"));
            if (f == null) throw new Fail("患者档案不存在");
            return f.deepCopy();
        };
        s.on("queryPatFile", file);
        s.on("queryQFPatFile", file);
        Group[] pictures = {new Group("imgListTongyishu", "serverImage", "image", 0, 6), new Group("imgListXueye", "serverImage1", "image", 6, 6),
                new Group("imgListChufang", "serverImage2", "image", 12, 6), new Group("imgListHuayan", "serverImage3", "image", 18, 6)};
        s.on("savePatFile", req -> save(req, false, List.of(), pictures));
        s.on("updatePatFile", req -> save(req, true, List.of(), pictures));
        Group[] qfPictures = {new Group("imgListChufang", "ServerImage0", "chufangimage", 1, 6), new Group("imgListTongyishu", "ServerImage1", "image", 1, 1),
                new Group("imgListJianchadan1", "ServerImage2", "image", 2, 6), new Group("imgListJianchadan2", "ServerImage3", "image", 8, 6),
                new Group("imgListJianchadan3", "ServerImage4", "image", 14, 6)};
        List<String> unencoded = List.of("DrinkingUnit", "RecordTimes", "NaiyaoweidianOne", "NaiyaoweidianTwo", "NaiyaoweidianThree",
                "NaiyaoweidianFour", "NaiyaoweidianFive"); // saveQFPatFile sends these as typed
        s.on("saveQFPatFile", req -> save(req, false, unencoded, qfPictures));
        s.on("updateQFPatFile", req -> save(req, true, unencoded, qfPictures));
        s.on("queryCityList", req -> {
            Map<String, JsonObject> cities = new LinkedHashMap<>();
            for (JsonObject h : Store.table("hospitals")) cities.putIfAbsent(str(h, "CityCode"), pick(h, "CityCode", "CityName", "Province"));
            return one("cities", array(slice(new ArrayList<>(cities.values()), req)));
        });
        s.on("queryHospitalList", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject h : Store.table("hospitals")) {
                if (str(h, "CityCode").equals(req.get("cityCode"))) list.add(pick(h, "HospitalCode", "HospitalName"));
            }
            return one("hospitals", array(slice(list, req)));
        });
    }

    /**
     * A file entry as sent: with no RId a new patient's first entry; with one, that entry saved again, or
     * (update) the next entry of its patient. Percent is the share of its fields (all but ClassId, DoctorId,
     * PatNumber and the entry's number RecordTimes) that are filled; values the app sends unencoded are kept as they
     * arrive. A group's pictures (its parts) add to its kept URLs: those sent, else when saved again the entry's own.
     */
    private static JsonObject save(Request req, boolean update, List<String> unencoded, Group... groups) {
        String rId = req.get("RId");
        JsonObject old = rId == null || rId.isEmpty() ? null : Store.find("clinical.files", "RId", rId);
        if (old == null && rId != null && !rId.isEmpty()) throw new Fail("患者档案不存在");
        JsonObject f = old != null && !update ? old : new JsonObject();
        if (f != old) {
            List<JsonObject> entries = old == null ? null : patients(str(old, "ClassId"), null).get(str(old, "PatNumber"));
            f.addProperty("RId", Store.nextId("R"));
            f.addProperty("Dijici", entries == null ? 1 : entries.get(entries.size() - 1).get("Dijici").getAsInt() + 1);
            f.addProperty("RecordTime", LocalDate.now().toString());
            Store.table("clinical.files").add(f);
        }
        int filled = 0, all = 0;
        for (String k : req.params().keySet()) {
            if (k.toLowerCase().startsWith("serverimage") || k.equals("RId")) continue;
            String v = unencoded.contains(k) ? req.get(k) : req.text(k);
            f.addProperty(k, v);
            if (!Arrays.asList("ClassId", "DoctorId", "PatNumber", "RecordTimes").contains(k)) {
                all++;
                if (!v.trim().isEmpty()) filled++;
            }
        }
        f.addProperty("FansNo", req.get("DoctorId"));
        f.addProperty("Percent", all == 0 ? 0 : filled * 100 / all);
        if (f.has("Weight")) { // the lists read a QF file's weight and height under the other project's names
            f.add("BodyWeight", f.get("Weight"));
            f.add("High", f.get("Height"));
        }
        for (Group g : groups) {
            String kept = req.get(g.kept());
            JsonArray list = new JsonArray();
            if (kept != null) {
                for (String url : kept.split(",")) list.add(url);
            } else if (f == old && f.has(g.key())) {
                list = f.getAsJsonObject(g.key()).getAsJsonArray("imgList");
            }
            for (int n = g.from(); n < g.from() + g.count(); n++) {
                if (req.files().containsKey(g.part() + n)) list.add(req.files().get(g.part() + n));
            }
            f.add(g.key(), one("imgList", list));
        }
        return new JsonObject();
    }

    /** A picture group of a file: its key, the key of its kept URLs, and its parts: part + from, ... (count of them). */
    private record Group(String key, String kept, String part, int from, int count) {
    }

    /** A page of the project's approved doctors that pass the filter (no ClassId: of any project). */
    private static JsonObject doctors(Request req, Predicate<JsonObject> filter) {
        String classId = req.get("ClassId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : members(classId, filter)) rows.add(doctorRow(d, classId));
        return Store.page(rows, req, "totalNumber", "doctors");
    }

    private static JsonObject doctorRow(JsonObject d, String classId) {
        JsonObject row = pick(d, "FansNo", "Name", "Title");
        row.add("DoctorHead", d.get("Head"));
        row.add("HospitalName", d.get("Hospital"));
        row.addProperty("LinCount", patients(classId, str(d, "FansNo")).size());
        return row;
    }

    private static List<JsonObject> members(String classId, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : Store.table("doctors")) {
            if ((classId == null ? projectsOf(d).size() > 0 : projectsOf(d).contains(classId)) && filter.test(d)) list.add(d);
        }
        return list;
    }

    /** PatNumber -> its file entries in order, of the project (and the doctor, when given). */
    private static Map<String, List<JsonObject>> patients(String classId, String fansNo) {
        Map<String, List<JsonObject>> map = new LinkedHashMap<>();
        for (JsonObject f : Store.table("clinical.files")) {
            if (str(f, "ClassId").equals(classId) && (fansNo == null || str(f, "FansNo").equals(fansNo))) {
                map.computeIfAbsent(str(f, "PatNumber"), k -> new ArrayList<>()).add(f);
            }
        }
        for (List<JsonObject> entries : map.values()) entries.sort((a, b) -> a.get("Dijici").getAsInt() - b.get("Dijici").getAsInt());
        return map;
    }

    private static List<String> projectsOf(JsonObject doctor) {
        List<String> ids = new ArrayList<>();
        JsonElement list = doctor.get("IsLinChuangInfo");
        if (list != null && list.isJsonArray()) {
            for (JsonElement p : list.getAsJsonArray()) ids.add(str(p.getAsJsonObject(), "ClassId"));
        }
        return ids;
    }

    private static boolean approved(String fansNo, String classId) {
        JsonObject d = Store.find("doctors", "FansNo", fansNo);
        return d != null && projectsOf(d).contains(classId);
    }

    private static JsonObject signup(String fansNo, String classId) {
        for (JsonObject row : Store.table("clinical.signups")) {
            if (str(row, "FansNo").equals(fansNo) && str(row, "ClassId").equals(classId)) return row;
        }
        return null;
    }

    private static JsonObject project(String classId) {
        JsonObject p = Store.find("clinical.projects", "ClassId", classId);
        if (p == null) throw new Fail("项目不存在");
        return p;
    }

    /** queryCityList and queryHospitalList page by beginIndex and number. */
    private static List<JsonObject> slice(List<JsonObject> list, Request req) {
        int from = Math.min(Math.max(req.integer("beginIndex", 0), 0), list.size());
        return list.subList(from, Math.min(from + Math.max(req.integer("number", 20), 0), list.size()));
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (o.has(k)) r.add(k, o.get(k).deepCopy());
        return r;
    }

    private static JsonObject one(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }
}
