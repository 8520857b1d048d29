// Stand-in for the player SDK's ad-break JSON reader (parsers.AdBreakParser; no file of the tree
// holds it nor the SDK's ad-break model): app/player/parse/AdEventParser hands it each entry of the
// schedule event's "adbreaks" array; the entry stays as the JSON object it reads.
package parsers;

import org.json.JSONObject;

public final class AdBreakParser {
    public static JSONObject parse(JSONObject adBreak) {
        return adBreak;
    }
}
