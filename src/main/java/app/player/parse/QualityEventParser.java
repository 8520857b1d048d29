/*
 * Parses quality events. LEVELS maps each entry of the "levels" array through QualityLevelMapper
 * into a list with the current index, LEVELS_CHANGED carries only the index, and VISUAL_QUALITY
 * builds a LevelChangeEvent from case-insensitive "mode" and "reason" strings plus the mapped
 * "level". Other types give null.
 */
package app.player.parse;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.ArrayList;

import app.event.EventBase;
import app.event.LevelChangeEvent;
import app.event.LevelChangeEvent.Mode;
import app.event.LevelChangeEvent.Reason;
import app.event.ListIndexEvent;
import app.event.ScaleEvent;
import app.mapper.QualityLevelMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.eventtype.QualityEventType;

public final class QualityEventParser extends EventParser<QualityEventType> {
    @Nullable
    @Override
    public final EventBase parse(QualityEventType type, JSONObject json) throws JSONException {
        EventBase result;
        switch (type) {
            case LEVELS:
                ArrayList<QualityLevel> levels = null;
                // optJSONArray returns null when "levels" is missing or is not an array. The list
                // then stays null rather than empty, and the ListIndexEvent receives null.
                JSONArray array = json.optJSONArray("levels");
                // An absent index defaults to -1 here but to 0 in SCALE.
                int currentQuality = json.optInt("currentQuality", -1);

                if (array != null) {
                    levels = new ArrayList<>();

                    // Example: {"levels":[{...},{...}],"currentQuality":1} gives two mapped levels
                    // and index 1. An entry that is not an object makes getJSONObject throw.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject qualityLevel = array.getJSONObject(i);
                        QualityLevel level = QualityLevelMapper.fromJson(qualityLevel);
                        levels.add(level);
                    }
                }

                result = new ListIndexEvent(dispatcher, levels, currentQuality);
                break;
            case LEVELS_CHANGED:
                // This reuses the variable declared in the LEVELS case, since switch cases share
                // one scope.
                currentQuality = json.optInt("currentQuality", 0);
                result = new ScaleEvent(dispatcher, currentQuality);
                break;
            case VISUAL_QUALITY:
                // Only "manual", in any case, selects MANUAL. A missing "mode" reads as "" and so
                // becomes AUTO.
                Mode mode = json.optString("mode").equalsIgnoreCase("manual") ? Mode.MANUAL : Mode.AUTO;
                String switchReason = json.optString("reason");
                // Matching ignores case, so "Initial Choice" gives INITIAL, while a missing or
                // unrecognised reason gives UNKNOWN.
                Reason switchType = switchReason.equalsIgnoreCase("initial choice") ? Reason.INITIAL
                        : switchReason.equalsIgnoreCase("api") ? Reason.API
                        : switchReason.equalsIgnoreCase("auto") ? Reason.AUTO
                        : Reason.UNKNOWN;
                // optJSONObject returns null when "level" is absent or not an object, and that
                // null is what the mapper receives.
                JSONObject quality = json.optJSONObject("level");
                QualityLevel level = QualityLevelMapper.fromJson(quality);
                result = new LevelChangeEvent(dispatcher, mode, switchType, level);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }
}
