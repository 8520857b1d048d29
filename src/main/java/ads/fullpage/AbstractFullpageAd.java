/*
 * Base for full-page ad adapters built on BaseAdAdapter, where subclasses supply only the display
 * step. showAd runs a fixed sequence: it shuts down the adapter's task executor, dispatches the
 * views listener, then hands the activity to onShow. buildAdInfo describes the ad in an AdContext,
 * taking its unit from the adapter or, failing that, from the response.
 */
package ads.fullpage;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.FullpageAdAdapter;

import java.util.List;

import ads.adapter.AdAdapterListener;
import ad.adapters.IbaStatus;
import ads.adapter.BaseAdAdapter;
import request.AdContext;
import ads.navidad.AdListener2;
import app.fill.TaskScheduler;
import app.filter.AdapterFilter;
import presentation.AppServices;

public abstract class AbstractFullpageAd extends BaseAdAdapter implements FullpageAdAdapter {

    /**
     * Called last by showAd, after the executor is shut down and the listener is dispatched, so
     * subclasses display the ad here.
     */
    public abstract void onShow(Activity activity);

    public AbstractFullpageAd(String network, String network_name, boolean provides_info, int timeout, List<AdapterFilter> adapter_filters, AppServices prov_services, TaskScheduler prov_executor, AdListener2 dispatcher, double price) {
        super(network, network_name, provides_info, timeout, adapter_filters, prov_services, prov_executor, dispatcher, price);
    }

    public AbstractFullpageAd(String network, String network_name, boolean provides_info, int timeout, List adapter_filters, AppServices prov_services, TaskScheduler prov_executor, AdListener2 dispatcher, Double price) {
        super(network, network_name, provides_info, timeout, adapter_filters, prov_services, prov_executor, dispatcher, price);
    }

    @Override
    public final void showAd(Activity activity, AdAdapterListener views) {
        getTaskExecutorService().shutdown();
        dispatchEvent(views);
        onShow(activity);
    }

    @Override
    @NonNull
    public AdContext buildAdInfo() {
        AdUnits internalName;
        IbaStatus ibaState = IbaStatus.IBA_NOT_SET;
        // An explicitly set adUnits takes priority; only when it is null is the unit read from the
        // response, which must then be non-null or getId below throws.
        if (this.adUnits == null) {
            internalName = this.response.getAdUnit();
        } else {
            internalName = this.adUnits;
        }
        String inventoryId = internalName.getId();
        AdContext adContext = new AdContext();
        // Most fields are fixed for every full-page ad: -1 for both dimensions, position 0, count
        // 1, not test, not cached and IBA_NOT_SET. Only the unit id, network name and analytics
        // vary per adapter.
        adContext.width = -1;
        adContext.height = -1;
        adContext.networkName = getNetworkName();
        adContext.adNetwork = ibaState;
        adContext.position = 0;
        adContext.adCount = 1;
        adContext.test = false;
        adContext.cached = false;
        adContext.adUnitId = inventoryId;
        adContext.analytics = this.analytics;
        return adContext;
    }
}
