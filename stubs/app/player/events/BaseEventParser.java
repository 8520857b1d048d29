// Stand-in for the player SDK's base of its public-event parsers (app.player.events.BaseEventParser;
// no file of the tree holds it): turns one event of the player page (its type and JSON) into the
// public event the player's listeners get, with the player as the event's source.
package app.player.events;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.events.Event;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseEventParser {
    /** The player the events come from. */
    public JWPlayer source;

    @Nullable
    public abstract Event createEvent(Enum type, JSONObject json) throws JSONException;
}
