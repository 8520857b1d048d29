/*
 * Performs one deferred view or work action, chosen by mode, on target, casting target to the type
 * that mode needs.
 */
package app.ui;

import androidx.appcompat.widget.ActionBarContextView;

import work.PendingWork;

public final class ViewActionTask implements Runnable {
    public final int mode;
    public final Object target;

    public ViewActionTask(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SelsaNixView selsaNixView = (SelsaNixView) target;
                selsaNixView.arrowLeft.setVisibility(0);
                selsaNixView.arrowRight.setVisibility(0);
                break;
            case 1:
                PendingWork pendingWork = (PendingWork) target;
                // pending is cleared only after process returns, so it stays true during
                // processing and remains true if process throws.
                pendingWork.process();
                pendingWork.pending = false;
                break;
            default:
                ((ActionBarContextView) target).h();
                break;
        }
    }
}
