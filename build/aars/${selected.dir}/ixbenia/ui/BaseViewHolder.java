package ixbenia.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public ArrayList items;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
    /**
     * Hiding sets GONE and also zeroes the size so no gap is left; showing restores -2
     * (wrap_content) height and -1 (match_parent) width.
     */
    public final void setItemVisible(boolean visible) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) this.itemView.getLayoutParams();

        if (visible) {
            layoutParams.height = -2;
            layoutParams.width = -1;
            this.itemView.setVisibility(View.VISIBLE);
        } else {
            this.itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }

        // The params are set again so the size change takes effect in layout.
        this.itemView.setLayoutParams(layoutParams);
    }
}
