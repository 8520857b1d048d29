package app.holder;

import android.os.Handler;

import viewability.TrackingSession;

/**
 * Holds the player view's binding (the view tracker factory's TrackingSession, an
 * app.binding.PlayerBinding); it stays null until one is set, and player/core/PlayerController then skips the fullscreen preparation.
 */
public final class BindingHolder {
    public TrackingSession binding;
    /** Whether the view is in fullscreen, as app/player/control/PlayerPresenter last set it. */
    public boolean fullscreen;
    /** The handler app/player/control/PlayerPresenter posts a fullscreen change to. */
    public final Handler handler;

    public BindingHolder(Handler handler) {
        this.handler = handler;
    }
}
