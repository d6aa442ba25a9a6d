// Part of the replacement for the app's server: conversations, chat groups, users online and invite codes.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.VideoModule.text;

public class ContactModule implements Module {

    @Override
    public void register(StubServer s) {
        s.on("queryConversations", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : Store.table("contacts.conversations")) {
                if (text(c, "Owner").equals(req.get("FansNo"))) found.add(c);
            }
            found.sort(Comparator.comparing((JsonObject c) -> text(c, "Time")).reversed());
            return Store.page(found, req);
        });
        s.on("deleteConversation", req -> {
            String type = Boolean.parseBoolean(req.get("IsGroup")) ? "CATEGORY_PGROUP_MSG" : "CATEGORY_CHAT_MSG";
            if (!Store.table("contacts.conversations").removeIf(c -> text(c, "Owner").equals(req.get("FansNo"))
                    && text(c, "UserId").equals(req.get("UserId")) && text(c, "Type").equals(type))) throw new Fail("会话不存在");
            return new JsonObject();
        });
        s.on("queryGroups", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : Store.table("contacts.groups")) {
                if (g.getAsJsonArray("Members").contains(new JsonPrimitive(req.get("FansNo")))) found.add(g);
            }
            return Store.page(found, req);
        });
        s.on("removeGroup", req -> {
            JsonObject g = Store.find("contacts.groups", "GroupId", req.get("GroupId"));
            if (g == null || !g.getAsJsonArray("Members").remove(new JsonPrimitive(req.get("FansNo")))) throw new Fail("不在该群组中");
            return new JsonObject();
        });
        s.on("queryOnlineUsers", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject u : Store.table("contacts.online")) {
                if (!text(u, "UserId").equals(req.get("FansNo"))) found.add(u);
            }
            JsonArray rows = new JsonArray();
            for (JsonObject u : Store.page(found, req)) {
                JsonObject row = u.deepCopy();
                row.addProperty("TotalNum", found.size());
                rows.add(row);
            }
            return rows;
        });
        s.on("generateCode", req -> {
            String fansNo = text(Store.doctor(req.get("FansNo")), "FansNo");
            JsonObject code = Store.find("doctor.inviteCodes", "FansNo", fansNo);
            if (code == null) {
                code = new JsonObject();
                code.addProperty("FansNo", fansNo);
                code.addProperty("Code", "YQ" + fansNo);
                Store.table("doctor.inviteCodes").add(code);
            }
            JsonObject data = new JsonObject();
            data.add("Code", code.get("Code"));
            return data;
        });
    }
}
