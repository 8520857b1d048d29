package app.banner;

import java.util.ArrayList;

import app.ui.controls.ControlsVisibilityManager;

/**
 * A merged group of posted tasks: kind picks the work, target is what it works on. Only kind 3
 * stands in the tree: app/ui/controls/ControlsVisibilityManager's pending hide, posted hideTimeoutMs
 * after the last play, unlock, focus loss, resume or ad play. When it runs the user has stopped
 * interacting and every registered Hideable is hidden.
 */
public final class DeferredAdTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredAdTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
                ControlsVisibilityManager manager = (ControlsVisibilityManager) target;
                manager.userInteracting = false;
                for (ControlsVisibilityManager.Hideable listener : (ArrayList<ControlsVisibilityManager.Hideable>) manager.listeners) {
                    listener.onHide();
                }
                return;
            default:
                return;
        }
    }
}
