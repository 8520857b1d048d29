// Stand-in for the BidMachine ad SDK's entry point (the SDK is not served by a registry). initialize
// completes at once and tells its callback; there is no bid token to give (empty). The COPPA and GDPR
// flags it is given and the seller id it was started with are kept where the SDK would read them for
// its requests.
package io.bidmachine;

import android.content.Context;

public final class BidMachine {
    private static volatile boolean coppa;
    private static volatile boolean subjectToGdpr;
    /** The seller id of the last initialize (null before any). */
    public static volatile String sellerId;

    private BidMachine() {
    }

    public static void setCoppa(boolean value) {
        coppa = value;
    }

    public static void setSubjectToGDPR(boolean value) {
        subjectToGdpr = value;
    }

    public static void initialize(Context context, String sellerId, InitializationCallback callback) {
        BidMachine.sellerId = sellerId;
        if (callback != null) {
            callback.onInitialized();
        }
    }

    /** An outlined log-message helper of the SDK; its body is not in the tree. */
    public static Object f(String message) {
        return null;
    }

    public static String getBidToken(Context context) {
        return "";
    }
}
