package app.listener2;

import app.event.DurationEvent;

/**
 * The seek listener (TimeEventType.SEEK, whose dispatcher calls onDuration; the presenter names it
 * SeekListener, a name the build gives the ad-meta listener) under the name and method
 * app/player/ui/NextUpPresenter implements it by.
 */
public interface PlaylistDismissedListener extends DurationListener {
    void onPlaylistDismissed(DurationEvent event);

    @Override
    default void onDuration(DurationEvent event) {
        onPlaylistDismissed(event);
    }
}
