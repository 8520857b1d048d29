/*
 * Holder for a single external offer row, set up entirely in its constructor. It looks up the
 * row's views and seeds the inherited items list with one GWExternalData built from the lottie
 * URL. It then sizes the media container to a 16:9 box spanning the screen width, styles the
 * outlined button copy, and shows or hides the ad label from the config.
 */
package app.ixbenia.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixtenix.felis.core.config.domain.IxbeNiaConfig;
import com.ixtenix.felis.ixbenia.data.GWExternalData;
import com.ixtenix.felis.ixbenia.ui.views.OutlineTextView;
import com.ixtenix.talkingtomtimerush.R;

import java.util.ArrayList;

import drawables.DrawableLoader;

public class GameItemHolder extends ViewHolderBase {

    public ImageView iconView;
    public TextView titleView;
    public TextView descriptionView;
    public TextView adTextView;
    public Button offerButton;
    public LinearLayout adMediaContainer;
	public LinearLayout adChoicesContainer;
	public LinearLayout unitContainer;
	public OutlineTextView offerButtonCopy;
    public View rootView;

    public GameItemHolder(@NonNull View itemView, String lottieUrl, IxbeNiaConfig config) {
        super(itemView);

        this.rootView = itemView;

        //init views
        iconView = itemView.findViewById(R.id.ixbeniaGamesListItemIcon);
        titleView = itemView.findViewById(R.id.ixbeniaGamesListItemTitle);
        descriptionView = itemView.findViewById(R.id.ixbeniaGamesListItemDescription);
        LinearLayout titleLayout = itemView.findViewById(R.id.ixbeniaGamesListItemTitleLayout);
        adTextView = itemView.findViewById(R.id.ixbeniaGamesListItemAdText);
        offerButton = itemView.findViewById(R.id.ixbeNiaExternalOfferButton);
        adChoicesContainer = itemView.findViewById(R.id.ixbeNiaAdChoicesContainer);
        adMediaContainer = itemView.findViewById(R.id.ixbeNiaAdMediaContainer);
		unitContainer = itemView.findViewById(R.id.ixbeNiaUnitExternalContainer);
		offerButtonCopy = itemView.findViewById(R.id.ixbeNiaExternalOfferButtonCopy);

        //Create item data
        GWExternalData itemData = new GWExternalData(lottieUrl);
        // After construction the holder's item list holds just this one entry.
        items = new ArrayList<>();
        items.add(itemData);

	    int adWidth = rootView.getContext().getResources().getDisplayMetrics().widthPixels;

        // The cast applies before the division, so the height is truncated: a 1080 px wide screen
        // gives 1080 * 9 = 9720, then 9720 / 16 = 607 rather than 607.5.
        int adHeight = (int) (adWidth * 9f) / 16;

        LinearLayout.LayoutParams adMediaParams = (LinearLayout.LayoutParams) adMediaContainer.getLayoutParams();

	    adMediaParams.height = adHeight;
	    adMediaParams.width = adWidth;


	    // The resource boolean decides whether the outlined button text reserves the font's extra
	    // top and bottom padding.
	    boolean patched = itemView.getContext().getResources().getBoolean(R.bool.button_font_padding);
	    offerButtonCopy.setIncludeFontPadding(patched);

	    Drawable offerDrawable = DrawableLoader.getDrawable(itemView.getContext(), R.drawable.gw_btn_blank);
	    offerButtonCopy.setBackground(offerDrawable);

		// INVISIBLE rather than GONE keeps the label's space, so the row layout is the same
		// whether the label is shown or not.
		if (config.showAdLabel) {

			adTextView.setVisibility(View.VISIBLE);
		} else {
			adTextView.setVisibility(View.INVISIBLE);
		}
    }
}
