/*
 * Common base for the row holders here: it carries the row's data items and can collapse the row
 * or bring it back.
 */
package app.ixbenia.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtenix.felis.ixbenia.data.GWBaseData;

import java.util.List;

public abstract class ViewHolderBase extends RecyclerView.ViewHolder {

    /**
     * Left null by this class; subclasses such as GameItemHolder fill it.
     */
    public List<GWBaseData> items;

    public ViewHolderBase(@NonNull View itemView) {
        super(itemView);
    }

    public void setItemVisible(boolean visible) {
        // The item view must already have RecyclerView.LayoutParams set, or this cast fails.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        //make item visible
        if (visible) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        }
        //make item hidden
        else {
            // Zeroing the width and height along with GONE collapses the row so it takes no space
            // in the list.
            itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
        }
        // Setting the params again makes the view lay out with its new size.
        itemView.setLayoutParams(layoutParams);
    }

}
