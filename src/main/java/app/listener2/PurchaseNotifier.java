package app.listener2;

import app.event.LoopEvent;

/**
 * The loop listener (ViewEventType.LOOP, whose dispatcher calls onLoop) under the name
 * app/playback/PlayerHost implements it by.
 */
public interface PurchaseNotifier extends LoopListener {
    void onLoopEvent(LoopEvent event);

    @Override
    default void onLoop(LoopEvent event) {
        onLoopEvent(event);
    }
}
