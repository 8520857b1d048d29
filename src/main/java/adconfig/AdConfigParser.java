/*
 * Builds an AdConfig2 from a loosely typed map. It checks each value's runtime type first and its
 * key second. Strings fill the four delay fields, Booleans set the two flags, and Integers fill
 * only the close-button and skip-button delays, as text. Any key or type that doesn't match is
 * skipped, so those fields keep their defaults.
 */
package adconfig;

import java.util.Map;

public class AdConfigParser {

    /**
     * A null map returns a fresh default config. A null value fails every instanceof test, so it
     * is skipped.
     */
    public static AdConfig2 parse(Map<String, Object> source) {
        AdConfig2 config = new AdConfig2();
        if (source != null) {
            for(Map.Entry<String, Object> entry : source.entrySet()) {
                Object value = entry.getValue();
                Boolean booleanValue;
                if (value instanceof String) {
                    String stringVal = (String)value;
                    switch (entry.getKey()) {
                        case "eCA":
                            config.enableClickAfter = stringVal;
                            break;
                        case "sCBA":
                            config.showCloseButtonAfter = stringVal;
                            break;
                        case "cBVDS":
                            config.closeButtonVisibleDelay = stringVal;
                            break;
                        case "sBVDS":
                            config.skipButtonVisibleDelay = stringVal;
                            break;
                        default:
                    }
                }
                else if (value instanceof Boolean) {
                    booleanValue = (Boolean)value;
                    switch(entry.getKey()) {
                        case "iBR":
                            // The flag is stored negated, so a true value for this key leaves
                            // blocked false.
                            config.blocked = !booleanValue;
                            break;
                        case "sVDE":
                            config.videoDisplayEnabled = booleanValue;
                    }
                }
                else if (value instanceof Integer) {
                    int intValue = (Integer)value;
                    switch(entry.getKey()) {
                        case "cBVDS":
                            // Integers are kept as decimal text, so 5 becomes "5", the same as a
                            // String value for this key would store.
                            config.closeButtonVisibleDelay = String.valueOf(intValue);
                            break;
                        case "sBVDS":
                            config.skipButtonVisibleDelay = String.valueOf(intValue);
                    }
                }
            }
        }

        return config;
    }
}
