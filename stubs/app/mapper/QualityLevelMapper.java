// Stand-in for the player SDK's quality-level JSON helper: a quality level to the JSON the web
// player reads ("label", "bitrate", "width", "height", "trackIndex", "index") and back.
package app.mapper;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class QualityLevelMapper {
    /** The level of a JSON object; null for a null object. */
    @Nullable
    public static QualityLevel fromJson(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }
        QualityLevel.b_2 builder = new QualityLevel.b_2();
        builder.a = json.optInt("trackIndex", 0);
        builder.b = json.optInt("index", -1);
        builder.c = json.optInt("bitrate", 0);
        builder.d = json.optString("label", null);
        builder.e = json.optInt("height", 0);
        builder.f = json.optInt("width", 0);
        return new QualityLevel(builder);
    }

    public static JSONObject toJson(QualityLevel level) throws JSONException {
        return new JSONObject()
                .put("trackIndex", level.b)
                .put("index", level.c)
                .put("bitrate", level.d)
                .putOpt("label", level.e)
                .put("height", level.f)
                .put("width", level.g);
    }

    public JSONArray toJsonArray(List<QualityLevel> levels) throws JSONException {
        JSONArray array = new JSONArray();
        for (QualityLevel level : levels) {
            array.put(toJson(level));
        }
        return array;
    }
}
