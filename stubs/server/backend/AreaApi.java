/* Backend replacement: a city's transport hubs and subway stations (/api/area). */
package backend;

import static backend.Data.obj;
import static backend.Data.s;

class AreaApi {

    static void register(Backend b) {
        Data d = b.data;
        // type 0: hubs, 1: subway stations
        b.path("/api/area/hubListByType", r -> obj("hub", Data.array(d.where("hubs",
                o -> s(o, "cityId").equals(r.get("cityId")) && s(o, "type").equals(r.get("type"))))));
    }
}
