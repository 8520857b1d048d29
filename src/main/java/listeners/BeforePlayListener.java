package listeners;

import app.listener2.RestartListener;

/**
 * The before-play listener (AdEventType.BEFORE_PLAY, whose dispatcher calls onRestart) under the
 * name and method app/player/ui/MediaInfoViewModel implements it by.
 */
public interface BeforePlayListener extends RestartListener {
    void onBeforePlay();

    @Override
    default void onRestart() {
        onBeforePlay();
    }
}
