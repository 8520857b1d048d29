/*
 * Delivers advertising events to registered listeners by switching on the event type's ordinal and
 * calling the matching AdvertisingEvents callback. It extends the raw base type, so dispatch
 * receives an untyped enum and set and casts both, along with the event object. Each case casts
 * the event object once, then casts every listener to the interface it expects and calls it in set
 * iteration order; addListener's type check is what keeps these listener casts from failing. An
 * ordinal without a case reaches default and delivers nothing.
 */
package app.events;

import android.os.Handler;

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
import com.jwplayer.pub.api.events.Event;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;

import java.util.Set;

public final class AdEventDispatcher extends BaseEventDispatcher {

    public AdEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    public final void dispatch(Enum event, Set listeners, Event eventObject) {
        // A ClassCastException here means an enum other than AdEvent2 was posted to this
        // dispatcher.
        final eventtypes.AdEvent2 eventType = (eventtypes.AdEvent2) event;

        // Cases are the ordinals of the event type constants.
        switch (eventType.ordinal()) {
            // This loop calls onAdBreakStart, the callback through which AdAwareEventDispatcher
            // instances raise or clear their flag.
            case 0: {
                // If the posted event object is not an AdBreakStartEvent, this cast throws before
                // any listener runs.
                AdBreakStartEvent adBreakStartEvent = (AdBreakStartEvent) eventObject;
                // Listeners sit in a CopyOnWriteArraySet, so the loop walks a snapshot; adding or
                // removing a listener from inside a callback affects only later dispatches.
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdBreakStartListener adBreakStartListener = (AdvertisingEvents.OnAdBreakStartListener) listener;
                    adBreakStartListener.onAdBreakStart(adBreakStartEvent);
                }
                // Returning after each loop keeps control from falling into the next case; since
                // the labels are not in ordinal order, fall-through would reach an unrelated
                // handler.
                return;
            }
            // Calls onAdBreakEnd, which clears the IMA_DAI flag in AdAwareEventDispatcher
            // instances.
            case 1: {
                AdBreakEndEvent adEvent = (AdBreakEndEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdBreakEndListener adBreakEndListener = (AdvertisingEvents.OnAdBreakEndListener) listener;
                    // An exception thrown by one listener leaves this loop, so listeners later in
                    // the set miss the event.
                    adBreakEndListener.onAdBreakEnd(adEvent);
                }
                return;
            }
            // Break-ignored notifications use their own listener interface, separate from break
            // start and end.
            case 2: {
                AdBreakIgnoredEvent ignoredEvent = (AdBreakIgnoredEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdBreakIgnoredListener adBreakIgnoredListener = (AdvertisingEvents.OnAdBreakIgnoredListener) listener;
                    adBreakIgnoredListener.onAdBreakIgnored(ignoredEvent);
                }
                return;
            }
            // Ordinals 17 and 18 sit here between 2 and 3; a switch matches by value, so their
            // position does not change behavior.
            case 17: {
                // Before-play events are delivered through an AdvertisingEvents listener interface
                // here, not a VideoPlayerEvents one.
                BeforePlayEvent playEvent = (BeforePlayEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnBeforePlayListener beforePlayListener = (AdvertisingEvents.OnBeforePlayListener) listener;
                    beforePlayListener.onBeforePlay(playEvent);
                }
                return;
            }
            // Before-complete follows the same cast-then-loop pattern, using
            // OnBeforeCompleteListener.
            case 18: {
                BeforeCompleteEvent completeEvent = (BeforeCompleteEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnBeforeCompleteListener beforeCompleteListener = (AdvertisingEvents.OnBeforeCompleteListener) listener;
                    beforeCompleteListener.onBeforeComplete(completeEvent);
                }
                return;
            }
            // Every listener receives the same AdClickEvent instance.
            case 3: {
                AdClickEvent clickEvent = (AdClickEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdClickListener adClickListener = (AdvertisingEvents.OnAdClickListener) listener;
                    adClickListener.onAdClick(clickEvent);
                }
                return;
            }
            // The companions event is passed unchanged, as one object, to every listener.
            case 4: {
                AdCompanionsEvent companionsEvent = (AdCompanionsEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdCompanionsListener adCompanionsListener = (AdvertisingEvents.OnAdCompanionsListener) listener;
                    adCompanionsListener.onAdCompanions(companionsEvent);
                }
                return;
            }
            // Ad complete, a separate case from before-complete at ordinal 18.
            case 5: {
                AdCompleteEvent completeEvent = (AdCompleteEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdCompleteListener adCompleteListener = (AdvertisingEvents.OnAdCompleteListener) listener;
                    adCompleteListener.onAdComplete(completeEvent);
                }
                return;
            }
            // Errors here and warnings at ordinal 7 are distinct event types with distinct
            // listener interfaces.
            case 6: {
                AdErrorEvent adErrorEvent = (AdErrorEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdErrorListener adErrorListener = (AdvertisingEvents.OnAdErrorListener) listener;
                    adErrorListener.onAdError(adErrorEvent);
                }
                return;
            }
            case 7: {
                AdWarningEvent warningEvent = (AdWarningEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdWarningListener adWarningListener = (AdvertisingEvents.OnAdWarningListener) listener;
                    adWarningListener.onAdWarning(warningEvent);
                }
                return;
            }
            // Impression at ordinal 8; the viewable impression at ordinal 19 has its own case
            // further down.
            case 8: {
                AdImpressionEvent adImpressionEvent = (AdImpressionEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdImpressionListener adImpressionListener = (AdvertisingEvents.OnAdImpressionListener) listener;
                    adImpressionListener.onAdImpression(adImpressionEvent);
                }
                return;
            }
            case 9: {
                AdMetaEvent adMetaEvent = (AdMetaEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdMetaListener adMetaListener = (AdvertisingEvents.OnAdMetaListener) listener;
                    adMetaListener.onAdMeta(adMetaEvent);
                }
                return;
            }
            // Pause here and play at ordinal 11 are delivered as separate events to separate
            // interfaces.
            case 10: {
                AdPauseEvent adPauseEvent = (AdPauseEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdPauseListener adPauseListener = (AdvertisingEvents.OnAdPauseListener) listener;
                    adPauseListener.onAdPause(adPauseEvent);
                }
                return;
            }
            case 11: {
                AdPlayEvent adPlayEvent = (AdPlayEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdPlayListener adPlayListener = (AdvertisingEvents.OnAdPlayListener) listener;
                    adPlayListener.onAdPlay(adPlayEvent);
                }
                return;
            }
            case 12: {
                AdRequestEvent adRequestEvent = (AdRequestEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdRequestListener adRequestListener = (AdvertisingEvents.OnAdRequestListener) listener;
                    adRequestListener.onAdRequest(adRequestEvent);
                }
                return;
            }
            case 13: {
                AdScheduleEvent scheduleEvent = (AdScheduleEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdScheduleListener adScheduleListener = (AdvertisingEvents.OnAdScheduleListener) listener;
                    adScheduleListener.onAdSchedule(scheduleEvent);
                }
                return;
            }
            case 14: {
                AdSkippedEvent skippedEvent = (AdSkippedEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdSkippedListener adSkippedListener = (AdvertisingEvents.OnAdSkippedListener) listener;
                    adSkippedListener.onAdSkipped(skippedEvent);
                }
                return;
            }
            // Started at ordinal 15 is its own event, apart from play at ordinal 11.
            case 15: {
                AdStartedEvent startedEvent = (AdStartedEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdStartedListener adStartedListener = (AdvertisingEvents.OnAdStartedListener) listener;
                    adStartedListener.onAdStarted(startedEvent);
                }
                return;
            }
            // Each posted time event is delivered individually; nothing here coalesces or
            // throttles them.
            case 16: {
                AdTimeEvent adTimeEvent = (AdTimeEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdTimeListener adTimeListener = (AdvertisingEvents.OnAdTimeListener) listener;
                    adTimeListener.onAdTime(adTimeEvent);
                }
                return;
            }
            // Highest ordinal handled; any ordinal above 19 goes to default.
            case 19: {
                AdViewableImpressionEvent impressionEvent = (AdViewableImpressionEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final AdvertisingEvents.OnAdViewableImpressionListener viewableImpressionListener = (AdvertisingEvents.OnAdViewableImpressionListener) listener;
                    viewableImpressionListener.onAdViewableImpression(impressionEvent);
                }
                return;
            }
            // An AdEvent2 ordinal with no case is dropped without an error.
            default:
                break;
        }
    }
}
