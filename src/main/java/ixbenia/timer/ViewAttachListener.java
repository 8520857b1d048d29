/*
 * Ties the reward display to its timer while a view is attached: attaching passes the holder to
 * attachViews, detaching passes null so the tick timer stops.
 */
package ixbenia.timer;

import android.view.View;

public class ViewAttachListener implements View.OnAttachStateChangeListener {
    public final IxbeNiaViews viewHolder;
    public final IxbeNiaRewardTimer owner;

    public ViewAttachListener(IxbeNiaRewardTimer owner, IxbeNiaViews viewHolder) {
        this.viewHolder = viewHolder;
        this.owner = owner;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        owner.attachViews(viewHolder);
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        owner.attachViews(null);
    }
}
