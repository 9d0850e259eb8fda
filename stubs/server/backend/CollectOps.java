/* Backend replacement: a user's collected units, compare list and browsing history (op servlet). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static backend.Data.obj;
import static backend.Data.s;

class CollectOps {
    /** The most units a user compares at once. */
    private static final int COMPARED = 2;

    static void register(Backend b) {
        Data d = b.data;
        b.op("addHouseCollect", r -> add(d, "collects", r.get("userId"), r.get("id")) ? obj("status", 0) : obj("status", -1));
        b.op("deleteHouseCollect", r -> {
            JsonObject mark = mark(d, "collects", r.get("userId"), r.get("id"));
            if (mark == null) {
                return obj("status", -1);
            }
            d.remove("collects", mark);
            return obj("status", 0);
        });
        b.op("getHouseCollectList", r -> page(r, units(d, "collects", r.get("user_id"), r.get("data_type"))));
        b.op("addCompare", r -> {
            String user = r.get("user_id");
            if (mark(d, "compares", user, r.get("house_id")) != null) {
                return obj("status", -10);
            }
            if (d.where("compares", o -> s(o, "userId").equals(user)).size() >= COMPARED) {
                return obj("status", -20);
            }
            if (!add(d, "compares", user, r.get("house_id"))) {
                return obj("status", -1);
            }
            return obj("status", 0, "count", String.valueOf(d.where("compares", o -> s(o, "userId").equals(user)).size()));
        });
        b.op("deleteCompare", r -> {
            JsonObject mark = mark(d, "compares", r.get("user_id"), r.get("house_id"));
            if (mark == null) {
                return obj("status", -1);
            }
            d.remove("compares", mark);
            return obj("status", 0);
        });
        b.op("getCompareList", r -> page(r, units(d, "compares", r.get("user_id"), "")));
        b.op("getCompareAct", r -> {
            List<JsonObject> units = new ArrayList<>();
            for (String id : r.get("house_id").split(",")) {
                JsonObject h = d.find("houses", "id", id);
                if (h == null || !s(h, "house_type").equals(r.get("house_type"))) {
                    return obj("status", -1);
                }
                units.add(h);
            }
            // one row a feature, the two units' values side by side; the screen shows all rows
            // but the last two, and takes the pictures from the last
            String[][] rows = {{"房源", "review"}, {"租售", "data_type"}, {"面积", "area"}, {"价格", "price"},
                    {"楼盘", "title"}, {"地址", "address"}, {"地铁", "subway"}, {"特色", "feature"}, {"编号", "id"}, {"图片", "path"}};
            JsonArray data = new JsonArray();
            for (String[] row : rows) {
                JsonArray val = new JsonArray();
                for (JsonObject h : units) {
                    JsonObject a = d.find("buildings", "id", s(h, "areaId"));
                    val.add(h.has(row[1]) ? s(h, row[1]) + ("area".equals(row[1]) ? "㎡" : "") : s(a, row[1]));
                }
                data.add(obj("title", row[0], "val", val));
            }
            return obj("status", 0, "data", data);
        });
        b.op("getHistoryList", r -> {
            List<JsonObject> seen = new ArrayList<>();
            for (JsonObject o : d.where("history", o -> s(o, "userId").equals(r.get("user_id")))) {
                JsonObject a = d.find("buildings", "id", s(o, "areaId"));
                if (a != null && s(a, "data_type").equals(r.get("data_type"))) {
                    seen.add(0, a);
                }
            }
            return page(r, seen);
        });
    }

    /** The unit as the user sees it in a list (ListInfo): collected and compared marks "Y" or "". */
    static JsonObject unit(Data d, JsonObject house, String user) {
        JsonObject u = house.deepCopy();
        u.addProperty("collect_state", mark(d, "collects", user, s(house, "id")) == null ? "" : "Y");
        u.addProperty("compare_state", mark(d, "compares", user, s(house, "id")) == null ? "" : "Y");
        return u;
    }

    /** Records that the user opened the building's detail (the newest view last). */
    static void viewed(Data d, String user, JsonObject building) {
        if (d.find("users", "id", user) == null) {
            return;
        }
        for (JsonObject o : d.where("history", o -> s(o, "userId").equals(user) && s(o, "areaId").equals(s(building, "id")))) {
            d.remove("history", o);
        }
        d.add("history", obj("userId", user, "areaId", s(building, "id")));
    }

    private static JsonObject mark(Data d, String list, String user, String house) {
        List<JsonObject> found = d.where(list, o -> s(o, "userId").equals(user) && s(o, "houseId").equals(house));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Marks the unit for the user; false when either is unknown. */
    private static boolean add(Data d, String list, String user, String house) {
        if (d.find("users", "id", user) == null || d.find("houses", "id", house) == null) {
            return false;
        }
        if (mark(d, list, user, house) == null) {
            d.add(list, obj("userId", user, "houseId", house));
        }
        return true;
    }

    /** The units the user marked in the list, newest first, of one rent/sale kind ("" for both). */
    private static List<JsonObject> units(Data d, String list, String user, String dataType) {
        List<JsonObject> out = d.where(list, o -> s(o, "userId").equals(user)).stream()
                .map(o -> d.find("houses", "id", s(o, "houseId")))
                .filter(h -> dataType.isEmpty() || s(h, "data_type").equals(dataType))
                .map(h -> unit(d, h, user)).collect(Collectors.toList());
        Collections.reverse(out);
        return out;
    }

    private static Object page(Req r, List<JsonObject> items) {
        int size = r.num("pageSize", 10);
        return obj("status", 0, "maxPage", Data.maxPage(items, size), "data", Data.page(items, r.num("pageNum", 1), size));
    }
}
