package app.adtype;

import java.util.Locale;

/**
 * Where an ad break stands in the content.
 */
public enum AdPosition {
    PRE,
    MID,
    POST,
    UNKNOWN;

    /**
     * Reads a position from its name ("pre", "mid", "post", any case); anything else is UNKNOWN.
     */
    public static AdPosition fromString(String value) {
        for (AdPosition position : values()) {
            if (position != UNKNOWN && position.name().equals(value.trim().toUpperCase(Locale.US))) {
                return position;
            }
        }
        return UNKNOWN;
    }
}
