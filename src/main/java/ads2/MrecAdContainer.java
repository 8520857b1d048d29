/*
 * Presents MREC ads. The MrecAdAdapter builds the provider view from the format info. bindTo
 * attaches the presenter to an app container, kept in the inherited parentContainer field, and
 * creates the MrecAdConfigurator layout on the first bind.
 */
package ads2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ad.adapters.AdFormatInfo;
import ads.container2.AdPresenter;
import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

public class MrecAdContainer extends AdPresenter {


    @Override
    public View getProviderAdView(AdAdapter adAdapter, AdFormatInfo adFormatInfo) {
        MrecAdAdapter mrecAdAdapter = (MrecAdAdapter) adAdapter;
        return mrecAdAdapter.createView(adFormatInfo);
    }

    @Override
    public void bindTo(Activity activity, ViewGroup appAdContainer) {
        if (appAdContainer == null) {
            throw new IllegalArgumentException("appAdContainer must not be null!");
        }
        // Rebinding empties the previously bound container first; on the first bind there is none
        // to empty.
        if (parentContainer != null) {
            parentContainer.removeAllViews();
        }
        parentContainer = appAdContainer;
        // The layout is built only once, with the first bind's activity; later binds reuse it.
        if (adView == null) {
            this.adView = new MrecAdConfigurator(activity);
        }
    }
}
