package app.listener2;

/**
 * The playlist-complete listener (PlaylistEvent.PLAYLIST_COMPLETE, whose dispatcher calls
 * onSimple) under the name and method app/player/ui/PlayerControlsViewModel implements it by.
 */
public interface CompleteListener extends SimpleListener {
    void onComplete();

    @Override
    default void onSimple() {
        onComplete();
    }
}
