/* Backend replacement: demands, listings, open cities, recommendations, the loan enquiry (op servlet)
 * and the recommended areas (JSON path). */
package backend;

import com.google.gson.JsonArray;

import java.text.SimpleDateFormat;
import java.util.Date;

import static backend.Data.obj;

class DemandOps {

    static void register(Backend b) {
        Data d = b.data;
        // a find-a-house demand (data_type 2 rent, 3 buy) of the user whose id comes as username
        b.op("buyORrent", r -> {
            if (d.find("users", "id", r.get("username")) == null) {
                return obj("status", -1);
            }
            if (!r.get("data_type").matches("[23]") || r.get("house_type").isEmpty() || r.get("region_id").isEmpty()) {
                return obj("status", -10);
            }
            d.add("demands", obj("userId", r.get("username"), "dataType", r.get("data_type"),
                    "houseType", r.get("house_type"), "regionId", r.get("region_id"), "businessId", r.get("business_id"),
                    "areaId", r.get("area"), "priceId", r.get("price"), "remark", r.get("remark"),
                    "createTime", now(), "visitNum", "0", "bids", new JsonArray()));
            return obj("status", 0);
        });
        // a listing to let (dataType 2) or sell (3)
        b.op("saleORrent", r -> {
            if (d.find("users", "id", r.get("user_id")) == null || !r.get("phone").matches("1\\d{10}|")) {
                return obj("status", -1);
            }
            if (!r.get("dataType").matches("[23]") || r.get("phone").isEmpty() || r.get("houseType").isEmpty()
                    || r.get("regionId").isEmpty()) {
                return obj("status", -10);
            }
            d.add("listings", obj("userId", r.get("user_id"), "dataType", r.get("dataType"), "phone", r.get("phone"),
                    "userName", r.get("userName"), "houseType", r.get("houseType"), "regionId", r.get("regionId"),
                    "businessId", r.get("businessId"), "house", r.get("house"), "area", r.get("area"),
                    "price", r.get("price"), "remark", r.get("remark"), "createTime", now()));
            return obj("status", 0);
        });
        b.op("getOpenCity", r -> obj("status", 0, "data", d.list("cities")));
        // a client recommended by the user recommen ("-1" when logged out)
        b.op("getRecommen", r -> {
            if (r.get("username").isEmpty() || r.get("phone").isEmpty()) {
                return obj("status", -10);
            }
            if (!r.get("phone").matches("1\\d{10}")) {
                return obj("status", -1);
            }
            d.add("recommendations", obj("recommen", r.get("recommen"), "userName", r.get("username"),
                    "phone", r.get("phone"), "toUserName", r.get("toUserName"), "company", r.get("company"),
                    "remark", r.get("remark"), "createTime", String.valueOf(System.currentTimeMillis())));
            return obj("status", 0);
        });
        // the loan enquiry: a code to the registered phone, then the enquiry with that code
        b.op("getFinancialCode", r -> {
            String phone = r.get("phone");
            if (phone.isEmpty()) {
                return obj("status", -10);
            }
            if (!phone.matches("1\\d{10}")) {
                return obj("status", -1);
            }
            if (d.find("users", "userName", phone) == null) {
                return obj("status", -2);
            }
            UserOps.sms(d, phone);
            return obj("status", 0);
        });
        b.op("getFinancial", r -> {
            if (r.get("user_name").isEmpty() || r.get("phone").isEmpty() || r.get("code").isEmpty()
                    || !r.get("fm").matches("[mf]")) {
                return obj("status", -10);
            }
            if (!UserOps.sent(d, r.get("phone"), r.get("code"))) {
                return obj("status", -1);
            }
            d.add("financials", obj("userName", r.get("user_name"), "phone", r.get("phone"), "fm", r.get("fm"),
                    "remark", r.get("remark"), "createTime", now()));
            return obj("status", 0);
        });
        b.path("/fsp/api/areaApi/getRecommendAreaList", r -> obj("data", obj("status", 0, "list", d.list("buildings"))));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
