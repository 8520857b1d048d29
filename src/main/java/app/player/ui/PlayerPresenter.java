/*
 * Adds a PlayerContext to the controls visibility base so that subclasses can request the timed
 * hiding of the controls; onRelease drops it.
 */
package app.player.ui;

import androidx.annotation.NonNull;

import app.dispatch.MediaEventDispatcher;
import app.ui.controls.ControlsVisibilityManager;
import app.ui.controls.PlayerContext;

public abstract class PlayerPresenter
extends ControlsVisibilityPresenter {
    public PlayerContext controller;

    public PlayerPresenter(@NonNull MediaEventDispatcher mediaEventDispatcher, @NonNull PlayerContext playerContext) {
        super(mediaEventDispatcher);
        this.controller = playerContext;
    }

    @Override
    public void onRelease() {
        super.onRelease();
        this.controller = null;
    }

    /**
     * Precondition: the context passed in must be a ControlsVisibilityManager, and this must not
     * run after onRelease.
     */
    public final void scheduleControlsHide() {
        ((ControlsVisibilityManager) this.controller).scheduleHide();
    }
}
