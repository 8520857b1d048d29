package app.listener2;

import app.event.Listener;

/**
 * The callback takes no parameters, so implementers receive no event payload.
 */
public interface IdleListener extends ShowListener2 {
    void onIdle();

    /** The idle event's dispatcher (ErrorDispatcher) calls its listeners as ShowListener2. */
    @Override
    default void onShow() {
        onIdle();
    }
}
