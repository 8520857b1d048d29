// Stand-in for the Mintegral (MBridge) ad SDK's bid helper (the SDK is not served by a registry): the buyer
// uid that goes into a bid request. The stand-in has no buyer id to give: it answers an empty one.
package com.mbridge.msdk.mbbid.out;

import android.content.Context;

public final class BidManager {
    private BidManager() {
    }

    public static String getBuyerUid(Context context) {
        return "";
    }
}
