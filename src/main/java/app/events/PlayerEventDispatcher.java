/*
 * Delivers player lifecycle events by ordinal: ready (1) and setup error (2) go to
 * VideoPlayerEvents listeners, while ordinal 0 casts both the event and each listener to the types
 * as named and calls their a method. Each branch casts the event object once, then loops over the
 * registered listeners in set order. Other ordinals reach default and are dropped.
 */
package app.events;

import android.os.Handler;

import com.jwplayer.pub.api.events.Event;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.ReadyEvent;
import com.jwplayer.pub.api.events.SetupErrorEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;

import java.util.Set;

public final class PlayerEventDispatcher extends BaseEventDispatcher {

    public PlayerEventDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final public void dispatch(Enum e, Set listeners, Event eventObject) {
        final eventtypes.PlayerEvent type = (eventtypes.PlayerEvent) e;

        // Cases are the ordinals of the event type constants.
        switch (type.ordinal()) {
            case 0: {
                // Unlike the other cases, this event and listener are not VideoPlayerEvents types.
                com.jwplayer.b.a.a.d_2 internalEvent = (com.jwplayer.b.a.a.d_2) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final com.jwplayer.b.a.a.a_2.b_2 internalListener = (com.jwplayer.b.a.a.a_2.b_2) listener;
                    internalListener.a(internalEvent);
                }
                return;
            }
            case 1: {
                ReadyEvent readyEvent = (ReadyEvent) eventObject;
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final VideoPlayerEvents.OnReadyListener readyListener = (VideoPlayerEvents.OnReadyListener) listener;
                    readyListener.onReady(readyEvent);
                }
                return;
            }
            case 2: {
                SetupErrorEvent setupErrorEvent = (SetupErrorEvent) eventObject;
                // When an event arrives through post, these listeners run on the handler's thread,
                // not on the thread that posted it.
                for (final EventListener listener : (Set<EventListener>) listeners) {
                    final VideoPlayerEvents.OnSetupErrorListener errorListener = (VideoPlayerEvents.OnSetupErrorListener) listener;
                    errorListener.onSetupError(setupErrorEvent);
                }
                return;
            }
            default:
                break;
        }
    }
}
