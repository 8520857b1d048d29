// Stand-in for the player SDK's ad-schedule JSON reader (parsers.AdScheduleParser; no file of the
// tree holds it): app/player/parse/AdEventParser hands it an ad event's "adschedule" object and
// takes the result as the schedule holder ConfigEvent.ConfigHolder (which keeps no fields). It
// reads the keys AdEventParser's meta case reads from a schedule (item, breakid, offset, tags), the
// object unwrapped from its own "adschedule" key when it holds one; a missing key throws
// JSONException, as there.
package parsers;

import app.event.ConfigEvent;
import app.event.ConfigHolders;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdScheduleParser {
    public static ConfigEvent.ConfigHolder parse(JSONObject json) throws JSONException {
        JSONObject schedule = json.has("adschedule") ? json.getJSONObject("adschedule") : json;
        schedule.getInt("item");
        schedule.getString("breakid");
        schedule.getString("offset");
        JSONArray tagArray = schedule.getJSONArray("tags");
        for (int i = 0; i < tagArray.length(); i++) {
            tagArray.getString(i);
        }
        // the holder is an inner class of the event; the schedule has no source of its own
        return ConfigHolders.create(new ConfigEvent(null));
    }
}
