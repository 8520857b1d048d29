/*
 * Starts the Audience Network SDK with a caller-supplied init listener and skips the call when the
 * SDK already reports itself initialized; getInstance lazily creates one shared holder.
 */
package ads.facebook;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;

public final class AdsInitializer {

    public static AdsInitializer instance;

    public static AdsInitializer getInstance() {
        if (instance == null) {
            instance = new AdsInitializer();
        }
        return instance;
    }

    public static void initialize3(Activity activity, AudienceNetworkAds.InitListener initListener) {
        // When the SDK is already initialized, the listener is not called here.
        if (!AudienceNetworkAds.isInitialized(activity)) {
            AudienceNetworkAds.buildInitSettings(activity).withInitListener(initListener).initialize();
        }
    }
}
