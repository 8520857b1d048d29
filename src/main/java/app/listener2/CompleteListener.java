package app.listener2;

/**
 * The no-argument listener two first-commit files implement by this name and method: the
 * playlist-complete listener of app/player/ui/PlayerControlsViewModel (PlaylistEvent.PLAYLIST_COMPLETE,
 * whose dispatcher calls onSimple) and, by elimination, the before-play listener of
 * app/player/control/ActivityVolumeController (AdEventType.BEFORE_PLAY, whose dispatcher calls
 * onRestart; its COMPLETE and PAUSE listeners are NoArgListener and SourceRefListener).
 */
public interface CompleteListener extends SimpleListener, RestartListener {
    void onComplete();

    @Override
    default void onSimple() {
        onComplete();
    }

    @Override
    default void onRestart() {
        onComplete();
    }
}
