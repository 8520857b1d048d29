/*
 * Base for the typed dispatchers. Listeners are stored per enum ordinal, and each one is checked
 * against the listener interface its event type declares. postEvent then schedules the subclass's
 * dispatchEvent on the handler, passing the current set.
 */
package app.dispatch;

import android.os.Handler;

import java.util.HashMap;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import app.event.EventBase;
import app.event.Listener;
import eventtype.EventType;

public abstract class EventDispatcher<T extends Enum<T> & EventType> implements com.longtailvideo.jwplayer.f.a.a.h_2<T> {
    public final Handler handler;
    /**
     * Keys are Integer ordinals and values are CopyOnWriteArraySets, created lazily by addListener
     * and removeListener.
     */
    public final HashMap listeners = new HashMap();

    public EventDispatcher(Handler handler) {
        this.handler = handler;
    }

    /**
     * Failing here, at registration, stops a wrong listener from causing a ClassCastException
     * later inside dispatchEvent.
     */
    public static void checkListener(Enum event, Listener listener) {
        Class listenerClass = ((EventType) event).getListenerClass();
        if (!listenerClass.isInstance(listener)) {
            throw new RuntimeException(listener.getClass().getSimpleName() + " must implement the " + listenerClass.getSimpleName() + " interface!");
        }
    }

    public final boolean addListener(T event, Listener listener) {
        checkListener(event, listener);
        int ordinal = event.ordinal();
        HashMap hashMap = this.listeners;
        if (hashMap.get(ordinal) == null) {
            hashMap.put(ordinal, new CopyOnWriteArraySet());
        }
        CopyOnWriteArraySet copyOnWriteArraySet = (CopyOnWriteArraySet) hashMap.get(ordinal);
        Objects.requireNonNull(copyOnWriteArraySet);
        // The set ignores duplicates, so adding a listener already registered for this type
        // returns false.
        return copyOnWriteArraySet.add(listener);
    }

    public abstract void dispatchEvent(T event, Set<Listener> set, EventBase eventBase);

    // Listeners are notified on the handler's thread.
    public final void postEvent(T event, EventBase eventBase) {
        Set set = (Set) this.listeners.get(event.ordinal());
        if (set == null || set.size() == 0) {
            return;
        }
        // The live set is captured, not copied, so a listener added after posting but before the
        // runnable runs is notified too.
        this.handler.post(() -> dispatchEvent(event, set, eventBase));
    }

    public final boolean removeListener(T event, Listener listener) {
        checkListener(event, listener);
        int ordinal = event.ordinal();
        HashMap hashMap = this.listeners;
        // For a type with no set yet, an empty one is created first, so remove returns false
        // instead of failing.
        if (hashMap.get(ordinal) == null) {
            hashMap.put(ordinal, new CopyOnWriteArraySet());
        }
        CopyOnWriteArraySet copyOnWriteArraySet = (CopyOnWriteArraySet) hashMap.get(ordinal);
        Objects.requireNonNull(copyOnWriteArraySet);
        return copyOnWriteArraySet.remove(listener);
    }
}
