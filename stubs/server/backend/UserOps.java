/* Backend replacement: the users' accounts (op servlet). */
package backend;

import com.google.gson.JsonObject;

import static backend.Data.obj;
import static backend.Data.s;

class UserOps {

    static void register(Backend b) {
        Data d = b.data;
        b.op("updatePassword", r -> {
            JsonObject user = d.find("users", "id", r.get("id"));
            if (r.get("oldPassword").isEmpty() || r.get("newPassword1").isEmpty() || user == null) {
                return obj("status", -10);
            }
            if (!r.get("oldPassword").equals(s(user, "password"))) {
                return obj("status", -1);
            }
            if (!r.get("newPassword1").equals(r.get("newPassword2"))) {
                return obj("status", -2);
            }
            user.addProperty("password", r.get("newPassword1"));
            return obj("status", 0);
        });
        b.op("updateNickName", r -> {
            JsonObject user = d.find("users", "id", r.get("user_id"));
            if (user == null || r.get("nickName").isEmpty()) {
                return obj("status", -10);
            }
            user.addProperty("nickName", r.get("nickName"));
            return obj("status", 0);
        });
    }
}
