// Stand-in for the Fyber (DT Exchange) ad SDK's ad spot (the SDK is not served by a registry). It never holds
// an ad: it is never ready.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdSpot {
    public interface RequestListener {
        void onInneractiveSuccessfulAdRequest(InneractiveAdSpot spot);

        void onInneractiveFailedAdRequest(InneractiveAdSpot spot, InneractiveErrorCode code);
    }

    public boolean isReady() {
        return false;
    }

    public void destroy() {
    }
}
