// Part of the replacement for the app's server: the video library (classes and videos from
// seed/videos.json) and the share counts.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class VideoModule implements Module {

    @Override
    public void register(StubServer s) {
        s.on("videoIndex", req -> index(false));
        s.on("queryExpertVideo", req -> index(true));
        s.on("queryExpertClass", req -> classes("Type", req.get("Type")));
        s.on("queryClassByClass", req -> classes("PId", req.get("PId")));
        s.on("queryVideoList", req -> {
            List<JsonObject> found = new ArrayList<>();
            String type = req.get("Type") == null ? "0" : req.get("Type"), classId = req.get("ClassId"), name = req.get("VideoName");
            for (JsonObject v : Store.table("videos.videos")) {
                if (text(v, "Type").equals(type) && (classId == null || classId.isEmpty() || text(v, "ClassId").equals(classId))
                        && (name == null || text(v, "VideoName").contains(name) || text(v, "Author").contains(name))) {
                    found.add(v);
                }
            }
            return Store.page(found, req, "TotalNumber", "VideoList");
        });
        s.on("queryVideoById", req -> {
            JsonObject v = Store.find("videos.videos", "VId", req.get("TId"));
            if (v == null) throw new Fail("视频不存在");
            JsonObject video = v.deepCopy();
            video.addProperty("ShareURL", s.baseUrl() + "share/video/" + text(v, "VId"));
            video.addProperty("VideoURL", s.baseUrl() + text(v, "VideoURL"));
            video.addProperty("CommentCount", count("comments.comments", "Id", text(v, "VId")));
            JsonArray about = new JsonArray();
            for (JsonObject o : Store.table("videos.videos")) {
                if (o != v && text(o, "ClassId").equals(text(v, "ClassId"))) about.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("Video", video);
            data.add("About", about);
            return data;
        });
        s.on("shareCountAdd", req -> {
            JsonObject share = new JsonObject();
            for (String k : new String[]{"Id", "ShareType", "FansNo", "NickName"}) share.addProperty(k, req.get(k));
            Store.table("shares").add(share);
            return new JsonObject();
        });
    }

    private static JsonObject index(boolean expert) {
        JsonArray videos = new JsonArray();
        for (JsonObject v : Store.table("videos.videos")) {
            if (text(v, "Type").equals("0") && v.has("Expert") == expert) videos.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("Video", videos);
        return data;
    }

    private static JsonObject classes(String key, String value) {
        JsonArray classes = new JsonArray();
        for (JsonObject c : Store.table("videos.classes")) {
            if (text(c, key).equals(value)) {
                JsonObject row = c.deepCopy();
                row.addProperty("VideoCount", count("videos.videos", "ClassId", text(c, "ClassId")));
                classes.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("Classes", classes);
        return data;
    }

    static int count(String table, String key, String value) {
        int n = 0;
        for (JsonObject row : Store.table(table)) {
            if (text(row, key).equals(value)) n++;
        }
        return n;
    }

    static String text(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }
}
