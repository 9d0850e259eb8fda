/* Backend replacement: feedback and the platform's settings (op servlet). */
package backend;

import com.google.gson.JsonObject;

import static backend.Data.obj;
import static backend.Data.s;

class InfoOps {

    static void register(Backend b) {
        Data d = b.data;
        b.op("ideaFeedback", r -> {
            if (r.get("idea").isEmpty()) {
                return obj("status", -10);
            }
            d.add("feedback", obj("parentId", r.get("parentId"), "idea", r.get("idea")));
            return obj("status", 0);
        });
        b.op("getConfig", r -> {
            if (r.get("ckey").isEmpty()) {
                return obj("status", -10);
            }
            JsonObject config = d.find("configs", "ckey", r.get("ckey"));
            return config == null ? obj("status", -1) : obj("status", 0, "data", s(config, "cvalue"));
        });
    }
}
