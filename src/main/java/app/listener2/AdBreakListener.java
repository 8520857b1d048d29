package app.listener2;

import app.event.IntEvent;
import app.event.Listener;

/**
 * One callback that receives the IntEvent of an ad break's end; nothing else is declared beyond
 * Listener.
 */
public interface AdBreakListener extends Listener {
    /** The dispatchers call this; app/player/ui/AdBreakPresenter implements it as onAdBreakStart. */
    default void onAdBreakEnd(IntEvent event) {
        onAdBreakStart(event);
    }

    default void onAdBreakStart(IntEvent event) {
    }
}
