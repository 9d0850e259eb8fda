/*
 * Backend replacement: the counselors (advisers) and their likes, comments and rewards (/api/adviser/...,
 * the reward orders of /fsp/api/fsppay and /api/fsppay; orders are created, never paid).
 */
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static backend.Data.obj;
import static backend.Data.s;

class AdviserApi {

    static void register(Backend b) {
        Data d = b.data;
        b.path("/api/adviser/list", r -> obj("status", "1", "list", d.list("counselors")));
        b.path("/api/adviser/myAdviser", r -> {
            JsonObject user = d.find("users", "id", r.get("userId"));
            String id = r.get("adviserId").isEmpty() ? s(user, "adviserId") : r.get("adviserId");
            JsonObject adviser = d.find("counselors", "id", id);
            if (adviser == null) {
                return obj("status", -1, "liked", false);
            }
            return obj("status", 1, "detail", adviser, "liked", like(d, r) != null);
        });
        b.path("/api/adviser/userComments", r -> {
            List<JsonObject> comments = d.where("adviserComments", o -> s(o, "adviserId").equals(r.get("adviserId")));
            Collections.reverse(comments);
            return obj("status", "1", "list", Data.page(comments, r.num("page", 1), r.num("pageSize", 10)));
        });
        b.path("/api/adviser/like", r -> {
            JsonObject adviser = d.find("counselors", "id", r.get("adviserId"));
            if (adviser == null || like(d, r) != null) {
                return obj("status", "-1");
            }
            d.add("adviserLikes", obj("userId", r.get("userId"), "adviserId", r.get("adviserId")));
            adviser.addProperty("likeCount", String.valueOf(Integer.parseInt(s(adviser, "likeCount")) + 1));
            return obj("status", "1");
        });
        b.path("/api/adviser/deleteLike", r -> {
            JsonObject like = like(d, r);
            if (like == null) {
                return obj("status", "-1");
            }
            d.remove("adviserLikes", like);
            JsonObject adviser = d.find("counselors", "id", r.get("adviserId"));
            adviser.addProperty("likeCount", String.valueOf(Integer.parseInt(s(adviser, "likeCount")) - 1));
            return obj("status", "1");
        });
        b.path("/api/adviser/select", r -> {
            JsonObject user = d.find("users", "id", r.get("userId"));
            if (user == null || d.find("counselors", "id", r.get("adviserId")) == null) {
                return obj("status", "-1");
            }
            user.addProperty("adviserId", r.get("adviserId"));
            return obj("status", "1");
        });
        b.path("/api/adviser/addComments", r -> {
            if (d.find("counselors", "id", r.get("adviserId")) == null) {
                return obj("status", "-1");
            }
            d.add("adviserComments", obj("userId", r.get("userId"), "adviserId", r.get("adviserId"),
                    "level", r.num("level", 0), "context", r.get("content"), "createTime", now()));
            return obj("status", "1");
        });
        // WeChat order: the pay parameters under data.data.orderData.parameterMap
        b.path("/fsp/api/fsppay/addOrderInfo", r -> {
            JsonObject order = order(d, r);
            if (order == null) {
                return obj("data", obj("resultCode", "10001"));
            }
            // The sign here is the fixed text "unsigned" in this stub, while a real WeChat Pay app
            // order carries a signature computed over these parameters with the merchant key,
            // which WeChat checks before it takes the payment.
            JsonObject params = obj("appid", "wxhouseabacus", "partnerid", "1900000109", "prepayid",
                    "wx" + s(order, "id"), "noncestr", Long.toHexString(System.nanoTime()), "timestamp",
                    String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay", "sign", "unsigned");
            return obj("data", obj("resultCode", "00000", "data", obj("orderData", obj("parameterMap", params))));
        });
        // Alipay order: the order string in data.payInfo
        b.path("/api/fsppay/addOrderInfo", r -> {
            JsonObject order = order(d, r);
            if (order == null) {
                return obj("resultCode", "10001");
            }
            return obj("resultCode", "00000", "data", obj("type", r.get("type"), "payInfo",
                    "out_trade_no=" + s(order, "id") + "&total_amount=" + s(order, "totalFee") + "&subject=打赏顾问"));
        });
    }

    private static JsonObject like(Data d, Req r) {
        List<JsonObject> found = d.where("adviserLikes",
                o -> s(o, "userId").equals(r.get("userId")) && s(o, "adviserId").equals(r.get("adviserId")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** A reward order, unpaid; null when the counselor or the amount is wrong. */
    private static JsonObject order(Data d, Req r) {
        if (d.find("counselors", "id", r.get("adviserId")) == null || r.num("totalFee", 0) <= 0) {
            return null;
        }
        return d.add("orders", obj("userId", r.get("userId"), "adviserId", r.get("adviserId"), "totalFee",
                r.get("totalFee"), "type", r.get("type"), "status", "unpaid", "createTime", now()));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
