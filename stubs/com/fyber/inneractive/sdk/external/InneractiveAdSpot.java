// Stand-in for the Fyber (DT Exchange) ad SDK's ad spot (the SDK is not served by a registry). It never holds
// an ad: a request ends in the listener's onInneractiveFailedAdRequest with NO_FILL on the main
// thread, and the spot is never ready.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode code);
    }

    private RequestListener listener;

    public void setRequestListener(RequestListener listener) {
        this.listener = listener;
    }

    public void addUnitController(InneractiveUnitController controller) {
    }

    public void requestAd(InneractiveAdRequest request) {
        RequestListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
