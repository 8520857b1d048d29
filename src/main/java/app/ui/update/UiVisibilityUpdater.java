package app.ui.update;

import app.helpers.AppUtils;
import app.ui.controls.ControlsHolder;

import playback.ControlType;

/**
 * The visibility pass player/core/PlayerController.configure queues on the controls holder's handler
 * when it runs off the main thread: the same pass its main-thread branch runs in place, every
 * control type handed to AppUtils.handleDependency with the holder's view registry.
 */
public final class UiVisibilityUpdater implements Runnable {
    public final ControlsHolder holder;
    public final AppUtils helper;

    public UiVisibilityUpdater(ControlsHolder holder, AppUtils helper) {
        this.holder = holder;
        this.helper = helper;
    }

    @Override
    public final void run() {
        for (ControlType controlType : ControlType.values()) {
            AppUtils.handleDependency(holder.registry, controlType);
        }
    }
}
