package app.listener2;

/**
 * The playlist-complete listener (PlaylistEvent.PLAYLIST_COMPLETE, whose dispatcher calls
 * onSimple; judgement: the controls come back) under the name and method
 * app/player/ui/PlayerViewModel implements it by.
 */
public interface OnPlaylistCompleteListener extends SimpleListener {
    void onResume();

    @Override
    default void onSimple() {
        onResume();
    }
}
