package app.listener2;

import app.event.MuteEvent;

/**
 * The two events app/player/ui/RelatedPlaylistPresenter registers for that no other interface of
 * it hears: the mute/content event (ContentEvents.CONTENT_CHANGE, whose dispatcher calls onMute)
 * and playlist complete (PlaylistEvent.PLAYLIST_COMPLETE, whose dispatcher calls onSimple), under
 * the presenter's method names.
 */
public interface PlaylistTitleListener extends MuteListener, SimpleListener {
    void onMuteChanged(MuteEvent event);

    void startCountdown();

    @Override
    default void onMute(MuteEvent event) {
        onMuteChanged(event);
    }

    @Override
    default void onSimple() {
        startCountdown();
    }
}
