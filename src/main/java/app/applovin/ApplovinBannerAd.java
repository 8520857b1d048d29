/*
 * Connects an AppLovin banner view to the base banner adapter. The constructor parses the
 * placement settings and payload options. onActivityReady prepares the loader, counts the load and
 * starts SDK initialization, and the AppLovin callbacks then pass results back into the base-class
 * scheduling methods. adReceived renders into the shared adView field, which createContentView
 * hands out and performLoad destroys and clears. buildFilterContext copies the load count, cap and
 * identifiers into an AdRequest for the filters.
 */
package app.applovin;

import android.app.Activity;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.ixtenix.inventory.navidad.adapters.applovin.payloads.ApplovinPayloadData;
import com.ixtenix.inventory.navidad.adapters.applovin.placements.ApplovinPlacementData;

import ad.adapters.IbaStatus;

import ads.callbacks2.AdLoadCallbacks;
import ads.execution.TaskExecutor;
import ads.markers.LoggerProvider;

import app.ads.core.AdLoaderLambda;
import app.ads.overlay.AppServices;

import banner.ads.BaseBannerAdapter;

import errors.ErrorFactory;

import filter.AdFilter;

import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;
import kotlin.text.x_2;

import request.AdRequest;

import util.MapUtils;

/**
 * Implements the AppLovin display, click and load listener interfaces so the adapter itself can be
 * registered as the callback target.
 */
public class ApplovinBannerAd extends BaseBannerAdapter implements AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdLoadListener {
    /**
     * Holds the view that adReceived renders into and createContentView returns; performLoad
     * destroys it and sets it back to null.
     */
    public AppLovinAdView adView;
    public final ErrorFactory errorFactory;
    public final ApplovinPayloadData payloadData;
    public final ApplovinPlacementData placementData;
    public final ApplovinLoader loader;
    /**
     * Used only in onActivityReady, to start SDK initialization with the key from placementData.
     */
    public final ApplovinInitializer listener3;
    public final ApplovinSdkWrapper sdk;

    public ApplovinBannerAd(String str, String str2, boolean z2, int i, int i2, int i3, Map<String, String> map, Map<String, Object> map2, List<AdFilter> list, AppServices appServices, TaskExecutor taskExecutor, AdLoadCallbacks adLoadCallbacks, ApplovinSdkWrapper applovinSdkWrapper, ApplovinInitializer initializer, ApplovinLoader applovinLoader, double d) {
        super(str, str2, z2, i, i2, i3, list, appServices, taskExecutor, adLoadCallbacks, d);
        this.listener3 = initializer;
        this.sdk = applovinSdkWrapper;
        this.loader = applovinLoader;
        this.placementData = ApplovinPlacementData.Companion.fromMap(map);
        // String.valueOf turns a missing key or a null map entry into the text "null", which
        // toIntOrNull rejects. For example, "15" gives 15, while an absent key gives null and
        // falls back to the default below.
        Integer adRequestTimeout = StringsKt.toIntOrNull(String.valueOf((map2 == null ? MapUtils.emptyMap() : map2).get("adRequestTimeout")));
        Integer maxCap = StringsKt.toIntOrNull(String.valueOf((map2 == null ? MapUtils.emptyMap() : map2).get("maxCap")));
        // Defaults apply when parsing fails: a request timeout of 10 and a cap of 0. The third
        // value is built from the "dAB" entry, which becomes the text "null" when map2 is null.
        this.payloadData = new ApplovinPayloadData(adRequestTimeout != null ? adRequestTimeout.intValue() : 10,
                maxCap != null ? maxCap.intValue() : 0,
                x_2.r0(String.valueOf(map2 != null ? map2.get("dAB") : null)));
        this.errorFactory = new ErrorFactory();
    }

    @Override
    public View createContentView() {
        LoggerProvider.getLogger();
        // A reset is scheduled only when a view exists; a null view is still returned as is.
        if (this.adView != null) {
            scheduleReset();
        }
        LoggerProvider.getLogger();
        return this.adView;
    }

    @Override
    public AdRequest buildFilterContext() {
        IbaStatus ibaStatus = IbaStatus.IBA_NOT_SET;
        // Includes the increments made in onActivityReady, so each activity-ready load attempt
        // raises this count.
        int loadCount = this.loadCount.get();
        ApplovinPayloadData data = this.payloadData;
        // Falls back to 0, the same cap the constructor uses when "maxCap" does not parse.
        int maxCap = data != null ? data.getMaxCap() : 0;
        String placementId = this.placementId;
        String adUnitId = this.adInfo.adUnit.getId();
        int priority = this.priority;
        AdRequest request = new AdRequest(null);
        request.loadCount = loadCount;
        request.maxCap = maxCap;
        request.placementId = placementId;
        request.ibaStatus = ibaStatus;
        request.priority = priority;
        // A banner request always counts as one ad, is neither rewarded nor fullscreen, and leaves
        // IBA status unset.
        request.adCount = 1;
        request.isRewarded = false;
        request.isFullscreen = false;
        request.adUnitId = adUnitId;
        return request;
    }

    @Override
    public void adClicked(AppLovinAd ad) {
        LoggerProvider.getLogger();
        scheduleInit();
    }

    @Override
    public void adDisplayed(AppLovinAd ad) {
        LoggerProvider.getLogger();
        scheduleCleanup();
    }

    @Override
    public void adHidden(AppLovinAd ad) {
        LoggerProvider.getLogger();
        scheduleLoad(false);
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        LoggerProvider.getLogger();
        AppLovinAdView appLovinAdView = this.adView;
        // The ad is rendered into the existing view before refreshState, so the state update sees
        // the rendered view.
        appLovinAdView.renderAd(ad);
        refreshState();
    }

    @Override
    public void onActivityReady(Activity activity) {
        LoggerProvider.getLogger();
        this.loader.prepare(this.hasExpiry, activity, this.listener);
        this.loadCount.incrementAndGet();
        // The completion callback carries this adapter and the activity. The SDK key comes from
        // the placement data parsed in the constructor.
        this.listener3.initialize(activity.getApplicationContext(), this.placementData.getSdkKey(), new AdLoaderLambda(this, activity, 1));
        LoggerProvider.getLogger();
    }

    @Override
    public void failedToReceiveAd(int i) {
        LoggerProvider.getLogger();
        // The error is built and dispatched while holding the instance lock. Example: SDK code 5
        // becomes the string "5" inside the error.
        synchronized (this) {
            String code = Integer.toString(i);
            knockoutTaskExecutor(this.errorFactory.createError(code, "Failed to receive ad."));
        }
    }

    @Override
    public void performLoad() {
        LoggerProvider.getLogger();
        AppLovinAdView appLovinAdView = this.adView;
        // Destroys the previous view before a new load and nulls the field, so createContentView
        // returns null until a new view is assigned.
        if (appLovinAdView != null) {
            appLovinAdView.destroy();
            this.adView = null;
        }
    }
}
