package app.listener2;

import app.event.BooleanEvent;

/**
 * The listener of ViewEventDispatcher's one event (a BooleanEvent, whose dispatcher calls
 * onBoolean) under the name app/player/control/PlayerPresenter implements it by: onPlaylistItem.
 */
public interface BannerService extends BooleanListener {
    void onPlaylistItem(BooleanEvent event);

    @Override
    default void onBoolean(BooleanEvent event) {
        onPlaylistItem(event);
    }
}
