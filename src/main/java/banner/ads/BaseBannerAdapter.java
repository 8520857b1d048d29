/*
 * Base for banner adapters: it turns the constructor's second counts into a millisecond refresh
 * interval and load timeout, and reports the normal banner size from both size factories.
 * createView prepares the dispatcher and state manager before calling the subclass's
 * createContentView.
 */
package banner.ads;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;

import ad.adapters.AdFormatInfo;
import ad.adapters.BaseAdAdapter;
import ads.callbacks2.AdLoadCallbacks;
import ads.execution.TaskExecutor;
import ads.size.BannerSize2;
import app.ads.overlay.AppServices;
import filter.AdFilter;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseBannerAdapter extends BaseAdAdapter implements BannerAdAdapter {
    public long minRefreshDelayMs;
    public long maxRefreshDelayMs;
    public AtomicInteger pendingLoads = new AtomicInteger(0);

    public BaseBannerAdapter(String adUnitId, String networkId, boolean useExpiry, int timeoutMs, int delaySeconds, int maxDelay, List<AdFilter> filters, AppServices services, TaskExecutor executor, AdLoadCallbacks callbacks, double bidPrice) {
        super(adUnitId, networkId, useExpiry, timeoutMs, filters, services, executor, callbacks, Double.valueOf(bidPrice));
        TimeUnit seconds = TimeUnit.SECONDS;
        this.minRefreshDelayMs = seconds.toMillis(delaySeconds);
        // maxDelay seconds become the load timeout; the banner controller re-aims its timer at 90%
        // of it, so 10 seconds gives 9000 ms.
        this.maxRefreshDelayMs = seconds.toMillis(maxDelay);
        this.fifthFilterEnabled = false;
    }

    @Override
    @NonNull
    public BannerSize2 createBannerLoader(@NonNull Context context) {
        return BannerSize2.NORMAL;
    }

    @Override
    public long getLoadTimeoutMillis() {
        return maxRefreshDelayMs;
    }

    @Override
    public long getRefreshIntervalMillis() {
        return minRefreshDelayMs;
    }

    @Override
    @NonNull
    public BannerSize2 createBannerSize(@NonNull Context context) {
        return BannerSize2.NORMAL;
    }

    public abstract View createContentView();

    @Override
    public View createView(AdFormatInfo formatInfo) {
        // The dispatcher and listener are set up before the subclass builds its view.
        dispatcher.shutdown();
        stateManager.setListener(formatInfo);
        return createContentView();
    }
}
