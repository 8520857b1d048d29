package app.listener2;

/**
 * The callback takes no parameters, so implementers receive no event payload. The media
 * dispatcher calls onStop; the playlist dispatcher's PLAYLIST_COMPLETE calls its listeners as
 * SimpleListener (app/ui/controls/ControlsVisibilityManager subscribes there by this name).
 */
public interface StopListener extends SimpleListener {
    void onStop();

    @Override
    default void onSimple() {
        onStop();
    }
}
