package androidx.media3.exoplayer.analytics;

import app.player.control.PlayerPresenter;

/**
 * A merged lambda group (target, kind) of which this file holds one case: 17, posted by
 * app/player/control/PlayerPresenter.resetState (its pause and restart) while it has a
 * picture-in-picture presenter: the player page's web view pauses (the other version posts the same
 * pause from the same place, app/tasks2/ActionRunnable case 20). The tree's other callers of this
 * group (app/display/DispatchFunction, kind 1; ads/admob/AppOpenEventHandler, kind 21;
 * ima/dai/DaiJsBridge, kind 24) are out of the build; their cases stand in no file.
 */
public final class PostedAction implements Runnable {
    public final Object target;
    public final int kind;

    public PostedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 17:
                ((PlayerPresenter) this.target).getWebView().onPause();
                break;
            default:
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}
