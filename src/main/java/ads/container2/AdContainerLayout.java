/*
 * Base view for an ad slot. It inflates a layout holding an ad area plus top and bottom label
 * areas, starts hidden, and sizes each area from dimensions that subclasses report in dp or as
 * MATCH_PARENT/WRAP_CONTENT. AdPresenter.showAd later calls configureAd and configureAdLabel on it
 * to fill those areas.
 */
package ads.container2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.talkingtomtimerush.R;
import app.pool.Pair2;

public abstract class AdContainerLayout<T extends AdAdapter> extends RelativeLayout {
    public RelativeLayout adContainer;
    public FrameLayout bottomLabelContainer;
    public T currentAd;
    public FrameLayout topLabelContainer;
    /**
     * Read by AdPresenter.showLabel to choose which label area becomes visible; true selects the
     * bottom one.
     */
    public boolean useBottomLabel = true;

    public AdContainerLayout(Context context) {
        super(context);
        inflate(context, R.layout.o7navidad_ad_container, this);
        setVisibility(GONE);
        this.adContainer = (RelativeLayout)findViewById(R.id.o7navidad_ad);
        this.bottomLabelContainer = (FrameLayout)findViewById(R.id.o7navidad_ad_label_container);
        this.topLabelContainer = (FrameLayout)findViewById(R.id.o7navidad_top_ad_label_container);
        // getAdSize and getAdLabelSize run inside this constructor, before a subclass's own fields
        // are initialized, so their results must not depend on subclass instance state.
        applySize(this.adContainer, getAdSize());
        applySize(this.bottomLabelContainer, getAdLabelSize());
        applySize(this.topLabelContainer, getAdLabelSize());
    }

    public final void applySize(View view, Pair2<Integer, Integer> size) {
        Integer width = scaleToDensity(size.a);
        Integer height = scaleToDensity(size.b);
        // The cast requires each sized view to sit in a ConstraintLayout within the inflated
        // layout; params of any other kind throw ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width.intValue();
        layoutParams.height = height.intValue();
        view.setLayoutParams(layoutParams);
    }

    // Leaves MATCH_PARENT (-1) and WRAP_CONTENT (-2) unchanged, converts dp to pixels otherwise.
    public final Integer scaleToDensity(Integer value) {
        Integer result = value;
        if (value.intValue() != -1) {
            result = value;
            if (value.intValue() != -2) {
                float density = getContext().getResources().getDisplayMetrics().density;
                // For example, 50 at density 2.75 gives 137.5, which the int cast truncates to 137
                // pixels.
                result = Integer.valueOf((int)(value.intValue() * density));
            }
        }
        return result;
    }

    public abstract void configureAd(T ad, RelativeLayout container);

    public abstract void configureAdLabel(T ad, FrameLayout labelContainer);

    public abstract Pair2<Integer, Integer> getAdLabelSize();

    public abstract Pair2<Integer, Integer> getAdSize();
}
