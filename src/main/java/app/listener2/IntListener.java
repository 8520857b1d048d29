package app.listener2;

import app.event.Listener;
import app.event.IntEvent;

/**
 * One callback that receives an IntEvent; nothing else is declared beyond Listener.
 */
public interface IntListener extends AdBreakListener {
    void onInt(IntEvent event);

    /** The ad-break end's dispatcher (AdEventDispatcher) calls its listeners as AdBreakListener. */
    @Override
    default void onAdBreakEnd(IntEvent event) {
        onInt(event);
    }
}
