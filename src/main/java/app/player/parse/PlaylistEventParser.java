/*
 * Converts playlist events into events that carry PlaylistItem data obtained through playlistApi.
 * PLAYLIST wraps the list returned for the "playlist" array, PLAYLIST_ITEM pairs "index" with the
 * item returned for "item", and PLAYLIST_COMPLETE carries nothing. Other types give null.
 */
package app.player.parse;

import androidx.annotation.Nullable;

import com.jwplayer.api.b.a.t_2;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;

import app.event.ArrayListEvent;
import app.event.EventBase;
import app.event.PlaylistItemEvent;
import app.event.SimpleEvent;
import app.eventtype.PlaylistEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlaylistEventParser extends EventParser<PlaylistEvent> {

    /**
     * Same handle type that ItemEventParser takes; it is set once in the constructor.
     */
    public final t_2 playlistApi;

    public PlaylistEventParser(t_2 playlistApi) {
        this.playlistApi = playlistApi;
    }

    @Nullable
    @Override
    public final EventBase parse(PlaylistEvent type, JSONObject json) throws JSONException {
        EventBase result;
        switch (type) {
            case PLAYLIST:
                // Unlike ItemEventParser's "items" handling, a missing "playlist" throws here
                // instead of falling back to an empty array.
                JSONArray array = json.getJSONArray("playlist");
                ArrayList<PlaylistItem> playlist = playlistApi.a(array);
                // The event carries the list exactly as playlistApi.a returns it.
                result = new ArrayListEvent(dispatcher, playlist);
                break;
            case PLAYLIST_ITEM: {
                // Both "index" and "item" are required here; SIMPLE reads nothing from json.
                int position = json.getInt("index");
                JSONObject itemJson = json.getJSONObject("item");
                PlaylistItem item = playlistApi.b(itemJson);
                // Example: {"index":2,"item":{...}} gives a PlaylistItemEvent with position 2 and
                // the item built from that object.
                result = new PlaylistItemEvent(dispatcher, position, item);
                break;
            }
            case PLAYLIST_COMPLETE:
                // Completion reads no keys, so any payload works.
                result = new SimpleEvent(dispatcher);
                break;
            default:
                result = null;
                break;
        }
        return result;
    }
}
