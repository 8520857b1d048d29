/*
 * Binds the reward timer's views to a view's window lifecycle: attaching hands the views to the
 * timer, which restarts the per-second countdown when one is pending, and detaching passes null,
 * which stops it.
 */
package app.ixbenia.reward;

import android.view.View;

public final class RewardViewAttachListener implements View.OnAttachStateChangeListener {

    public final IxbeNiaRewardTimer controller;
    public final IxbeNiaRewardViews views;

    public RewardViewAttachListener(IxbeNiaRewardTimer controller, IxbeNiaRewardViews views) {
        this.views = views;
        this.controller = controller;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        controller.setViews(views);
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        controller.setViews(null);
    }
}
