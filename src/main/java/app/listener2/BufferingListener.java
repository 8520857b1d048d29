package app.listener2;

import app.event.Listener;

/**
 * The callback takes no parameters: the player started buffering.
 */
public interface BufferingListener extends Listener {
    void onBuffering();
}
