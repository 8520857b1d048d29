/*
 * Hides the controls through the presenter's visibility manager, clears its focus, then sets
 * autoHideVisible to true.
 */
package app.player.ui;

public final class HideControlsTask implements Runnable {

    private final AutoHidePresenter presenter;

    @Override
    public final void run() {
        presenter.player.scheduleHide();
        presenter.player.setFocused(false);
        presenter.autoHideVisible.setValue(true);
    }

    public HideControlsTask(AutoHidePresenter presenter) {
        this.presenter = presenter;
    }
}
