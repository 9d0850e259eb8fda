/* Backend replacement: the users' message center (/fsp/api/messageApi). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.Data.obj;
import static backend.Data.s;

class MessageApi {

    static void register(Backend b) {
        Data d = b.data;
        // the user's messages, newest first; a urlStr given as a path gets this server's address
        b.path("/fsp/api/messageApi/getMessageCenterList", r -> {
            if (r.get("userId").isEmpty()) {
                return obj("data", obj("status", -10));
            }
            List<JsonObject> mine = d.where("messages", o -> s(o, "userId").equals(r.get("userId")));
            mine.sort((x, y) -> Integer.parseInt(s(y, "id")) - Integer.parseInt(s(x, "id")));
            JsonArray page = Data.page(mine, r.num("pageNum", 1), r.num("pageSize", 10)).deepCopy();
            for (JsonElement m : page) {
                for (JsonElement p : m.getAsJsonObject().getAsJsonArray("param")) {
                    JsonObject o = p.getAsJsonObject();
                    if (s(o, "key").equals("urlStr") && s(o, "value").startsWith("/")) {
                        o.addProperty("value", b.address() + s(o, "value"));
                    }
                }
            }
            return obj("data", obj("status", 0, "data", page));
        });
    }
}
