/* Backend replacement: one request's path and its query and form parameters. */
package backend;

import java.util.Map;

public class Req {
    public final String path;
    public final Map<String, String> params;
    /** The URL's raw query, "" when it has none (a POST form's parameters are not in it). */
    public final String query;

    Req(String path, Map<String, String> params, String query) {
        this.path = path;
        this.params = params;
        this.query = query == null ? "" : query;
    }

    /** The parameter, or "" when it is missing. */
    public String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public int num(String name, int def) {
        try {
            return Integer.parseInt(get(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The first of the names that is given. */
    public String any(String... names) {
        for (String n : names) {
            if (!get(n).isEmpty()) {
                return get(n);
            }
        }
        return "";
    }
}
