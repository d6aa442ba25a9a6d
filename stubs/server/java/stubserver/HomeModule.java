// Part of the replacement for the app's server: the home page's data.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** mainPageQuanNew: the experts (doctors of type 3) and the trial projects' experts, from the doctors. */
public class HomeModule implements Module {
    @Override
    public void register(StubServer s) {
        s.on("mainPageQuanNew", req -> {
            JsonArray experts = new JsonArray(), proExperts = new JsonArray();
            for (JsonObject d : Store.table("doctors")) {
                if (d.has("DoctorType") && d.get("DoctorType").getAsInt() == 3) {
                    JsonObject e = new JsonObject();
                    for (String k : new String[]{"FansNo", "Name", "Hospital", "Title"}) {
                        if (d.has(k)) e.add(k, d.get(k));
                    }
                    if (d.has("FansFace")) {
                        e.add("Head", d.get("FansFace"));
                        e.add("Face", d.get("FansFace"));
                    }
                    experts.add(e);
                    if (d.has("IsLinChuangInfo") && d.get("IsLinChuangInfo").isJsonArray()
                            && d.getAsJsonArray("IsLinChuangInfo").size() > 0) {
                        proExperts.add(e);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("Experts", experts);
            data.add("ProExperts", proExperts);
            return data;
        });
    }
}
