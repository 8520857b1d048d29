// Stand-in for the APS/DTB ad SDK's bid request (the SDK is not served by a registry). No bid is
// ever won: loadAd answers on the main thread with a NO_FILL failure.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public void setSizes(DTBAdSize... adSizes) {
        sizes.clear();
        sizes.addAll(Arrays.asList(adSizes));
    }

    // Internal steps of the SDK's request that the app's merged lambda classes run; their bodies
    // are not in the tree: each does nothing.
    public static void a(DTBAdRequest request) {
    }

    public static void c(DTBAdRequest request) {
    }

    public void loadAd(DTBAdCallback callback) {
        String message = sizes.isEmpty() ? "No slot size set." : "No bid for slot " + sizes.get(0).getSlotUUID() + ".";
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, message)));
    }
}
