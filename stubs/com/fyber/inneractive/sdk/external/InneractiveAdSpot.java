// Stand-in for the Fyber (DT Exchange) ad SDK's ad spot (the SDK is not served by a registry). A
// request holds a plain ad and tells the listener's onInneractiveSuccessfulAdRequest on the main
// thread; where a test's own call set InneractiveAdManager.noFill it ends in
// onInneractiveFailedAdRequest with NO_FILL instead. A spot with an ad is ready until destroyed;
// its full-screen unit controller shows the ad.
package com.fyber.inneractive.sdk.external;

import android.os.Handler;
import android.os.Looper;

public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode code);
    }

    private RequestListener listener;
    private boolean ready;

    public void setRequestListener(RequestListener listener) {
        this.listener = listener;
    }

    public void addUnitController(InneractiveUnitController controller) {
        if (controller instanceof InneractiveFullscreenUnitController) {
            ((InneractiveFullscreenUnitController) controller).spot = this;
        }
    }

    public void requestAd(InneractiveAdRequest request) {
        RequestListener target = listener;
        boolean fill = !InneractiveAdManager.noFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = fill;
            if (target == null) {
                return;
            }
            if (fill) {
                target.onInneractiveSuccessfulAdRequest(this);
            } else {
                target.onInneractiveFailedAdRequest(this, InneractiveErrorCode.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
