/*
 * Callback contract through which an ad adapter reports placement changes, finished placement
 * loads and errors back to its owner.
 */
package ads.adapter;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

public interface AdAdapterListener {

    void onPlacementChanged(BaseAdAdapter baseAdAdapter, boolean changed);

    void onPlacementLoaded(BaseAdAdapter baseAdAdapter);

    void onAdError(AdAdapter adAdapter, String error);
}
