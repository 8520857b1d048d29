// Stand-in for the player SDK's companion-ad JSON reader (parsers.CompanionParser; no file of the
// tree holds it nor the SDK's companion model): app/player/parse/AdEventParser hands it each entry
// of an ad event's "companions" array; the entry stays as the JSON object it reads.
package parsers;

import org.json.JSONObject;

public final class CompanionParser {
    public static JSONObject parse(JSONObject companion) {
        return companion;
    }
}
