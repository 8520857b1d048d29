/*
 * Places a group of item views into two side-by-side rows, splitting them by position.
 */
package ixbenia.ui;

import android.view.View;
import android.widget.LinearLayout;

import app.ixbenia.IxbeNiaAdapter;
import app.ixbenia.reward.IxbeNiaRewardTimer;
import app.calrivo.UrlResolver;
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;

public final class DoubleRowHolder extends IxbeNiaViewHolder {

    public LinearLayout leftRow;
    public LinearLayout rightRow;

    public DoubleRowHolder(View itemView, IxbeNiaConfig config, UrlResolver imageLoader, IxbeNiaAdapter adTracker, IxbeNiaRewardTimer rewardManager) {
        super(itemView, config, imageLoader, adTracker, rewardManager);
    }

    /**
     * Both rows are cleared on each bind so views from an earlier item are not stacked onto the
     * new ones.
     */
    @Override
    public final void bindItem() {
        this.leftRow.removeAllViews();
        this.rightRow.removeAllViews();
    }

    @Override
    public final View createItemView(int index, int splitIndex, View parent) {
        // Items before splitIndex go left and the rest go right; with splitIndex 2, indexes 0 and
        // 1 land in leftRow and 2 onward in rightRow.
        if (index < splitIndex)
            this.leftRow.addView(parent);
        else
            this.rightRow.addView(parent);
        return parent;
    }
}
