/*
 * Banner adapter that shows a bitmap supplied locally instead of fetching an ad. onActivityReady
 * builds the view from listener.bannerImageSource, and createContentView hands that view out, so
 * onActivityReady must succeed first or the view is null. performLoad drops the view again. The ad
 * has no price and no events, and it always reports itself expired; buildFilterContext gives the
 * filters fixed values plus the current request count.
 */
package app.ads.offline;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ad.adapters.IbaStatus;

import ads.callbacks2.AdLoadCallbacks;
import ads.execution.TaskExecutor;
import ads.markers.LoggerProvider;
import ads.results.AdUnitState;

import app.ads.overlay.AppServices;
import app.ads.result.AdError2;
import app.ads.result.ErrorCode;

import banner.ads.BaseBannerAdapter;

import filter.AdFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import request.AdRequest2;

public class OfflineBannerAd extends BaseBannerAdapter {

    public ImageView imageView = null;

    public OfflineBannerAd(String name,
                           String placementId,
                           boolean refresh,
                           int bidderTimeoutMs,
                           int priority,
                           int flooPrice,
                           List<AdFilter> filters,
                           AppServices appService,
                           TaskExecutor taskExecutor,
                           AdLoadCallbacks listener,
                           double refreshDelaySecs) {
        super(name,
                placementId,
                refresh,
                bidderTimeoutMs,
                priority,
                flooPrice,
                filters,
                appService,
                taskExecutor,
                listener,
                refreshDelaySecs);

        // Marked loaded at once, since there is nothing to fetch; the bitmap is only read in
        // onActivityReady.
        this.loaded = true;
    }

    @Override
    public void performLoad() {
        // Throws NullPointerException when no logger is installed, as does each other logger check
        // in this class.
        Objects.requireNonNull(LoggerProvider.getLogger());
        imageView = null;
        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public AdRequest2 buildFilterContext() {
        IbaStatus ibaStatus = IbaStatus.IBA_NOT_SET;
        String placementId = this.placementId;
        String bidId = adInfo.adUnit.getId();
        // Reads the counter without changing it, while onActivityReady increments it; a counter at
        // 0 gives request id 1 after one attempt.
        int requestId = requestCount.get();
        int priority = this.priority;
        AdRequest2 adRequest = new AdRequest2(null);
        adRequest.requestId = requestId;
        // interactionType -1, one impression, not muted and not direct-sold are the same for every
        // offline banner request.
        adRequest.interactionType = -1;
        adRequest.placementId = placementId;
        adRequest.ibaStatus = ibaStatus;
        adRequest.priority = priority;
        adRequest.impressionsCount = 1;
        adRequest.muted = false;
        adRequest.directSold = false;
        adRequest.bidId = bidId;
        return adRequest;
    }

    @Override
    public void onActivityReady(Activity context) {
        ErrorCode otherErrorCode = ErrorCode.OTHER;
        Objects.requireNonNull(LoggerProvider.getLogger());
        // Counted before the bitmap and context checks, so failed attempts also advance the
        // request id.
        requestCount.incrementAndGet();
        Bitmap noScaledBitmap = listener.bannerImageSource.getBitmap();

        // The bitmap is checked first, so when both the bitmap and the context are null the bitmap
        // error is the one reported.
        if (noScaledBitmap == null) {
            handleCallback(new AdError2(otherErrorCode, "Provided offline Banner Bitmap is null"));
            return;
        }

        if (context == null) {
            handleCallback(new AdError2(otherErrorCode, "Provided context for offline banner is null"));
            return;
        }

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        final float scale = context.getResources().getDisplayMetrics().density;
        // 320x50 is in dp, scaled by screen density: at density 2.0 the view is 640x100 pixels, at
        // 1.5 it is 480x75, and the int cast drops any fraction.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                (int) (320 * scale),
                (int) (50 * scale)
        );

        imageView.setLayoutParams(params);

        // The first commit sets the merged click group com.jwplayer.ui.views.q0_2 (case 4, which calls
        // handleClick); the group is out of the build (its other cases need player SDK views), so
        // the listener runs that case itself until the group comes in.
        imageView.setOnClickListener(view -> handleClick());

        imageView.setImageBitmap(noScaledBitmap);
        imageView.invalidate();

        this.imageView = imageView;
        // Reached only on the success path, after imageView holds the new view.
        refreshState();

        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public View createContentView() {
        Objects.requireNonNull(LoggerProvider.getLogger());
        scheduleReset();
        Objects.requireNonNull(LoggerProvider.getLogger());

        // Returns whatever imageView holds now, which is null until onActivityReady succeeds after
        // the last performLoad.
        return imageView;
    }

    @Override
    public Double getPrice2() {
        return -1.0;
    }

    @Override
    public List<AdUnitState> getEvents() {
        return new ArrayList<>();
    }

    @Override
    public boolean isExpired() {
        // Reports expired unconditionally, even right after onActivityReady built the view.
        return true;
    }
}
