/*
 * A Runnable that hands the target to a DestroyTask posted through AndroidUtils, then schedules
 * the supplied action on its own handler one second later.
 */
package app.media;

import android.os.Handler;

import util.AndroidUtils;

public final class DelayedDestroy implements Runnable {

    public final OmidTrackerBase target;
    public final Runnable action;
    public final Handler handler;

    public DelayedDestroy(OmidTrackerBase target, Runnable action, Handler handler) {
        this.target = target;
        this.action = action;
        this.handler = handler;
    }

    @Override
    public void run() {
        OmidTrackerBase target = this.target;
        AndroidUtils.post(new DestroyTask(target));
        handler.postDelayed(action, 1000L);
    }
}
