package androidx.fragment.app;

import device.orientation.TimerListener;

import player.core.PlayerController;

/**
 * A merged lambda group (target, kind) of which this file holds one case: 29, the destroy task
 * player/core/PlayerController.release posts on its handler once the controller is marked destroyed.
 * It ends the controller's timer listeners (the TTFF timer its constructor began, resumed by stop()
 * and paused by pause()): each is paused and the set emptied, so no lifecycle call reaching the
 * destroyed controller starts a timer again. No other case stands in any file.
 */
public final class ControllerDestroyRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public ControllerDestroyRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 29:
                PlayerController controller = (PlayerController) this.target;
                for (TimerListener listener : controller.listeners) {
                    listener.pause();
                }
                controller.listeners.clear();
                break;
            default:
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}
