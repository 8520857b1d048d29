/*
 * Holds references to a card's text, button, icon, badge and three row layouts; the constructor
 * fills none of them, so each stays null until it is assigned from outside.
 */
package ixbenia.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenix.felis.ixbenia.ui.views.OutlineTextView;

public final class CardViewHolder extends BaseViewHolder{
    public View root;

    public TextView titleView;
    public TextView subtitleView;
    public Button actionButton;

    public OutlineTextView outlineTitle;
    public ImageView iconView;
    public TextView badgeView;

    public LinearLayout topRow;
    public LinearLayout middleRow;
    public LinearLayout bottomRow;

    public CardViewHolder(View itemView) {
        super(itemView);
    }
}
