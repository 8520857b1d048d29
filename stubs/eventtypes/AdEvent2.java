// Stand-in for the player SDK's advertising event types (eventtypes.AdEvent2; no file of the tree
// holds it), in the order the ad event dispatcher's cases take them; each names the listener
// interface its subscribers implement.
package eventtypes;

import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;

public enum AdEvent2 implements EventType3 {
    AD_BREAK_START(AdvertisingEvents.OnAdBreakStartListener.class),
    AD_BREAK_END(AdvertisingEvents.OnAdBreakEndListener.class),
    AD_BREAK_IGNORED(AdvertisingEvents.OnAdBreakIgnoredListener.class),
    AD_CLICK(AdvertisingEvents.OnAdClickListener.class),
    AD_COMPANIONS(AdvertisingEvents.OnAdCompanionsListener.class),
    AD_COMPLETE(AdvertisingEvents.OnAdCompleteListener.class),
    AD_ERROR(AdvertisingEvents.OnAdErrorListener.class),
    AD_WARNING(AdvertisingEvents.OnAdWarningListener.class),
    AD_IMPRESSION(AdvertisingEvents.OnAdImpressionListener.class),
    AD_META(AdvertisingEvents.OnAdMetaListener.class),
    AD_PAUSE(AdvertisingEvents.OnAdPauseListener.class),
    AD_PLAY(AdvertisingEvents.OnAdPlayListener.class),
    AD_REQUEST(AdvertisingEvents.OnAdRequestListener.class),
    AD_SCHEDULE(AdvertisingEvents.OnAdScheduleListener.class),
    AD_SKIPPED(AdvertisingEvents.OnAdSkippedListener.class),
    AD_STARTED(AdvertisingEvents.OnAdStartedListener.class),
    AD_TIME(AdvertisingEvents.OnAdTimeListener.class),
    BEFORE_PLAY(AdvertisingEvents.OnBeforePlayListener.class),
    BEFORE_COMPLETE(AdvertisingEvents.OnBeforeCompleteListener.class),
    AD_VIEWABLE_IMPRESSION(AdvertisingEvents.OnAdViewableImpressionListener.class);

    private final Class<? extends EventListener> listenerType;

    AdEvent2(Class<? extends EventListener> listenerType) {
        this.listenerType = listenerType;
    }

    @Override
    public Class<? extends EventListener> getListenerType() {
        return listenerType;
    }
}
