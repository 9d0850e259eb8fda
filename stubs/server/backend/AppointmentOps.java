/*
 * Backend replacement: the offer of a unit's building, bookings of viewings (op servlet), the
 * unit detail and its free-rent orders (/fsp/api). Orders are created, never paid.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static backend.Data.obj;
import static backend.Data.s;

class AppointmentOps {

    static void register(Backend b) {
        Data d = b.data;
        b.op("getHouseActionId", r -> {
            JsonObject house = d.find("houses", "id", r.get("id"));
            if (house == null) {
                return obj("status", -1);
            }
            String actionId = s(d.find("buildings", "id", s(house, "areaId")), "actionId");
            JsonObject action = d.find("actions", "id", actionId);
            return obj("status", 0, "data", obj("actionId", actionId), "action", action == null ? new JsonObject()
                    : obj("title", s(action, "title"), "content", url(b, s(action, "content"))));
        });
        b.op("getEngagetime", r -> {
            JsonObject house = d.find("houses", "id", r.get("house_id"));
            if (house == null || d.find("users", "id", r.get("user_id")) == null
                    || r.get("date").isEmpty() || r.get("time").isEmpty()) {
                return obj("status", -1);
            }
            JsonObject area = d.find("buildings", "id", s(house, "areaId"));
            String type = r.get("paytype");
            boolean offer = !s(area, "actionId").isEmpty();
            if (offer != (type.equals("1") || type.equals("2"))) {
                return obj("status", -1);
            }
            JsonObject booking = d.add("appointments", obj("userId", r.get("user_id"), "houseId", s(house, "id"),
                    "date", r.get("date"), "time", r.get("time"), "remark", r.get("remark"), "paytype", type));
            if (!offer) {
                return obj("status", 0);
            }
            String no = "E" + s(booking, "id");
            // In this stub the WeChat fields are fixed (a zero timestamp, the order number as
            // nonce and sign), while a real WeChat Pay app order carries the current time in
            // seconds, a random nonce and a computed signature.
            Object payInfo = type.equals("1") ? alipay(no, "预约看房", s(area, "actionPrice"))
                    : obj("appid", "wx0000000000000000", "partnerId", "1000000000", "prepayId", no,
                            "nonceStr", no, "timeStamp", "0", "package", "Sign=WXPay", "sign", no);
            return obj("status", 0, "type", type, "payInfo", payInfo);
        });
        b.op("myEngage", r -> {
            JsonObject booking = d.find("appointments", "id", r.get("id"));
            if (booking == null) {
                return obj("status", -1);
            }
            JsonObject house = d.find("houses", "id", s(booking, "houseId"));
            JsonObject area = d.find("buildings", "id", s(house, "areaId"));
            JsonArray slide = new JsonArray();
            slide.add(obj("path", s(area, "path")));
            for (JsonElement img : house.getAsJsonArray("img")) {
                slide.add(obj("path", img));
            }
            JsonArray houses = new JsonArray();
            houses.add(house);
            return obj("status", 0, "area", area, "detail", area.has("detail") ? area.get("detail") : new JsonArray(),
                    "slide", slide, "engage", booking, "house", houses);
        });
        b.path("/fsp/api/houseApi/detail", r -> {
            JsonObject house = d.find("houses", "id", r.get("houseId"));
            if (house == null) {
                return obj("resultCode", "10001");
            }
            JsonObject data = obj("areaName", s(d.find("buildings", "id", s(house, "areaId")), "title"),
                    "feature", s(house, "review"), "img", house.get("img"));
            for (String k : new String[] {"path", "price", "area", "status", "estate", "decorationType", "rentDate",
                    "freeRent", "freeRentMoney", "freeRentBuyTitle"}) {
                data.addProperty(k, s(house, k));
            }
            return obj("resultCode", "00000", "data", data, "rentDate", s(house, "rentDate"),
                    "freeRent", s(house, "freeRent"), "freeRentUrl", url(b, s(house, "freeRentUrl")));
        });
        b.path("/fsp/api/fsppay/addRentOrderInfo", r -> {
            String type = r.get("type");
            if (d.find("houses", "id", r.get("houseId")) == null || !(type.equals("1") || type.equals("2"))) {
                return obj("resultCode", "10001");
            }
            JsonObject order = d.add("orders", obj("userId", r.get("userId"), "houseId", r.get("houseId"),
                    "totalFee", r.get("totalFee"), "type", type, "title", r.get("title"), "desc", r.get("desc")));
            String no = "R" + s(order, "id");
            return obj("resultCode", "00000", "data", type.equals("1")
                    ? obj("type", type, "payInfo", alipay(no, "免租优惠", r.get("totalFee")))
                    : obj("type", type, "orderData", obj("parameterMap", obj("appid", "wx0000000000000000",
                            "partnerid", "1000000000", "prepayid", no, "noncestr", no, "timestamp", "0",
                            "package", "Sign=WXPay", "sign", no))));
        });
    }

    /** An Alipay order string for the SDK's pay(). */
    private static String alipay(String no, String subject, String fee) {
        // The string carries no sign or sign_type in this stub, unlike a real Alipay order string,
        // which the merchant signs and Alipay checks.
        return "out_trade_no=\"" + no + "\"&subject=\"" + subject + "\"&total_fee=\"" + fee + "\"";
    }

    /** A page path of this server as a full address. */
    private static String url(Backend b, String path) {
        return path.startsWith("/") ? b.address() + path : path;
    }
}
