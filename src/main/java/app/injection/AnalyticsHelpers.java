package app.injection;

import android.os.Bundle;

import analytics.firebase.FirebaseExternalEventTracker;
import analytics.appsflyer.AppsFlyerExternalEventTracker;
import com.ixtenix.felis.core.analytics.tracker.external.ExternalAnalyticsTracker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

/**
 * Utility class for analytics-related operations and helpers.
 */
public final class AnalyticsHelpers {

    /**
     * Maps an index (1-4) to an offset from -2 to 1.
     *
     * @param index The index
     *
     * @return The mapped offset
     */
    public static int mapOffset(int index) {
        // The offset equals index - 3. For example, 1 gives -2 and 4 gives 1.
        switch (index) {
            case 1:
                return -2;
            case 2:
                return -1;
            case 3:
                return 0;
            case 4:
                return 1;
            default:
                // Indexes outside 1-4 throw a NullPointerException through throw null.
                throw null;
        }
    }

    /**
     * Creates a Bundle containing the specified key-value pair.
     *
     * @param key String key for the bundle
     * @param value String value for the bundle
     *
     * @return Bundle the created bundle containing the key-value pair
     */
    public static Bundle createBundle(String key, String value) {
        // A new Bundle holding exactly one entry is created on every call.
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Creates a HashMap containing the specified key-value pair.
     *
     * @param key String key for the map
     * @param value String value for the map
     *
     * @return HashMap the created map containing the key-value pair
     */
    public static HashMap<String, String> createMap(String key, String value) {
        // HashMap accepts a null key and a null value, so either may be null here.
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * Returns an iterator over the built-in external analytics trackers.
     *
     * @return Iterator containing the external event trackers
     *
     * @throws ServiceConfigurationError if creating a tracker fails
     */
    public static Iterator<ExternalAnalyticsTracker> loadAnalyticsTrackers() {
        try {
            // Both trackers are created eagerly in list order, Firebase first. If either
            // constructor throws, no iterator is returned.
            return Arrays
                .<ExternalAnalyticsTracker>asList(
                    new FirebaseExternalEventTracker(),
                    new AppsFlyerExternalEventTracker()
                )
                .iterator();
        } catch (Throwable node) {
            // Constructor failures, including errors, are wrapped as ServiceConfigurationError
            // with the original cause kept.
            throw new ServiceConfigurationError(node.getMessage(), node);
        }
    }
}
