/*
 * Parses item-level events. PLAYLIST hands the "items" array to playlistApi and yields an
 * IdleEvent, AD_EVENT yields a ResetEvent, and INDEX hands the "item" object to playlistApi and
 * yields a ToggleEvent built from the "auto" flag. Other types give null.
 */
package app.player.parse;

import androidx.annotation.Nullable;

import com.jwplayer.api.b.a.t_2;

import app.event.EventBase;
import app.event.IdleEvent;
import app.event.ResetEvent;
import app.event.ToggleEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.eventtype.ItemEventType;

public final class ItemEventParser extends EventParser<ItemEventType> {

    public final t_2 playlistApi;

    public ItemEventParser(t_2 playlistApi) {
        this.playlistApi = playlistApi;
    }

    @Nullable
    @Override
    public final EventBase parse(ItemEventType type, JSONObject json) throws JSONException {
        EventBase result;
        switch (type) {
            case PLAYLIST:
                // A missing "items" key becomes an empty array, so playlistApi.a always receives a
                // JSONArray. A value that is present but not an array makes getJSONArray throw.
                JSONArray array = json.has("items") ? json.getJSONArray("items") : new JSONArray();
                playlistApi.a(array);
                String method = json.optString("method", "");
                String index = json.optString("relatedFile", "");
                result = new IdleEvent(dispatcher);
                break;

            case AD_EVENT:
                json.optString("method", "");
                result = new ResetEvent(dispatcher);
                break;

            case INDEX:
                // getJSONObject throws JSONException when "item" is absent, so an INDEX payload
                // without it produces no event.
                JSONObject item = json.getJSONObject("item");
                playlistApi.b(item);
                // An absent "auto" defaults to true, and this flag is the value the ToggleEvent
                // carries.
                boolean position = json.optBoolean("auto", true);
                json.optInt("position", 0);
                result = new ToggleEvent(dispatcher, position);
                break;

            default:
                result = null;
                break;
        }
        return result;
    }
}
