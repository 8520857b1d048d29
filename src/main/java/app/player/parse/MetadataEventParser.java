/*
 * Handles only RELOAD. The payload's "metadata" object goes through MetadataMapper.fromJson and a
 * ReloadEvent is returned. Other metadata types give null.
 */
package app.player.parse;

import androidx.annotation.Nullable;

import app.event.EventBase;
import app.event.ReloadEvent;
import app.mapper.MetadataMapper;

import org.json.JSONException;
import org.json.JSONObject;

import app.eventtype.MetadataEventType;

public final class MetadataEventParser extends EventParser<MetadataEventType> {
    @Nullable
    @Override
    public final EventBase parse(MetadataEventType type, JSONObject json) throws JSONException {
        EventBase result;
        switch (type) {
            case RELOAD:
                // getJSONObject throws if "metadata" is missing or is not an object, and the
                // JSONException reaches the caller before any ReloadEvent is built.
                MetadataMapper.fromJson(json.getJSONObject("metadata"));
                result = new ReloadEvent(dispatcher);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }
}
