package app.listener2;

import app.event.MuteEvent;

/**
 * The viewability listener (ContentEvents.CONTENT, whose dispatcher calls onMute) under the name
 * and method app/player/ui/NextUpPresenter implements it by.
 */
public interface ContentListener extends MuteListener {
    void onPlaylistModeChanged(MuteEvent event);

    @Override
    default void onMute(MuteEvent event) {
        onPlaylistModeChanged(event);
    }
}
