package app.event;

/**
 * Why the player page started playing, as its play event's "reason" names it (PlayerEventParser
 * looks the upper-cased name up here): the page's play reasons (app/reason/PlayReasons). The
 * related-playlist reasons are named with a hyphen on the page, which no constant can hold, so
 * their play events do not parse.
 */
public enum EventReason {
    EXTERNAL,
    INTERACTION,
    CLICKTHROUGH,
    PLAYLIST,
    VIEWABLE,
    SETTINGSINTERACTION,
    AUTOSTART,
    REPEAT,
    UNKNOWN
}
