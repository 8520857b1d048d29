package app.display;

import android.view.View;

import ad.adapters.AdFormatInfo;
import ads.adapter.BaseAdAdapter;
import ads.navidad.AdListener2;
import app.fill.TaskScheduler;

import com.ixtenix.inventory.navidad.ads.mrec.MrecAdAdapter;

import java.util.List;

import presentation.AppServices;

/**
 * Medium-rectangle adapter that hands back its own view: createView runs the thread check and
 * returns createAdView; destroy tears the view down through destroy2.
 */
public abstract class BaseAdView2 extends BaseAdAdapter implements MrecAdAdapter {

    public BaseAdView2(String adProviderId, String networkName, boolean bidding, int timeoutSeconds,
            List filters, AppServices appServices, TaskScheduler taskExecutor, AdListener2 eventTracker,
            double price) {
        super(adProviderId, networkName, bidding, timeoutSeconds, filters, appServices, taskExecutor,
                eventTracker, price);
    }

    @Override
    public final View createView(AdFormatInfo adFormatInfo) {
        getTaskExecutorService().shutdown();
        return createAdView();
    }

    @Override
    public final void destroy() {
        destroy2();
    }

    public abstract View createAdView();

    public abstract void destroy2();
}
