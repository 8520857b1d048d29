// Stand-in for the player SDK's advertising listener interfaces: one callback each, taking its event.
package com.jwplayer.pub.api.events.listeners;

import com.jwplayer.pub.api.events.AdClickEvent;
import com.jwplayer.pub.api.events.AdCompleteEvent;
import com.jwplayer.pub.api.events.AdErrorEvent;
import com.jwplayer.pub.api.events.AdImpressionEvent;
import com.jwplayer.pub.api.events.AdPauseEvent;
import com.jwplayer.pub.api.events.AdPlayEvent;
import com.jwplayer.pub.api.events.AdRequestEvent;
import com.jwplayer.pub.api.events.AdSkippedEvent;
import com.jwplayer.pub.api.events.BeforeCompleteEvent;
import com.jwplayer.pub.api.events.EventListener;

public interface AdvertisingEvents {
    interface OnAdPlayListener extends EventListener {
        void onAdPlay(AdPlayEvent event);
    }

    interface OnAdPauseListener extends EventListener {
        void onAdPause(AdPauseEvent event);
    }

    interface OnAdCompleteListener extends EventListener {
        void onAdComplete(AdCompleteEvent event);
    }

    interface OnAdSkippedListener extends EventListener {
        void onAdSkipped(AdSkippedEvent event);
    }

    interface OnAdClickListener extends EventListener {
        void onAdClick(AdClickEvent event);
    }

    interface OnAdErrorListener extends EventListener {
        void onAdError(AdErrorEvent event);
    }

    interface OnAdRequestListener extends EventListener {
        void onAdRequest(AdRequestEvent event);
    }

    interface OnAdImpressionListener extends EventListener {
        void onAdImpression(AdImpressionEvent event);
    }

    interface OnBeforeCompleteListener extends EventListener {
        void onBeforeComplete(BeforeCompleteEvent event);
    }
}
