// Part of the replacement server for the app's server: the shared in-memory state (tables of JSON rows, seeded lazily).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Table "t" starts as the array in /seed/t.json; table "t.sub" as the array under key "sub" of the
 * object in /seed/t.json (one seed file per topic); with no seed it starts empty.
 * Ids from nextId count up from 10001 over all prefixes: seed ids stay below that.
 * Handlers run while holding this class's lock, so they may work on the rows directly.
 */
public final class Store {
    private static final Map<String, List<JsonObject>> TABLES = new HashMap<>();
    private static int lastId;

    private Store() {
    }

    static synchronized void reset() {
        TABLES.clear();
        lastId = 10000;
    }

    public static synchronized List<JsonObject> table(String name) {
        return TABLES.computeIfAbsent(name, Store::seed);
    }

    public static synchronized String nextId(String prefix) {
        return prefix + ++lastId;
    }

    /** First row of the table whose key has this value (compared as text), or null. */
    public static synchronized JsonObject find(String table, String key, String value) {
        for (JsonObject row : table(table)) {
            JsonElement v = row.get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return row;
        }
        return null;
    }

    /** The doctor (table "doctors", see LoginModule) with this FansNo. */
    public static synchronized JsonObject doctor(String fansNo) {
        JsonObject row = find("doctors", "FansNo", fansNo);
        if (row == null) throw new Fail("医生不存在: " + fansNo);
        return row;
    }

    /** The rows the request's BeginIndex (offset) and Number (count) select. */
    public static <T> List<T> page(List<T> list, Request req) {
        int from = Math.min(Math.max(req.beginIndex(), 0), list.size());
        int to = Math.min(from + Math.max(req.number(), 0), list.size());
        return new ArrayList<>(list.subList(from, to));
    }

    /** A reply of the page of the rows under key, with how many there are in all under total. */
    public static JsonObject page(List<?> rows, Request req, String total, String key) {
        JsonObject data = new JsonObject();
        data.addProperty(total, rows.size());
        data.add(key, StubServer.GSON.toJsonTree(page(rows, req)));
        return data;
    }

    private static List<JsonObject> seed(String name) {
        int dot = name.indexOf('.');
        String file = dot < 0 ? name : name.substring(0, dot);
        List<JsonObject> rows = new ArrayList<>();
        try (InputStream in = Store.class.getResourceAsStream("/seed/" + file + ".json")) {
            if (in == null) return rows;
            JsonElement json = JsonParser.parseReader(new InputStreamReader(in, UTF_8));
            JsonArray array = dot < 0 ? json.getAsJsonArray() : json.getAsJsonObject().getAsJsonArray(name.substring(dot + 1));
            if (array != null) array.forEach(e -> rows.add(e.getAsJsonObject()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rows;
    }
}
