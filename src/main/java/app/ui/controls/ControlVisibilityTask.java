/*
 * Runnable that applies one stored visibility value to a presenter when run, so the change can be
 * posted to a handler; with a null presenter, running it does nothing.
 */
package app.ui.controls;

import app.player.ui.ControlsVisibilityPresenter;

public final class ControlVisibilityTask implements Runnable {
    public final ControlsVisibilityPresenter menuControl;
    public final boolean visible;

    public ControlVisibilityTask(ControlsVisibilityPresenter menuControl, boolean visible) {
        this.menuControl = menuControl;
        this.visible = visible;
    }

    @Override
    public final void run() {
        ControlsVisibilityPresenter menuControl = this.menuControl;
        if (menuControl != null) {
            menuControl.updateVisibility(visible);
        }
    }
}
