// Stand-in for the Fyber (DT Exchange) ad SDK's full-screen unit controller (the SDK is not served by a
// registry). show puts its spot's plain ad on the screen (adstandin.PlainAd) and tells the events
// listener the impression (with the demand source "Fyber" and no price), a tap on it as a click
// and the user leaving it as the dismissal.
package com.fyber.inneractive.sdk.external;

import adstandin.PlainAd;
import android.app.Activity;
import kotlin.Unit;

public class InneractiveFullscreenUnitController implements InneractiveUnitController {
    InneractiveAdSpot spot;
    private InneractiveFullscreenAdEventsListenerWithImpressionData listener;

    public void setEventsListener(InneractiveFullscreenAdEventsListenerWithImpressionData listener) {
        this.listener = listener;
    }

    public void addContentController(InneractiveFullscreenVideoContentController controller) {
    }

    public void show(Activity activity) {
        InneractiveAdSpot shown = spot;
        if (shown == null || !shown.isReady()) {
            return;
        }
        InneractiveFullscreenAdEventsListenerWithImpressionData events = listener;
        PlainAd.showFullScreen(activity, "Fyber",
                () -> {
                    if (events != null) {
                        events.onAdImpression(shown);
                        events.onAdImpression(shown, new ImpressionData(null, "Fyber"));
                    }
                    return Unit.INSTANCE;
                },
                () -> { if (events != null) events.onAdClicked(shown); return Unit.INSTANCE; },
                () -> {
                    shown.destroy();
                    if (events != null) events.onAdDismissed(shown);
                    return Unit.INSTANCE;
                });
    }

    @Override
    public void destroy() {
        listener = null;
    }
}
