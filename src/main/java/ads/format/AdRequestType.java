package ads.format;

import java.util.HashMap;
import java.util.Map;

/**
 * ad request types
 */
public enum AdRequestType {
    DEFAULT, OFFLINE, HB, S2S, MEDIATION, HB_LOADER, HB_RENDERER, TM, EXPRESS_SPLASH, HB_PRE_LOADER, DSP;

    /**
     * Filled once from values(); keys are the exact constant names, so lookups are case-sensitive.
     */
    public static Map<String, AdRequestType> typesByName = new HashMap<>();


    static {
        for (AdRequestType type : AdRequestType.values()) {
            typesByName.put(type.name(), type);
        }
    }

    /**
     * return type for a name. If not found defaults to DEFAULT
     *
     * @param key name
     * @return ad request type
     */
    public static AdRequestType fromName(String key) {
        AdRequestType type = typesByName.get(key);
        // An unknown or null name falls back to DEFAULT instead of throwing the way valueOf would.
        return type == null ? DEFAULT : type;
    }


}
