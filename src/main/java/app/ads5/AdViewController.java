/*
 * Forces the web player onto a software layer when an ad event carries value 1, or when a loaded
 * script resource is labelled as JavaScript or VPAID. The constructor keeps only the web player
 * and registers the controller for ad-break-end, ad-skipped and ready events; it does not store
 * the presenter or controller arguments.
 */
package app.ads5;

import app.dispatch.AdEventDispatcher;
import app.dispatch.GroupEventDispatcher;
import app.event.IntEvent;
import app.event.StringEvent;
import app.eventtype.AdEventType;
import app.eventtype.LifecycleEventType;
import app.listener2.AdEventListener;
import app.listener2.AdFinishListener;
import app.listener2.JsResourceListener;
import app.player.control.PlayerPresenter;
import app.playback3.PlayerController;
import web.WebPlayer;

public final class AdViewController implements AdEventListener, JsResourceListener, AdFinishListener {

    public final WebPlayer webView;

    public AdViewController(
            WebPlayer webView,
            PlayerPresenter playerPresenter,
            PlayerController homeViewModel,
            AdEventDispatcher adfinished,
            GroupEventDispatcher readyDispatcher) {
        this.webView = webView;

        adfinished.addListener(AdEventType.AD_BREAK_END, this);
        adfinished.addListener(AdEventType.AD_SKIPPED, this);
        readyDispatcher.addListener(LifecycleEventType.READY, this);
    }

    @Override
    public void onAdFinished() {

    }

    // Layer type 1 is a software layer.
    @Override
    public void onAdEvent(IntEvent dataFetchedEvent) {
        int n = dataFetchedEvent.value;
        // Any other value, e.g. 0, leaves the layer as it is.
        if (n == 1) {
            this.webView.setLayerType(1, null);
        }
    }

    @Override
    public void onJsResourceLoaded(StringEvent stringEvent) {
        String adSlotId = stringEvent.oldLabel;
        // Only these two labels switch the layer; any other label, including null, leaves it
        // unchanged.
        if ("application/javascript".equals(adSlotId) || "vpaid-js".equals(adSlotId)) {
            this.webView.setLayerType(1, null);
        }
    }
}
