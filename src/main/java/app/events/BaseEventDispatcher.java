/*
 * Keeps one listener set per event-type ordinal and delivers events asynchronously through an
 * Android Handler. Callers register with addListener, which checks that the listener implements
 * the interface the event type names. post then queues a dispatch call on the handler, and a
 * subclass's dispatch casts and invokes the listeners for that ordinal.
 */
package app.events;

import android.os.Handler;

import com.jwplayer.pub.api.events.Event;
import com.jwplayer.pub.api.events.EventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class BaseEventDispatcher<T extends Enum<T> & eventtypes.EventType3> implements EventTyped<T> {
    /**
     * Keyed by ordinal, so one instance serves one enum type; sets are created lazily and never
     * removed.
     */
    public final Map<Integer, CopyOnWriteArraySet<EventListener>> listenersByType = new HashMap<>();
    public final Handler handler;

    public BaseEventDispatcher(Handler handler) {
        this.handler = handler;
    }

    public final void post(T t, Event event) {
        Set<EventListener> listeners = listenersByType.get(t.ordinal());
        // With no listeners at post time the event is discarded, not queued; a listener added
        // later never sees it.
        if (listeners != null && listeners.size() != 0) {
            // The lambda holds the live set, so listeners added before the handler runs still
            // receive the event.
            handler.post(() -> dispatch(t, listeners, event));
        }
    }

    public final boolean addListener(T event, EventListener listener) {
        checkListenerType(event, listener);
        int ordinal = event.ordinal();
        ensureListenerSet(ordinal);
        Set<EventListener> listeners = listenersByType.get(ordinal);
        // Returns false when the same listener is already registered for this type.
        return Objects.requireNonNull(listeners).add(listener);
    }

    public final boolean removeListener(T event, EventListener listener) {
        checkListenerType(event, listener);
        int ordinal = event.ordinal();
        // Removing from a never-used type creates an empty set and returns false.
        ensureListenerSet(ordinal);
        Set<EventListener> listeners = listenersByType.get(ordinal);
        return Objects.requireNonNull(listeners).remove(listener);
    }

    private void ensureListenerSet(int i) {
        if (listenersByType.get(Integer.valueOf(i)) == null) {
            listenersByType.put(Integer.valueOf(i), new CopyOnWriteArraySet<>());
        }
    }

    public static void checkListenerType(Enum event, EventListener listener) {
        Class<? extends EventListener> expectedListener = ((eventtypes.EventType3) event).getListenerType();

        if (!expectedListener.isInstance(listener)) {
            // Thrown at registration, so a wrong listener fails early rather than with a
            // ClassCastException during dispatch.
            throw new RuntimeException(listener.getClass().getSimpleName() + " must implement the " + expectedListener.getSimpleName() + " interface!");
        }
    }

    public abstract void dispatch(T event, Set<EventListener> listeners, Event eventObject);
}
