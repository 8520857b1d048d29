/*
 * Routes each posted ad event to its listeners by switching on the AdEventType ordinal. Every case
 * casts the shared EventBase to the event class for that position, then calls one listener method
 * on each member of the set. Some listener methods take the event and some take nothing, but every
 * case still casts, so a mismatched event object throws ClassCastException before any listener
 * runs. The base EventDispatcher supplies the listener set and runs this method on the handler's
 * thread. PlayerEventDispatcher subscribes here to learn when ad breaks begin and end.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import app.event.EventBase;
import app.event.Listener;
import app.event.IndexedEvent;
import app.event.IntEvent;
import app.event.PlainEvent;
import app.event.BareEvent;
import app.event.EmptyEvent;
import app.event.IntPositionEvent;
import app.event.StringPairEvent;
import app.event.TimeEvent;
import app.event.ItemListEvent;
import app.event.SeekEvent;
import app.event.FinishEvent;
import app.event.StartEvent;
import app.event.ReadyEvent;
import app.event.SourceEvent;
import app.event.MetaEvent;
import app.event.ErrorEvent;
import app.event.StringEvent;
import app.event.HideEvent;
import app.event.PositionEvent;
import app.event.RestartEvent;
import app.event.ResumeEvent;
import app.event.ConfigEvent;
import app.listener2.IndexedListener;
import app.listener2.AdBreakListener;
import app.listener2.PlainListener;
import app.listener2.BareListener;
import app.listener2.EmptyListener;
import app.listener2.IntPositionListener;
import app.listener2.StringPairListener;
import app.listener2.TimeListener;
import app.listener2.ItemListListener;
import app.listener2.SeekListener;
import app.listener2.FinishListener;
import app.listener2.AdLoadedListener;
import app.listener2.ReadyListener;
import app.listener2.SourceListener;
import app.listener2.MetaListener;
import app.listener2.ErrorListener;
import app.listener2.StringListener;
import app.listener2.AdStartedListener;
import app.listener2.PositionListener;
import app.listener2.RestartListener;
import app.listener2.ResumeListener;
import app.listener2.ConfigListener;
import app.eventtype.AdEventType;

/**
 * Adds no state of its own; the handler passed to the base class decides which thread runs
 * dispatchEvent.
 */
public final class AdEventDispatcher extends EventDispatcher<AdEventType> {
    public AdEventDispatcher(Handler handler) {
        super(handler);
    }

