/*
 * Backend replacement: the agents' JSON paths (answers wrapped in "data"): customer demands and
 * bids, business circles, recommendations, the business card and the houses a user released.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import static backend.Data.obj;
import static backend.Data.s;

class AgentApi {

    static void register(Backend b) {
        Data d = b.data;
        b.path("/fsp/api/wantSaleApi/getKeyuanList", r -> {
            List<JsonObject> found = d.where("demands", o -> is(o, "regionId", r.get("regionId"))
                    && is(o, "businessId", r.get("businessId")) && is(o, "areaId", r.get("area"))
                    && is(o, "priceId", r.get("price")));
            found.sort(newest());
            if (r.get("orderby").equals("p")) {
                found.sort(Comparator.comparingDouble(o -> min(d.find("priceRanges", "id", s(o, "priceId")))));
            }
            return demands(d, found, r, r.get("userId"));
        });
        b.path("/fsp/api/wantSaleApi/getMyKeyuanList", r -> {
            List<JsonObject> found = d.where("demands", o -> bids(o).contains(new JsonPrimitive(r.get("userId"))));
            found.sort(newest());
            return demands(d, found, r, r.get("userId"));
        });
        b.path("/fsp/api/wantSaleApi/getKeyuan", r -> {
            JsonObject demand = d.find("demands", "id", r.get("keyuanId"));
            if (demand == null) {
                return reply("status", -1);
            }
            demand.addProperty("visitNum", String.valueOf(num(s(demand, "visitNum")) + 1));
            return reply("status", 0, "data", demand(d, demand, r.get("userId")));
        });
        b.path("/fsp/api/wantSaleApi/addToubiao", r -> {
            JsonObject demand = d.find("demands", "id", r.get("keyuanId"));
            JsonPrimitive user = new JsonPrimitive(r.get("userId"));
            if (demand == null) {
                return reply("status", -1, "msg", "客源不存在");
            } else if (d.find("users", "id", r.get("userId")) == null) {
                return reply("status", -1, "msg", "请先登录");
            } else if (!wantStatus(demand).equals("0")) {
                return reply("status", 1, "msg", "该客源已结束");
            } else if (bids(demand).contains(user)) {
                return reply("status", 2, "msg", "您已投过标");
            }
            bids(demand).add(user);
            return reply("status", 0, "msg", "投标成功");
        });
        b.path("/fsp/api/wantSaleApi/deleteToubiao", r -> {
            JsonObject demand = d.find("demands", "id", r.get("keyuanId"));
            if (demand == null || !bids(demand).remove(new JsonPrimitive(r.get("userId")))) {
                return reply("status", -1, "msg", "您未投标");
            }
            return reply("status", 0, "msg", "撤标成功");
        });
        b.path("/fsp/api/businessApi/getBusinessCircle", r -> {
            List<JsonObject> circles = d.where("circles", o -> s(o, "regionId").equals(r.get("parentId")));
            return circles.isEmpty() ? reply("status", -1) : reply("status", 0, "data", Data.array(circles));
        });
        b.path("/fsp/api/recommandApi/getRecommenList", r -> {
            List<JsonObject> found = d.where("recommendations", o -> s(o, "recommen").equals(r.get("user_id")));
            found.sort(Comparator.comparingLong((JsonObject o) -> (long) num(s(o, "createTime"))).reversed());
            Calendar now = Calendar.getInstance();
            long month = found.stream().filter(o -> {
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis((long) num(s(o, "createTime")));
                return c.get(Calendar.YEAR) == now.get(Calendar.YEAR) && c.get(Calendar.MONTH) == now.get(Calendar.MONTH);
            }).count();
            int size = r.num("pageSize", 10);
            return reply("status", 0, "data", Data.page(found, r.num("pageNum", 1), size),
                    "maxPage", Data.maxPage(found, size), "month", month, "all", found.size());
        });
        b.path("/fsp/api/auditeApi/uploadAuditeImg", r -> {
            JsonObject user = d.find("users", "id", r.get("userId"));
            if (user == null || r.get("url").isEmpty()) {
                return reply("status", -1);
            }
            user.addProperty("auditeImg", r.get("url"));
            return reply("status", 0);
        });
        // 我的房源: what this user released with op=saleORrent, of one dataType
        b.path("/fsp/api/wantSaleApi/getMyFangyuanList", r -> {
            List<JsonObject> found = d.where("listings", o -> s(o, "userId").equals(r.get("userId"))
                    && s(o, "dataType").equals(r.get("dataType")));
            found.sort(newest());
            JsonArray houses = new JsonArray();
            for (JsonObject o : found) {
                houses.add(obj("id", s(o, "id"), "house", s(o, "house"), "area", s(o, "area"),
                        "price", s(o, "price"), "createTime", s(o, "createTime"),
                        "regionName", s(d.find("regions", "id", s(o, "regionId")), "name"),
                        "businessName", s(d.find("circles", "id", s(o, "businessId")), "name")));
            }
            return reply("status", 0, "data", houses);
        });
    }

    static JsonObject reply(Object... kv) {
        return obj("data", obj(kv));
    }

    /** An empty filter matches every record. */
    private static boolean is(JsonObject o, String key, String value) {
        return value.isEmpty() || s(o, key).equals(value);
    }

    private static Comparator<JsonObject> newest() {
        return Comparator.comparing((JsonObject o) -> s(o, "createTime")).reversed();
    }

    private static double num(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double min(JsonObject range) {
        return range == null ? 0 : range.get("min").getAsDouble();
    }

    private static JsonArray bids(JsonObject demand) {
        if (!demand.has("bids")) {
            demand.add("bids", new JsonArray());
        }
        return demand.getAsJsonArray("bids");
    }

    private static String wantStatus(JsonObject demand) {
        return s(demand, "wantStatus").isEmpty() ? "0" : s(demand, "wantStatus");
    }

    private static JsonObject demands(Data d, List<JsonObject> found, Req r, String userId) {
        int size = r.num("pageSize", 10);
        JsonArray rows = new JsonArray();
        for (com.google.gson.JsonElement e : Data.page(found, r.num("pageNum", 1), size)) {
            rows.add(demand(d, e.getAsJsonObject(), userId));
        }
        return reply("status", 0, "maxPage", Data.maxPage(found, size), "data", rows);
    }

    /** A demand as the agents' screens read it, its names and scales taken from its ids. */
    private static JsonObject demand(Data d, JsonObject o, String userId) {
        JsonObject region = d.find("regions", "id", s(o, "regionId"));
        JsonObject area = d.find("areaRanges", "id", s(o, "areaId"));
        String title = (s(o, "dataType").equals("3") ? "求购" : "求租")
                + s(d.find("houseTypes", "type", s(o, "houseType")), "typename") + " " + s(area, "interval");
        return obj("id", s(o, "id"), "userId", s(o, "userId"), "dataType", s(o, "dataType"),
                "houseType", s(o, "houseType"), "title", title.trim(), "regionId", (int) num(s(o, "regionId")),
                "regionName", s(region, "name"), "cityName", s(d.find("cities", "id", s(region, "cityId")), "name"),
                "areaScale", s(area, "interval"), "priceScale", s(d.find("priceRanges", "id", s(o, "priceId")), "interval"),
                "remark", s(o, "remark"), "createTime", s(o, "createTime"), "timeLen", timeLen(s(o, "createTime")),
                "visitNum", (int) num(s(o, "visitNum")), "toubiaoNum", bids(o).size(),
                "isToubiao", bids(o).contains(new JsonPrimitive(userId)) ? 1 : 0, "wantStatus", wantStatus(o));
    }

    /** How long ago the demand was sent: N天前, N小时前 or 刚刚. */
    private static String timeLen(String createTime) {
        try {
            long minutes = (System.currentTimeMillis()
                    - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createTime).getTime()) / 60000;
            return minutes >= 1440 ? minutes / 1440 + "天前" : minutes >= 60 ? minutes / 60 + "小时前" : "刚刚";
        } catch (java.text.ParseException e) {
            return "";
        }
    }
}
