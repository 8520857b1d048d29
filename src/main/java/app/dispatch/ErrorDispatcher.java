/*
 * Routes nine playback event types to their listener interfaces through handleEvent, which
 * overrides PlayerEventDispatcher. Each case casts the raw event to its concrete class and each
 * listener to the matching interface, then notifies the listeners in set iteration order. The
 * constructor passes the level and ad dispatchers on to the base class.
 */
package app.dispatch;

import android.os.Handler;

import java.util.Set;

import app.event.BlankEvent;
import app.event.DoubleEvent;
import app.event.EventBase;
import app.event.Listener;
import app.event.NamedIntEvent;
import app.event.NamedStringEvent;
import app.event.NoArgEvent;
import app.event.PauseEvent;
import app.event.ShowEvent2;
import app.event.SkipEvent;
import app.event.SourceRefEvent;
import app.listener2.BlankListener;
import app.listener2.DoubleListener;
import app.listener2.NamedIntListener;
import app.listener2.NamedStringListener;
import app.listener2.NoArgListener;
import app.listener2.PauseListener;
import app.listener2.ShowListener2;
import app.listener2.SkipListener;
import app.listener2.SourceRefListener;
import app.eventtype.PlaybackEventType;

public final class ErrorDispatcher extends PlayerEventDispatcher<PlaybackEventType> {
    public ErrorDispatcher(Handler handler, LevelDispatcher levelDispatcher, AdEventDispatcher adDispatcher) {
        // ERROR and WARNING go to the base constructor: they are delivered even during an ad break.
        super(handler, levelDispatcher, adDispatcher, new PlaybackEventType[]{PlaybackEventType.ERROR, PlaybackEventType.WARNING});
    }

    @Override
    public final void handleEvent(PlaybackEventType eventType, Set<Listener> listeners, EventBase rawEvent) {
        // Constants outside the nine cases leave the switch and notify no one. A null eventType
        // throws NullPointerException at the switch.
        switch ((PlaybackEventType) eventType) {
            // PLAY, PAUSE, COMPLETE, ERROR and RATE_CHANGE pass the typed event on, so all
            // listeners receive the same instance.
            case PLAY:
                // The event cast runs before the loop, so a wrong event class throws
                // ClassCastException even when the listener set is empty.
                BlankEvent blankEvent = (BlankEvent) rawEvent;
                // A PLAY listener that does not implement BlankListener throws ClassCastException,
                // and listeners after it in the set are not reached. The same holds in every case
                // below.
                for (Listener listener : listeners) {
                    ((BlankListener) listener).onBlank(blankEvent);
                }
                break;
			case PAUSE:
                SourceRefEvent sourceRefEvent = (SourceRefEvent) rawEvent;
                for (Listener listener : listeners) {
                    ((SourceRefListener) listener).onSourceRef(sourceRefEvent);
                }
                break;
			// BUFFER, IDLE, FIRST_FRAME and WARNING listeners receive no event object. The cast only
			// checks its class.
			case BUFFER:
                SkipEvent skipEvent = (SkipEvent) rawEvent;
                for (Listener listener : listeners) {
                    ((SkipListener) listener).onSkip();
                }
                break;
			// As with BUFFER, the ShowEvent2 local is never passed on, and listeners only get
			// onShow.
			case IDLE:
                ShowEvent2 showEvent2 = (ShowEvent2) rawEvent;
                for (Listener listener : listeners) {
                    ((ShowListener2) listener).onShow();
                }
                break;
			case COMPLETE:
                NoArgEvent noArgEvent = (NoArgEvent) rawEvent;
                for (Listener listener : listeners) {
                    ((NoArgListener) listener).onNoArg(noArgEvent);
                }
                break;
			case FIRST_FRAME:
                PauseEvent pauseEvent = (PauseEvent) rawEvent;
                for (Listener listener : listeners) {
                    ((PauseListener) listener).onPause();
                }
                break;
			case ERROR:
                NamedIntEvent namedIntEvent = (NamedIntEvent) rawEvent;
                for (Listener listener : listeners) {
                    ((NamedIntListener) listener).onNamedInt(namedIntEvent);
                }
                break;
			// WARNING listeners get onNamedString with no argument, so no field of the
			// NamedStringEvent reaches them.
			case WARNING:
                NamedStringEvent namedStringEvent = (NamedStringEvent) rawEvent;
                for (Listener listener : listeners) {
                    ((NamedStringListener) listener).onNamedString();
                }
                break;
			case RATE_CHANGE:
                DoubleEvent doubleEvent = (DoubleEvent) rawEvent;
                for (Listener listener : listeners) {
                    ((DoubleListener) listener).onDouble(doubleEvent);
                }
                break;
			
        }
    }
}
