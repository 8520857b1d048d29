// Stand-in for the player SDK's VMAP JSON reader (parsers.VmapParser; no file of the tree holds it
// nor the SDK's VMAP model): app/player/parse/AdEventParser hands it an impression's "vmap" object;
// it stays as the JSON object it reads.
package parsers;

import org.json.JSONObject;

public final class VmapParser {
    public static JSONObject parse(JSONObject vmap) {
        return vmap;
    }
}
