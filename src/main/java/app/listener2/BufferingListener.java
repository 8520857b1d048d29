package app.listener2;

import app.event.Listener;

/**
 * The callback takes no parameters: the player started buffering. The buffer event's dispatcher
 * (ErrorDispatcher) calls its listeners as SkipListener; this forwards that call here.
 */
public interface BufferingListener extends SkipListener {
    void onBuffering();

    @Override
    default void onSkip() {
        onBuffering();
    }
}
