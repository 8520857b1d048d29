package app.binding;

/**
 * The player view's binding to its activity, which player/core/PlayerController prepares before the
 * presenter switches fullscreen.
 */
public interface PlayerBinding {
    void prepareFullscreen();

    /** Switches the view into or out of fullscreen (app/player/control/PlayerPresenter's posted change). */
    void setFullscreen(boolean fullscreen);
}
