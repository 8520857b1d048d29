// Stand-in for the APS/DTB ad SDK's bid request (the SDK is not served by a registry). It stands
// for the APS auction too: a request for a slot of a started SDK (AdRegistration) wins a bid,
// answered on the main thread, whose price point names the slot's size and whose bid info names
// the slot and the request; a request with no slot, or before the SDK was started, has no fill.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DTBAdRequest {
    private static final AtomicInteger requests = new AtomicInteger();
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
        DTBAdSize size = sizes.isEmpty() ? null : sizes.get(0);
        Handler main = new Handler(Looper.getMainLooper());
        if (size == null || size.getSlotUUID() == null || size.getSlotUUID().isEmpty()) {
            main.post(() -> callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No slot for the request.")));
        } else if (!AdRegistration.isInitialized()) {
            main.post(() -> callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "The SDK was not started.")));
        } else {
            DTBAdResponse response = new DTBAdResponse(size.getWidth() + "x" + size.getHeight(),
                    size.getSlotUUID() + ":" + requests.incrementAndGet());
            main.post(() -> callback.onSuccess(response));
        }
    }
}
