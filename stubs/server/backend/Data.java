/*
 * Backend replacement: the in-memory state, seeded from seed.json (lists of records by name).
 * Records are JSON objects; every write changes what later reads return.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Data {
    private JsonObject root;

    public Data() {
        reset();
    }

    /** Back to the seed. */
    public synchronized void reset() {
        root = new JsonParser().parse(new InputStreamReader(
                Data.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public synchronized JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    public synchronized List<JsonObject> where(String list, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (test.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    public JsonObject find(String list, String key, String value) {
        List<JsonObject> found = where(list, o -> value.equals(s(o, key)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds the record with the next free id of its list and returns it. */
    public synchronized JsonObject add(String list, JsonObject record) {
        int max = 0;
        for (JsonElement e : list(list)) {
            try {
                max = Math.max(max, Integer.parseInt(s(e.getAsJsonObject(), "id")));
            } catch (NumberFormatException ignored) {
            }
        }
        record.addProperty("id", String.valueOf(max + 1));
        list(list).add(record);
        return record;
    }

    public synchronized void remove(String list, JsonObject record) {
        list(list).remove(record);
    }

    public String help(String n) {
        return s(root.getAsJsonObject("help"), n);
    }

    /** The field as text, "" when missing. */
    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** An object from key, value pairs. */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1]
                    : new Gson().toJsonTree(kv[i + 1]));
        }
        return o;
    }

    public static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    /** Page pageNum (from 1) of pageSize items. */
    public static JsonArray page(List<JsonObject> items, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return array(items.subList(Math.min(from, items.size()), Math.min(from + pageSize, items.size())));
    }

    public static int maxPage(List<JsonObject> items, int pageSize) {
        return Math.max(1, (items.size() + pageSize - 1) / pageSize);
    }
}
