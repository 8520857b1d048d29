/*
 * Places every item view of a group into the holder's own root layout, one after another.
 */
package ixbenia.ui;

import android.view.View;
import android.view.ViewGroup;

import app.ixbenia.IxbeNiaAdapter;
import app.ixbenia.reward.IxbeNiaRewardTimer;
import app.calrivo.UrlResolver;
import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;

public final class SingleRowHolder extends IxbeNiaViewHolder {

    public SingleRowHolder(View itemView, IxbeNiaConfig config, UrlResolver imageLoader, IxbeNiaAdapter adTracker, IxbeNiaRewardTimer rewardManager) {
        super(itemView, config, imageLoader, adTracker, rewardManager);
    }

    /**
     * The root must be a ViewGroup for the casts here and below, and it is emptied on each bind.
     */
    @Override
    public final void bindItem() {
        ((ViewGroup) this.itemView).removeAllViews();
    }

    /**
     * Position and splitIndex are ignored, so the order of views follows the order of calls.
     */
    @Override
    public final View createItemView(int index, int splitIndex, View parent) {
        ((ViewGroup) this.itemView).addView(parent);
        return parent;
    }
}
