package app.eventtype;

import java.util.Locale;

/**
 * A player event type as the event parsers and the web player's event handlers name it
 * (app/player/parse/EventParser, app/events/PlayerEventHandler); the same type the dispatchers name
 * eventtype.EventType, so each enum of player events serves all three.
 */
public interface EventType extends eventtype.EventType {

    /**
     * The name the web player fires the event under: the constant's name in lower camel case
     * (PLAYLIST_ITEM is "playlistItem").
     */
    default String getEventName() {
        String[] words = ((Enum<?>) this).name().toLowerCase(Locale.US).split("_");
        StringBuilder name = new StringBuilder(words[0]);
        for (int i = 1; i < words.length; i++) {
            name.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1));
        }
        return name.toString();
    }
}
