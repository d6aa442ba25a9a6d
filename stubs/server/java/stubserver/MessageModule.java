// Part of the replacement for the app's server: the messages users receive, and whether any is unread.
package stubserver;

import com.google.gson.JsonObject;

/** Table "messages" (seed messages.json): FansNo, Text, Read. */
public class MessageModule implements Module {
    @Override
    public void register(StubServer s) {
        s.on("queryNoReadMessage", req -> {
            int unread = 0;
            for (JsonObject m : Store.table("messages")) {
                if (m.get("FansNo").getAsString().equals(req.get("FansNo")) && !m.get("Read").getAsBoolean()) unread = 1;
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", unread);
            return data;
        });
    }
}
