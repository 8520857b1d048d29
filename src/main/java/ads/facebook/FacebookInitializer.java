/*
 * Lazily created singleton that starts the Audience Network SDK through its init-settings builder,
 * and only when the SDK does not already report itself initialized.
 */
package ads.facebook;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;

public class FacebookInitializer {

    public static FacebookInitializer instance;

    public static FacebookInitializer getInstance() {
        if (instance == null) {
            instance = new FacebookInitializer();
        }
        return instance;
    }

    // Initializes the Audience Network SDK unless it is already initialized
    public final void initialize(final Activity activity, final AudienceNetworkAds.InitListener listener) {
        // When the SDK is already initialized, nothing is built and the given listener is never
        // called.
        if (!AudienceNetworkAds.isInitialized(activity)) {
            AudienceNetworkAds
                    .buildInitSettings(activity)
                    .withInitListener(listener)
                    .initialize();
        }
    }
}
