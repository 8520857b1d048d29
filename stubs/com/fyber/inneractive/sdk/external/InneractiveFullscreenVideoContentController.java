// Stand-in for the Fyber (DT Exchange) ad SDK's full-screen video controller (the SDK is not served by a
// registry).
package com.fyber.inneractive.sdk.external;

public class InneractiveFullscreenVideoContentController {
    public void setEventsListener(VideoContentListener listener) {
    }

    public void destroy() {
    }
}
