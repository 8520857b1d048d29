package parser;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A media item of the web player's page as the native player reads it (player/bridge/PlayerJsBridge
 * asks whether it supports one): its source file, the item's own file or else its first source's.
 */
public final class MediaParser {

    @Nullable
    public final String source;

    public MediaParser(@Nullable String source) {
        this.source = source;
    }

    public static MediaParser parse(JSONObject item) throws JSONException {
        String file = item.optString("file", null);
        JSONArray sources = item.optJSONArray("sources");
        if (file == null && sources != null && sources.length() > 0) {
            file = sources.getJSONObject(0).optString("file", null);
        }
        return new MediaParser(file);
    }
}
