// Part of the replacement for the app's server: the doctors' income rows.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Table incomes {FansNo, head, name, time (yyyy-MM-dd HH:mm), consType, price}, newest first; paid
 * consultations add rows (PayModule).
 */
public class IncomeModule implements Module {
    @Override
    public void register(StubServer s) {
        s.on("queryDoctorIncome", req -> {
            Map<String, Integer> months = new LinkedHashMap<>();
            for (JsonObject r : rows(req.get("FansNo"), "")) {
                months.merge(r.get("time").getAsString().substring(0, 7), r.get("price").getAsInt(), Integer::sum);
            }
            JsonArray data = new JsonArray();
            months.forEach((month, sum) -> {
                JsonObject m = new JsonObject();
                m.addProperty("time", month);
                m.addProperty("price", String.valueOf(sum));
                data.add(m);
            });
            return data;
        });
        s.on("queryDoctorMonthIncomeDetail", req -> {
            List<JsonObject> rows = rows(req.get("FansNo"), req.get("Time"));
            return Store.page(rows, req, "totalNumber", "details");
        });
    }

    private static List<JsonObject> rows(String fansNo, String month) {
        if (fansNo == null || fansNo.isEmpty()) throw new Fail("请先登录");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : Store.table("incomes")) {
            if (r.get("FansNo").getAsString().equals(fansNo) && r.get("time").getAsString().startsWith(month == null ? "" : month)) rows.add(r);
        }
        return rows;
    }
}
