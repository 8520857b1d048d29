package app.listener2;

/**
 * The before-play listener (AdEventType.BEFORE_PLAY, whose dispatcher calls onRestart) under the
 * name and method its subscribers implement it by.
 */
public interface OnBeforePlayListener extends RestartListener {
    void hideAdOverlay();

    @Override
    default void onRestart() {
        hideAdOverlay();
    }
}
