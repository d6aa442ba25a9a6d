// Part of the replacement for the app's server: the news (今日头条), the past activities with their
// albums, a day's content, the topics by kind, and the coming activity with its sign-ups (seed/news.json).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.VideoModule.text;

public class NewsModule implements Module {
    private static final String[] FILES = {"ShowImage", "VoiceURL", "VideoURL", "VideoImage", "StarFace", "ActImage", "PicURL", "Face"};
    private StubServer s;

    @Override
    public void register(StubServer s) {
        this.s = s;
        s.on("queryShowsNew", req -> list(req, "shows", "Shows", Store.table("news.shows")));
        s.on("queryShowById", req -> {
            JsonObject show = Store.find("news.shows", "ShowId", req.get("ShowId"));
            if (show == null) throw new Fail("头条不存在");
            JsonObject full = abs(show);
            full.addProperty("ShareURL", s.baseUrl() + "share/show/" + text(show, "ShowId"));
            full.addProperty("CommentCount", VideoModule.count("comments.comments", "Id", text(show, "ShowId")));
            JsonArray about = new JsonArray();
            for (JsonObject o : Store.table("news.shows")) {
                if (o != show && text(o, "Tag").equals(text(show, "Tag"))) about.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("Show", full);
            data.add("About", about);
            return data;
        });
        s.on("queryActs", req -> list(req, "acts", "Acts", Store.table("news.acts")));
        s.on("historyActQuanNew", req -> {
            JsonObject act = Store.find("news.acts", "ActId", req.get("ActId"));
            if (act == null) throw new Fail("活动不存在");
            JsonObject data = abs(act), sum = new JsonObject();
            sum.add("ActId", act.get("ActId"));
            sum.add("StartTime", act.get("ActTime"));
            sum.add("Content", act.get("Summary"));
            data.add("actsum", sum);
            for (String k : new String[]{"won", "actfans"}) {
                JsonArray rows = new JsonArray();
                act.getAsJsonArray(k).forEach(e -> rows.add(abs(e.getAsJsonObject())));
                data.add(k, rows);
            }
            data.add("tieba", posts());
            return data;
        });
        s.on("livePicks", req -> {
            JsonArray picks = new JsonArray();
            Store.page(rows("news.picks", "ActId", req.get("ActId")), req).forEach(p -> picks.add(abs(p)));
            JsonObject data = new JsonObject();
            data.add("LivePicks", picks);
            return data;
        });
        s.on("historyNoActIndexQuanNew", req -> {
            String day = req.get("StartDay");
            JsonObject data = new JsonObject();
            JsonArray shows = new JsonArray();
            for (JsonObject o : Store.table("news.shows")) {
                if (day != null && text(o, "CreateTime").startsWith(day)) shows.add(abs(o));
            }
            data.add("show", shows);
            for (String kind : new String[]{"todayTopic", "todayTopic1", "todayTopic2", "topic"}) data.add(kind, new JsonArray());
            for (JsonObject t : rows("news.topics", "Day", day)) data.getAsJsonArray(text(t, "Kind")).add(t);
            data.add("tieba", posts());
            return data;
        });
        s.on("queryTopics", req -> { // TopicType 1 大家观点, 2 病例讨论, 3 进修学习: the days' topics of that kind
            List<JsonObject> rows = rows("news.topics", "Kind", new String[]{"topic", "todayTopic1", "todayTopic2"}[req.integer("TopicType", 0) - 1]);
            return Store.page(rows, req, "TotalNumber", "Topics");
        });
        s.on("futureActQuanNew", req -> {
            JsonObject data = new JsonObject();
            List<JsonObject> future = Store.table("news.future");
            if (!future.isEmpty()) {
                JsonObject act = future.get(0);
                data.add("actwill", act);
                data.addProperty("baoType", signed(act, req.get("FansNo")) ? 1 : full(act) ? 2 : 0);
            }
            data.add("tieba", posts());
            return data;
        });
        s.on("signUp", req -> {
            JsonObject act = Store.find("news.future", "ActId", req.get("ActId"));
            String fansNo = req.get("FansNo");
            if (act == null) throw new Fail("活动不存在");
            if (fansNo == null || fansNo.isEmpty()) throw new Fail("请先登录");
            if (signed(act, fansNo)) throw new Fail("你已经报名了");
            if (full(act)) throw new Fail("报名人数已满");
            JsonObject row = new JsonObject();
            for (String k : new String[]{"ActId", "FansNo", "FansTelphone"}) row.addProperty(k, req.get(k));
            Store.table("news.signups").add(row);
            return new JsonObject();
        });
    }

    /** A page of the list with its total and the header of the function it belongs to. */
    private JsonObject list(Request req, String func, String key, List<JsonObject> rows) {
        JsonObject data = new JsonObject();
        data.addProperty("TotalNumber", rows.size());
        data.add("Func", abs(Store.find("news.func", "For", func)));
        JsonArray page = new JsonArray();
        Store.page(rows, req).forEach(r -> page.add(abs(r)));
        data.add(key, page);
        return data;
    }

    private static List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : Store.table(table)) {
            if (text(row, key).equals(value)) found.add(row);
        }
        return found;
    }

    private static boolean signed(JsonObject act, String fansNo) {
        for (JsonObject row : rows("news.signups", "ActId", text(act, "ActId"))) {
            if (text(row, "FansNo").equals(fansNo)) return true;
        }
        return false;
    }

    private static boolean full(JsonObject act) {
        return rows("news.signups", "ActId", text(act, "ActId")).size() >= act.get("Limit").getAsInt();
    }

    private JsonArray posts() {
        JsonArray posts = new JsonArray();
        Store.table("news.posts").forEach(posts::add);
        return posts;
    }

    /** A copy of the row with its file names (and its pictures' "url") as the server's URLs. */
    private JsonObject abs(JsonObject row) {
        JsonObject copy = row.deepCopy();
        for (String k : FILES) {
            if (!text(copy, k).isEmpty()) copy.addProperty(k, s.baseUrl() + "files/" + text(copy, k));
        }
        if (copy.has("ImageAttr")) {
            for (JsonElement img : copy.getAsJsonArray("ImageAttr")) {
                JsonObject o = img.getAsJsonObject();
                o.addProperty("url", s.baseUrl() + "files/" + text(o, "url"));
            }
        }
        return copy;
    }
}
