// Stand-in for the Fyber (DT Exchange) ad SDK's full-screen unit controller (the SDK is not served by a
// registry). It has no ad to show: show does nothing.
package com.fyber.inneractive.sdk.external;

import android.app.Activity;

public class InneractiveFullscreenUnitController implements InneractiveUnitController {
    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData listener) {
    }

    public void addContentController(InneractiveFullscreenVideoContentController controller) {
    }

    public void show(Activity activity) {
    }

    @Override
    public void destroy() {
    }
}
