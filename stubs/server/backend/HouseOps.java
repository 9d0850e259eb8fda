/* Backend replacement: houses and buildings (op servlet). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static backend.Data.obj;
import static backend.Data.s;

class HouseOps {

    static void register(Backend b) {
        Data d = b.data;
        b.op("getIndexData", r -> {
            int size = r.num("pageSize", 10);
            List<JsonObject> areas = d.where("buildings", o -> s(o, "cityId").equals(r.get("city")));
            JsonArray slides = new JsonArray();
            for (JsonElement e : d.list("slides")) {
                JsonObject slide = e.getAsJsonObject().deepCopy();
                for (JsonElement dic : slide.getAsJsonArray("dic")) {
                    JsonObject o = dic.getAsJsonObject();
                    if (s(o, "urlStr").startsWith("/")) {
                        o.addProperty("urlStr", b.address() + s(o, "urlStr"));
                    }
                }
                slides.add(slide);
            }
            return obj("status", 0, "maxPage", Data.maxPage(areas, size), "slide", slides,
                    "area", Data.page(areas, r.num("pageNum", 1), size), "three", d.list("three"));
        });
        // the filters' choices
        b.op("getHouseType", r -> obj("status", 0, "data", d.list("houseTypes")));
        b.op("getRegion", r -> {
            JsonObject city = d.find("cities", "name", r.get("parentName"));
            if (city == null) {
                return obj("status", -10);
            }
            return obj("status", 0, "data", Data.array(d.where("regions", o -> s(o, "cityId").equals(s(city, "id")))));
        });
        b.op("getBusinessCircle", r -> obj("status", 0,
                "data", Data.array(d.where("circles", o -> s(o, "regionId").equals(r.get("parentId"))))));
        b.op("getHouseArea", r -> obj("status", 0, "data", d.list("areaRanges")));
        b.op("getHousePrice", r -> obj("status", 0,
                "data", Data.array(d.where("priceRanges", o -> s(o, "data_type").equals(r.get("data_type"))))));
        // the lists of buildings: by category, by a home page tile, by keyword
        b.op("getHouselist", r -> list(d, r, r.get("type"), r.get("data_type"), o -> true));
        b.op("getAdvertisement", r -> {
            JsonObject ad = d.find("advertisements", "type", r.get("type"));
            return list(d, r, "", r.get("datatype"), o -> ad != null && ad.getAsJsonArray("areaIds").contains(o.get("id")));
        });
        b.op("getHotseo", r -> obj("status", 0, "data", d.list("hotWords")));
        b.op("getHouseListByKeyWord", r -> {
            String word = r.get("keyword");
            List<JsonObject> found = d.where("buildings", o -> (s(o, "title").contains(word) || s(o, "address").contains(word))
                    && fits(d, o, "", r.get("data_type"), "", ""));
            return obj("status", 0, "list", Data.array(rows(found, num(r.get("latitude")), num(r.get("longitude")))));
        });
        // a building with its units
        b.op("getAreaHouse", r -> {
            JsonObject a = d.find("buildings", "id", r.get("area_id"));
            if (a == null) {
                return obj("status", -1);
            }
            CollectOps.viewed(d, r.get("user_id"), a);
            List<JsonObject> units = units(d, a, r.get("area"), r.get("user_id"));
            JsonObject area = a.deepCopy();
            area.addProperty("showOne", s(d.find("regions", "id", s(a, "regionId")), "name"));
            area.addProperty("showTwo", s(d.find("circles", "id", s(a, "circleId")), "name"));
            area.addProperty("showTh", s(a, "feature"));
            area.addProperty("actionId", s(a, "actionId"));
            area.addProperty("actionPrice", s(a, "actionPrice"));
            JsonArray slide = new JsonArray();
            slide.add(obj("path", s(a, "path")));
            for (JsonObject u : units) {
                slide.add(obj("path", s(u, "path")));
            }
            JsonArray detail = new JsonArray();
            detail.add(obj("title", "物业类型", "content", s(d.find("houseTypes", "type", s(a, "house_type")), "typename")));
            detail.add(obj("title", "租售", "content", "3".equals(s(a, "data_type")) ? "出售" : "出租"));
            detail.add(obj("title", "房源", "content", units.size() + "套"));
            return obj("status", 0, "area", area, "detail", detail, "slide", slide,
                    "list", Data.page(units, r.num("pageNum", 1), r.num("pageSize", 10)));
        });
        b.op("getHouseSaleList", r -> {
            JsonObject a = d.find("buildings", "id", r.get("area_id"));
            if (a == null) {
                return obj("status", -1);
            }
            List<JsonObject> units = units(d, a, r.get("area"), r.get("user_id"));
            int size = r.num("pageSize", 10);
            return obj("status", 0, "maxPage", Data.maxPage(units, size), "list", Data.page(units, r.num("pageNum", 1), size));
        });
        // the map: a marker a city or a region with its count, or a marker a building near a point
        b.op("getByCityId", r -> markers(d, r, "cities", "cityId"));
        b.op("getByListCityId", r -> markers(d, r, "regions", "regionId"));
        b.op("getHouseByGeohash", r -> {
            double lat = num(r.get("latitude")), lng = num(r.get("longitude"));
            return obj("status", 0, "list", Data.array(d.where("buildings", o -> distance(o, lat, lng) < NEAR
                    && fits(d, o, r.get("type"), r.get("data_type"), r.get("areaId"), r.get("price")))));
        });
    }

    /** Metres around a point whose buildings the map shows (about a geohash cell of 4 characters). */
    private static final double NEAR = 20000;

    /** A page of the city's buildings that pass the list's filters, in the order asked ("p" price, "s" distance). */
    private static Object list(Data d, Req r, String type, String dataType, Predicate<JsonObject> more) {
        double lat = num(r.get("weidu")), lng = num(r.get("jingdu"));
        List<JsonObject> found = d.where("buildings", o -> s(o, "cityId").equals(r.get("city")) && more.test(o)
                && fits(d, o, type, dataType, r.get("areaId"), r.get("price"))
                && (r.get("region").isEmpty() || r.get("region").equals(s(o, "regionId")))
                && (r.get("buisnessId").isEmpty() || r.get("buisnessId").equals(s(o, "circleId"))));
        if ("p".equals(r.get("orderby"))) {
            found.sort(Comparator.comparingDouble(o -> num(s(o, "price"))));
        } else if ("s".equals(r.get("orderby"))) {
            found.sort(Comparator.comparingDouble(o -> distance(o, lat, lng)));
        }
        int size = r.num("pageSize", 10);
        return obj("status", 0, "maxPage", Data.maxPage(found, size), "data", Data.page(rows(found, lat, lng), r.num("pageNum", 1), size));
    }

    /** The list rows (HouseActivityInfo) of the buildings, with the distance from the point. */
    private static List<JsonObject> rows(List<JsonObject> buildings, double lat, double lng) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : buildings) {
            rows.add(obj("id", s(o, "id"), "title", s(o, "title"), "address", s(o, "address"), "price", s(o, "price"),
                    "ext1", String.format("距您%.1fkm", distance(o, lat, lng) / 1000), "path", s(o, "path"),
                    "action_id", s(o, "actionId"), "action_price", s(o, "actionPrice"),
                    "house_type", s(o, "house_type"), "data_type", s(o, "data_type")));
        }
        return rows;
    }

    /** The building's units within the size range (all when none), as the user sees them. */
    private static List<JsonObject> units(Data d, JsonObject a, String size, String user) {
        JsonObject range = d.find("areaRanges", "id", size);
        return d.where("houses", h -> s(h, "areaId").equals(s(a, "id")) && (range == null || within(s(h, "area"), range)))
                .stream().map(h -> CollectOps.unit(d, h, user)).collect(Collectors.toList());
    }

    /** One marker for each place (city or region) with buildings that pass the filters. */
    private static Object markers(Data d, Req r, String places, String key) {
        JsonArray list = new JsonArray();
        for (JsonObject place : d.where(places, o -> places.equals("cities") || s(o, "cityId").equals(r.get("cityId")))) {
            List<JsonObject> in = d.where("buildings", o -> s(o, key).equals(s(place, "id"))
                    && fits(d, o, r.get("type"), r.get("data_type"), r.get("areaId"), r.get("price")));
            if (!in.isEmpty()) {
                double lat = in.stream().mapToDouble(o -> num(s(o, "latitude"))).average().getAsDouble();
                double lng = in.stream().mapToDouble(o -> num(s(o, "longitude"))).average().getAsDouble();
                list.add(obj("name", s(place, "name"), "count", String.valueOf(in.size()),
                        "latitude", String.valueOf(Math.round(lat * 1e4) / 1e4), "longitude", String.valueOf(Math.round(lng * 1e4) / 1e4)));
            }
        }
        return obj("status", 0, "list", list);
    }

    /** Whether the building passes the filters given (an empty one passes): type, rent/sale, size and price range. */
    private static boolean fits(Data d, JsonObject b, String type, String dataType, String size, String price) {
        JsonObject prices = d.find("priceRanges", "id", price);
        JsonObject sizes = d.find("areaRanges", "id", size);
        return (type.isEmpty() || type.equals(s(b, "house_type"))) && (dataType.isEmpty() || dataType.equals(s(b, "data_type")))
                && (prices == null || within(s(b, "price"), prices))
                && (sizes == null || !d.where("houses", h -> s(h, "areaId").equals(s(b, "id")) && within(s(h, "area"), sizes)).isEmpty());
    }

    private static boolean within(String value, JsonObject range) {
        double v = num(value);
        return v >= range.get("min").getAsDouble() && v < range.get("max").getAsDouble();
    }

    private static double distance(JsonObject b, double lat, double lng) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(num(s(b, "latitude")));
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(Math.toRadians(num(s(b, "longitude")) - lng) / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
