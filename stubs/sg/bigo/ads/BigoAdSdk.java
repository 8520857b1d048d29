// Stand-in for the Bigo ad SDK's entry point (the SDK is not served by a registry). Consent is taken
// and dropped, and an initialize call completes at once and tells its listener; no ad is ever
// served through it.
package sg.bigo.ads;

import android.content.Context;
import sg.bigo.ads.api.AdConfig;

public final class BigoAdSdk {
    public interface InitListener {
        void onInitialized();
    }

    private static volatile boolean initialized;

    private BigoAdSdk() {
    }

    public static void setUserConsent(Context context, ConsentOptions option, boolean consent) {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** The token a bid request carries for this device; none without the network's SDK. */
    public static String getBidderToken() {
        return null;
    }

    public static void initialize(Context context, AdConfig config, InitListener listener) {
        initialized = true;
        if (listener != null) {
            listener.onInitialized();
        }
    }
}
