// Stand-in for the player SDK's advertising listener interfaces: one callback each, taking its event.
package com.jwplayer.pub.api.events.listeners;

import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakIgnoredEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.AdClickEvent;
import com.jwplayer.pub.api.events.AdCompanionsEvent;
import com.jwplayer.pub.api.events.AdCompleteEvent;
import com.jwplayer.pub.api.events.AdErrorEvent;
import com.jwplayer.pub.api.events.AdImpressionEvent;
import com.jwplayer.pub.api.events.AdMetaEvent;
import com.jwplayer.pub.api.events.AdPauseEvent;
import com.jwplayer.pub.api.events.AdPlayEvent;
import com.jwplayer.pub.api.events.AdRequestEvent;
import com.jwplayer.pub.api.events.AdScheduleEvent;
import com.jwplayer.pub.api.events.AdSkippedEvent;
import com.jwplayer.pub.api.events.AdStartedEvent;
import com.jwplayer.pub.api.events.AdTimeEvent;
import com.jwplayer.pub.api.events.AdViewableImpressionEvent;
import com.jwplayer.pub.api.events.AdWarningEvent;
import com.jwplayer.pub.api.events.BeforeCompleteEvent;
import com.jwplayer.pub.api.events.BeforePlayEvent;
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

    interface OnAdBreakStartListener extends EventListener {
        void onAdBreakStart(AdBreakStartEvent event);
    }

    interface OnAdBreakEndListener extends EventListener {
        void onAdBreakEnd(AdBreakEndEvent event);
    }

    interface OnAdBreakIgnoredListener extends EventListener {
        void onAdBreakIgnored(AdBreakIgnoredEvent event);
    }

    interface OnAdCompanionsListener extends EventListener {
        void onAdCompanions(AdCompanionsEvent event);
    }

    interface OnAdWarningListener extends EventListener {
        void onAdWarning(AdWarningEvent event);
    }

    interface OnAdMetaListener extends EventListener {
        void onAdMeta(AdMetaEvent event);
    }

    interface OnAdScheduleListener extends EventListener {
        void onAdSchedule(AdScheduleEvent event);
    }

    interface OnAdStartedListener extends EventListener {
        void onAdStarted(AdStartedEvent event);
    }

    interface OnAdTimeListener extends EventListener {
        void onAdTime(AdTimeEvent event);
    }

    interface OnBeforePlayListener extends EventListener {
        void onBeforePlay(BeforePlayEvent event);
    }

    interface OnAdViewableImpressionListener extends EventListener {
        void onAdViewableImpression(AdViewableImpressionEvent event);
    }
}
