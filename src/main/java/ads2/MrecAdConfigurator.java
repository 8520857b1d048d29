/*
 * Lays out an MREC ad slot. It reports an ad size of (300, 250) and a label size of (300, 10).
 * When an ad is configured, it gives the container's parent a full-width, wrap-height layout and
 * centres the ad inside the container. Configuring the label only casts the adapter and changes no
 * views.
 */
package ads2;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import ads.container2.AdContainerLayout;
import app.pool.Pair2;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

public class MrecAdConfigurator extends AdContainerLayout {

    public MrecAdConfigurator(Context context) {
        super(context);
    }

    @Override
    public Pair2<Integer, Integer> getAdSize() {
        return new Pair2<>(300, 250);
    }

    @Override
    public Pair2<Integer, Integer> getAdLabelSize() {
        return new Pair2<>(300, 10);
    }

    @Override
    public void configureAd(AdAdapter adAdapter, RelativeLayout mrecContainer) {
        MrecAdAdapter mrecAdAdapter = (MrecAdAdapter) adAdapter;
        // The container's direct parent must be a ConstraintLayout, or the cast throws
        // ClassCastException. A container with no parent gives null here and fails on the next
        // call.
        ConstraintLayout background = (ConstraintLayout) mrecContainer.getParent();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        background.setLayoutParams(layoutParams);
        mrecContainer.setGravity(Gravity.CENTER);
    }

    @Override
    public void configureAdLabel(AdAdapter adAdapter, FrameLayout adLabelContainer) {
        MrecAdAdapter mrecAdAdapter = (MrecAdAdapter) adAdapter;
    }
}
