/* Backend replacement: the users' accounts (op servlet). */
package backend;

import com.google.gson.JsonObject;

import java.util.Random;

import static backend.Data.obj;
import static backend.Data.s;

class UserOps {
    private static final Random random = new Random();

    static void register(Backend b) {
        Data d = b.data;
        b.op("login", r -> {
            if (r.get("userName").isEmpty() || r.get("password").isEmpty()) {
                return obj("status", -10);
            }
            if (!r.get("userName").matches("1\\d{10}")) {
                return obj("status", -1);
            }
            JsonObject user = d.find("users", "userName", r.get("userName"));
            if (user == null || !r.get("password").equals(s(user, "password"))) {
                return obj("status", -2);
            }
            return obj("status", 0, "data", user);
        });
        b.op("sendRegVerifyCode", r -> sendCode(d, r.get("userName"), true));
        b.op("sendVerifyCode", r -> sendCode(d, r.get("userName"), false));
        b.op("reg", r -> {
            String phone = r.get("userName");
            if (phone.isEmpty() || r.get("password1").isEmpty()) {
                return obj("status", -10);
            }
            if (!phone.matches("1\\d{10}")) {
                return obj("status", -1);
            }
            if (d.find("users", "userName", phone) != null) {
                return obj("status", -2);
            }
            if (!r.get("password1").equals(r.get("password2"))) {
                return obj("status", -3);
            }
            if (!sent(d, phone, r.get("verifyCode"))) {
                return obj("status", -4);
            }
            d.add("users", obj("userName", phone, "password", r.get("password1"), "nickName", "", "photo", "",
                    "createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
            return obj("status", 0);
        });
        b.op("updateNewPassword", r -> {
            JsonObject user = d.find("users", "id", r.get("id"));
            if (user == null || r.get("newPassword1").isEmpty()) {
                return obj("status", -10);
            }
            if (!r.get("newPassword1").equals(r.get("newPassword2"))) {
                return obj("status", -3);
            }
            if (!sent(d, s(user, "userName"), r.get("verifyCode"))) {
                return obj("status", -4);
            }
            user.addProperty("password", r.get("newPassword1"));
            return obj("status", 0);
        });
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

    /**
     * Sends the phone a random six-digit code from the gateway number the app listens to, and
     * returns it. The sms list is the gateway's outbox, which the device side delivers.
     */
    static String sms(Data d, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        d.add("sms", obj("from", "106550000000000000", "phone", phone, "code", code,
                "text", "您的验证码是" + code + ", 请勿告诉他人。"));
        return code;
    }

    /** Whether code is the last one sent to the phone. */
    static boolean sent(Data d, String phone, String code) {
        java.util.List<JsonObject> sent = d.where("sms", o -> s(o, "phone").equals(phone));
        return !sent.isEmpty() && s(sent.get(sent.size() - 1), "code").equals(code);
    }

    /** Sends the phone a code, which the answer leaves out (for a reset it carries the user's id, data.id). */
    private static Object sendCode(Data d, String phone, boolean register) {
        if (phone.isEmpty()) {
            return obj("status", -10);
        }
        if (!phone.matches("1\\d{10}")) {
            return obj("status", -1);
        }
        JsonObject user = d.find("users", "userName", phone);
        if (register == (user != null)) {
            return obj("status", -2);
        }
        sms(d, phone);
        return obj("status", 0, "data", register ? obj() : obj("id", s(user, "id")));
    }
}
