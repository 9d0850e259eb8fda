/* Backend replacement: houses and buildings (op servlet). */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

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
    }
}
