package app.banner;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import ads.adapter.BaseAdAdapter;
import adapters.DisplayRequest;

import adsetup.AdSetupContext;

import adtracking.AdEventTracker;

import adunits.DisplaySize;

import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter;

import filters.AdFilter;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import threading.TaskExecutor;

/**
 * Banner adapter with minimum and maximum display times fixed at construction and a count of
 * onDisplay calls.
 */
public abstract class BaseBannerAdAdapter extends BaseAdAdapter implements BannerAdAdapter {
    /**
     * Counts onDisplay calls; an override that skips super leaves the count unchanged.
     */
    public final AtomicInteger displayCount = new AtomicInteger(0);
    public final long minimumDisplayMillis;
    public final long maximumDisplayMillis;

    public BaseBannerAdAdapter(String adProviderId, String sdkId, boolean enabled, int priority,
            int minimumDisplaySeconds, int maximumDisplaySeconds, List<AdFilter> filters,
            AdSetupContext setupContext, TaskExecutor taskExecutor, AdEventTracker eventTracker, double price) {
        super(adProviderId, sdkId, enabled, priority, filters, setupContext, taskExecutor, eventTracker, price);
        TimeUnit unit = TimeUnit.SECONDS;
        // Seconds are converted to milliseconds once, e.g. 15 becomes 15000.
        minimumDisplayMillis = unit.toMillis(minimumDisplaySeconds);
        maximumDisplayMillis = unit.toMillis(maximumDisplaySeconds);
        // Banners are never shown fullscreen.
        getDisplayOptions().fullscreen = false;
    }

    @Override
    @NonNull
    public DisplaySize getPortraitSize(@NonNull Activity activity) {
        // Both orientations use the normal size, whatever the activity.
        return DisplaySize.NORMAL;
    }

    @Override
    @NonNull
    public DisplaySize getLandscapeSize(@NonNull Activity activity) {
        return DisplaySize.NORMAL;
    }

    @Override
    public final long getMinimumDisplayMillis() {
        return minimumDisplayMillis;
    }

    @Override
    public final View display(DisplayRequest request) {
        // The thread check runs first, then preparation, and then the banner view is returned.
        taskExecutor.checkThread();
        prepareDisplay(request);
        return getBannerView();
    }

    @Override
    public void onDisplay(Activity activity) {
        displayCount.incrementAndGet();
    }

    @Override
    public final long getMaximumDisplayMillis() {
        return maximumDisplayMillis;
    }

    public abstract View getBannerView();
}
