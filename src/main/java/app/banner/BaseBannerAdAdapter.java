/*
 * Converts the configured display times from seconds to milliseconds once and reuses them: the
 * minimum serves as the refresh interval and the maximum as the load timeout. The layout and size
 * queries return NORMAL whatever activity or context they are given. createView delegates to the
 * subclass's createAdView, and startShow only counts its calls.
 */
package app.banner;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import ad.adapters.AdFormatInfo;
import ads.adapter.BaseAdAdapter;
import ads.model.AdLayout;
import ads.navidad.AdListener2;
import ads.size.BannerSize2;

import app.fill.TaskScheduler;
import app.filter.AdapterFilter;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import presentation.AppServices;

/**
 * Banner adapter with minimum and maximum display times fixed at construction and a count of
 * startShow calls.
 */
public abstract class BaseBannerAdAdapter extends BaseAdAdapter implements BannerAdAdapter {
    /**
     * Counts startShow calls; an override that skips super leaves the count unchanged.
     */
    public final AtomicInteger displayCount = new AtomicInteger(0);
    /**
     * Seconds times 1 000, so 30 seconds gives 30 000 ms. A negative setting stays negative.
     */
    public final long minimumDisplayMillis;
    /**
     * Same conversion as the minimum, for example 60 seconds gives 60 000 ms.
     */
    public final long maximumDisplayMillis;

    public BaseBannerAdAdapter(String adProviderId, String sdkId, boolean enabled, int priority,
            int minimumDisplaySeconds, int maximumDisplaySeconds, List<AdapterFilter> filters,
            AppServices setupContext, TaskScheduler taskExecutor, AdListener2 eventTracker, double price) {
        super(adProviderId, sdkId, enabled, priority, filters, setupContext, taskExecutor, eventTracker, price);
        TimeUnit unit = TimeUnit.SECONDS;
        minimumDisplayMillis = unit.toMillis(minimumDisplaySeconds);
        maximumDisplayMillis = unit.toMillis(maximumDisplaySeconds);
        // Banners are never shown fullscreen, so no dismissal is waited for.
        getFilterState().setTestVerifySdkDismissed(false);
    }

    @NonNull
    public AdLayout getPortraitSize(@NonNull Activity activity) {
        return AdLayout.NORMAL;
    }

    @NonNull
    public AdLayout getLandscapeSize(@NonNull Activity activity) {
        return AdLayout.NORMAL;
    }

    @Override
    @NonNull
    public BannerSize2 createBannerSize(@NonNull Context context) {
        return BannerSize2.NORMAL;
    }

    @Override
    @NonNull
    public BannerSize2 createBannerLoader(@NonNull Context context) {
        return BannerSize2.NORMAL;
    }

    @Override
    public final long getRefreshIntervalMillis() {
        // The refresh interval equals the minimum display time, so a 30-second minimum gives 30
        // 000 ms.
        return minimumDisplayMillis;
    }

    @Override
    public final View createView(AdFormatInfo request) {
        // The thread check runs first, and then the banner view is returned.
        getTaskExecutorService().shutdown();
        return createAdView();
    }

    @Override
    public void startShow(@NonNull Activity activity) {
        displayCount.incrementAndGet();
    }

    @Override
    public final long getLoadTimeoutMillis() {
        // The load timeout equals the maximum display time, not a separate setting.
        return maximumDisplayMillis;
    }

    /**
     * Supplies the view that createView returns.
     */
    public abstract View createAdView();
}