    /**
     * Runs once per posted event with the set that postEvent captured. The sets are
     * CopyOnWriteArraySet instances, so each iterator walks a snapshot, and listeners added or
     * removed during a loop do not affect that pass.
     */
    @Override
    public final void dispatchEvent(AdEventType adEventType, Set<Listener> set, EventBase eventBase) {
        // Cases are the declaration positions of the event types.
        switch (adEventType.ordinal()) {
            // Position 0 feeds IndexedListener.onIndexed, which PlayerEventDispatcher uses to
            // decide from the event's index whether an ad break is active.
            case 0:
                // Casting once here, rather than per listener, makes a wrong EventBase subtype
                // throw before the first callback. The listener casts below rely on addListener
                // having checked each listener against the event type's listener class.
                IndexedEvent indexedEvent = (IndexedEvent) eventBase;
                Iterator<Listener> it = set.iterator();
                while (it.hasNext()) {
                    ((IndexedListener) it.next()).onIndexed(indexedEvent);
                }
                // Each case returns, so control never falls through into the next case's casts.
                return;
            case 1:
                // onAdBreakEnd is the call PlayerEventDispatcher uses to clear its ad-break flag.
                IntEvent intEvent = (IntEvent) eventBase;
                Iterator<Listener> it2 = set.iterator();
                while (it2.hasNext()) {
                    ((AdBreakListener) it2.next()).onAdBreakEnd(intEvent);
                }
                return;
            case 2:
                PlainEvent plainEvent = (PlainEvent) eventBase;
                Iterator<Listener> it3 = set.iterator();
                while (it3.hasNext()) {
                    ((PlainListener) it3.next()).onPlainEvent();
                }
                return;
            case 3:
                BareEvent bareEvent = (BareEvent) eventBase;
                Iterator<Listener> it4 = set.iterator();
                while (it4.hasNext()) {
                    ((BareListener) it4.next()).onBare(bareEvent);
                }
                return;
            // Positions 2, 4, 7, 9, 10, 15, 17, 19 and 21 call methods that take no arguments, yet
            // their casts still reject an event of the wrong class.
            case 4:
                EmptyEvent emptyEvent = (EmptyEvent) eventBase;
                Iterator<Listener> it5 = set.iterator();
                while (it5.hasNext()) {
                    ((EmptyListener) it5.next()).onEmpty();
                }
                return;
            case 5:
                // Cases that carry data hand the same event instance to every listener, in the
                // order the listeners were added to the set.
                IntPositionEvent intPositionEvent = (IntPositionEvent) eventBase;
                Iterator<Listener> it6 = set.iterator();
                while (it6.hasNext()) {
                    ((IntPositionListener) it6.next()).onIntPosition(intPositionEvent);
                }
                return;
            case 6:
                StringPairEvent stringPairEvent = (StringPairEvent) eventBase;
                Iterator<Listener> it7 = set.iterator();
                while (it7.hasNext()) {
                    ((StringPairListener) it7.next()).onStringPair(stringPairEvent);
                }
                return;
            case 7:
                TimeEvent timeEvent = (TimeEvent) eventBase;
                Iterator<Listener> it8 = set.iterator();
                while (it8.hasNext()) {
                    ((TimeListener) it8.next()).onTime();
                }
                return;
            case 8:
                ItemListEvent itemListEvent = (ItemListEvent) eventBase;
                Iterator<Listener> it9 = set.iterator();
                while (it9.hasNext()) {
                    ((ItemListListener) it9.next()).onItemList(itemListEvent);
                }
                return;
            // Positions 11 and 12 are listed before 9 and 10. The switch matches by value, so the
            // order of the cases does not change routing.
            case 11:
                SeekEvent seekEvent = (SeekEvent) eventBase;
                Iterator<Listener> it10 = set.iterator();
                while (it10.hasNext()) {
                    ((SeekListener) it10.next()).onSeek(seekEvent);
                }
                return;
            case 12:
                FinishEvent finishEvent = (FinishEvent) eventBase;
                Iterator<Listener> it11 = set.iterator();
                while (it11.hasNext()) {
                    ((FinishListener) it11.next()).onFinish(finishEvent);
                }
                return;
            case 9:
                StartEvent startEvent = (StartEvent) eventBase;
                Iterator<Listener> it12 = set.iterator();
                while (it12.hasNext()) {
                    ((AdLoadedListener) it12.next()).onAdLoaded();
                }
                return;
            case 10:
                ReadyEvent readyEvent = (ReadyEvent) eventBase;
                Iterator<Listener> it13 = set.iterator();
                while (it13.hasNext()) {
                    ((ReadyListener) it13.next()).onReady();
                }
                return;
            case 13:
                SourceEvent sourceEvent = (SourceEvent) eventBase;
                Iterator<Listener> it14 = set.iterator();
                while (it14.hasNext()) {
                    ((SourceListener) it14.next()).onSource(sourceEvent);
                }
                return;
            case 14:
                MetaEvent metaEvent = (MetaEvent) eventBase;
                Iterator<Listener> it15 = set.iterator();
                while (it15.hasNext()) {
                    ((MetaListener) it15.next()).onMeta(metaEvent);
                }
                return;
            case 15:
                ErrorEvent errorEvent = (ErrorEvent) eventBase;
                Iterator<Listener> it16 = set.iterator();
                while (it16.hasNext()) {
                    ((ErrorListener) it16.next()).onError();
                }
                return;
            case 16:
                StringEvent stringEvent = (StringEvent) eventBase;
                Iterator<Listener> it17 = set.iterator();
                while (it17.hasNext()) {
                    ((StringListener) it17.next()).onString(stringEvent);
                }
                return;
            // Position 17 pairs a HideEvent with AdStartedListener.onAdStarted. The pairing is
            // made by position alone, so the event and listener names need not correspond.
            case 17:
                HideEvent hideEvent = (HideEvent) eventBase;
                Iterator<Listener> it18 = set.iterator();
                while (it18.hasNext()) {
                    ((AdStartedListener) it18.next()).onAdStarted();
                }
                return;
            case 18:
                PositionEvent positionEvent = (PositionEvent) eventBase;
                Iterator<Listener> it19 = set.iterator();
                while (it19.hasNext()) {
                    ((PositionListener) it19.next()).onPosition(positionEvent);
                }
                return;
            case 19:
                RestartEvent restartEvent = (RestartEvent) eventBase;
                Iterator<Listener> it20 = set.iterator();
                while (it20.hasNext()) {
                    ((RestartListener) it20.next()).onRestart();
                }
                return;
            case 20:
                ResumeEvent resumeEvent = (ResumeEvent) eventBase;
                Iterator<Listener> it21 = set.iterator();
                while (it21.hasNext()) {
                    ((ResumeListener) it21.next()).onResume(resumeEvent);
                }
                return;
            case 21:
                ConfigEvent configEvent = (ConfigEvent) eventBase;
                Iterator<Listener> it22 = set.iterator();
                while (it22.hasNext()) {
                    ((ConfigListener) it22.next()).onConfig();
                }
                return;
            // Any ordinal without a case, including any above 21, is dropped without notice, even
            // when listeners are registered for it.
            default:
                return;
        }
    }
}
