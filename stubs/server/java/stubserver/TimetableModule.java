// Part of the replacement for the app's server: the doctors' weekly clinic timetables.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Table timetable {FansNo, type (1 this week, 2 next week), week (周一..周日), am, pm: clinic
 * addresses}. queryDoctorClinicTime builds each week's grid of 3 rows x 8 cells: the weekday
 * header, then the morning and the afternoon slots, each row led by a text cell.
 */
public class TimetableModule implements Module {
    private static final String[] DAYS = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    @Override
    public void register(StubServer s) {
        s.on("queryDoctorClinicTime", req -> {
            JsonObject doctor = Store.doctor(req.get("doctorId"));
            String kind = doctor.get("DoctorType").getAsInt() == 3 ? "EXPERT" : "ORDINARY";
            JsonArray weeks = new JsonArray();
            for (int type = 1; type <= 2; type++) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DATE, (type - 1) * 7 - (day.get(Calendar.DAY_OF_WEEK) + 5) % 7);
                JsonArray items = new JsonArray();
                for (int row = 0; row < 3; row++) {
                    items.add(text(new String[]{"", "上午", "下午"}[row]));
                    for (int i = 0; i < 7; i++) {
                        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
                        day.add(Calendar.DATE, i < 6 ? 1 : -6);
                        if (row == 0) {
                            items.add(text(DAYS[i] + "\n" + date.substring(5)));
                            continue;
                        }
                        JsonObject r = row(req.get("doctorId"), type, DAYS[i], false), slot = new JsonObject();
                        String address = r == null ? "" : r.get(row == 1 ? "am" : "pm").getAsString();
                        slot.addProperty("operateType", "OPERATE");
                        slot.addProperty("disDesign", "BLANK");
                        slot.addProperty("clinicType", address);
                        slot.addProperty("textType", kind);
                        slot.addProperty("serverType", !address.isEmpty());
                        slot.addProperty("inWeek", DAYS[i]);
                        slot.addProperty("timeType", row == 1 ? "AM" : "PM");
                        slot.addProperty("date", date);
                        items.add(slot);
                    }
                }
                JsonObject week = new JsonObject();
                week.addProperty("type", type);
                week.add("tableItems", items);
                weeks.add(week);
            }
            JsonObject data = new JsonObject();
            data.add("openTimes", weeks);
            return data;
        });
        s.on("saveDoctorClinicTime", req -> {
            String fansNo = Store.doctor(req.get("FansNo")).get("FansNo").getAsString();
            for (JsonElement w : JsonParser.parseString(req.get("OpenTimes")).getAsJsonArray()) {
                int type = w.getAsJsonObject().get("type").getAsInt();
                for (JsonElement h : w.getAsJsonObject().getAsJsonArray("hours")) {
                    JsonObject hours = h.getAsJsonObject(), r = row(fansNo, type, hours.get("week").getAsString(), true);
                    if (hours.has("amType")) r.add("am", hours.get("amType"));
                    if (hours.has("pmType")) r.add("pm", hours.get("pmType"));
                }
            }
            return new JsonObject();
        });
    }

    private static JsonObject text(String text) {
        JsonObject cell = new JsonObject();
        cell.addProperty("operateType", "TEXT");
        cell.addProperty("itemText", text);
        return cell;
    }

    /** The doctor's row of that week and day; made empty when asked to. */
    private static JsonObject row(String fansNo, int type, String week, boolean make) {
        for (JsonObject r : Store.table("timetable")) {
            if (r.get("FansNo").getAsString().equals(fansNo) && r.get("type").getAsInt() == type && r.get("week").getAsString().equals(week)) {
                return r;
            }
        }
        if (!make) return null;
        JsonObject r = new JsonObject();
        r.addProperty("FansNo", fansNo);
        r.addProperty("type", type);
        r.addProperty("week", week);
        r.addProperty("am", "");
        r.addProperty("pm", "");
        Store.table("timetable").add(r);
        return r;
    }
}
