/*
 * Pairs each UrlScheme with a store URL template and indexes the constants by the scheme's prefix
 * in a static map. That map is filled when the enum class initializes.
 */
package intents;

import java.util.HashMap;
import java.util.Map;

import urlscheme.UrlScheme;

/**
 * URL template of a mobile application store.
 */
public enum StoreLink {
    GOOGLE_PLAY(UrlScheme.GOOGLE_PLAY, "https://play.google.com/store/apps/details?%s"),
    AMAZON(UrlScheme.AMAZON, "http://www.amazon.com/gp/mas/dl/android?%s");

    public static Map<String, StoreLink> urlsByStore = new HashMap<>();

    static {
        for (StoreLink storeLink : values()) {
            // A later constant with the same prefix would replace an earlier one in the map.
            urlsByStore.put(storeLink.store.prefix, storeLink);
        }
    }

    public String urlTemplate;
    public UrlScheme store;

    StoreLink(UrlScheme store, String urlTemplate) {
        this.store = store;
        this.urlTemplate = urlTemplate;
    }
}
