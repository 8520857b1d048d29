/*
 * Adapts an AppLovin banner to the shared banner adapter base class. The constructor reads the
 * placement and payload maps. startShow applies consent, runs the base start and initializes the
 * SDK with the placement's SDK key. The AppLovin listener methods then handle the results:
 * adReceived renders into adView and reports the load, and failures become ad errors through
 * MiscUtils. createAdView returns the view and starts the expiry timer, and buildAdRequest packs
 * counters, cap and ad unit into an AdContext. adView is the only mutable field, and load releases
 * it.
 */
package app.adnetwork;

import android.app.Activity;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.applovin.payloads.ApplovinPayloadData;
import com.ixtenix.inventory.navidad.adapters.applovin.placements.ApplovinPlacementData;
import com.ixtenix.inventory.navidad.core.adapters.Debuggable;

import java.util.List;
import java.util.Map;

import m40.p_2;
import m40.u_2;

import o30.z_2;

import ad.adapters.IbaStatus;

import ads.navidad.AdEventTracker;

import app.ads.bridge.AdUtils;

import app.banner.BaseBannerAdAdapter;

import app.fill.TaskScheduler;

import app.util.MiscUtils;

import presentation.AppServices;

import request.AdContext;

public final class BannerAd2 extends BaseBannerAdAdapter implements AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdLoadListener, Debuggable {
    /**
     * Current banner view; it may be null, and load destroys it and clears it.
     */
    public AppLovinAdView adView;
    public final AdUtils eventTracker;
    public final InterstitialHelper interstitialHelper;
    public final ApplovinPayloadData payloadData;
    public final ApplovinPlacementData placementData;
    public final MiscUtils retryLimiter;
    public final AppLovinInitializer sdkInitializer;

    public BannerAd2(String url, String name, boolean enabled, int timeout, int refreshInterval, int refreshLimit, Map map, Map payloadMap, List list, AppServices appServices, TaskScheduler taskScheduler, AdEventTracker adEventTracker, InterstitialHelper interstitialHelper, AdUtils adUtils, double ecpm) {
        super(url, name, enabled, timeout, refreshInterval, refreshLimit, list, appServices, taskScheduler, adEventTracker, ecpm);
        AppLovinInitializer instance = AppLovinInitializer.INSTANCE;
        Map payload = payloadMap;
        this.sdkInitializer = instance;
        this.interstitialHelper = interstitialHelper;
        this.eventTracker = adUtils;
        this.placementData = ApplovinPlacementData.Companion.fromMap(map);
        // A null payload map is swapped for z_2.b so the two get calls below have a map to read;
        // the dAB lookup further down still checks payloadMap itself.
        if (payloadMap == null) {
            payload = z_2.b;
        }
        // Missing or non-numeric payload values fall back to the defaults.
        Integer parsedTimeout = p_2.E(String.valueOf(payload.get("adRequestTimeout")));
        // When parsing yields null, the request timeout is 10 and, on the next lines, maxCap is 0.
        int adRequestTimeout = parsedTimeout != null ? parsedTimeout.intValue() : 10;
        Integer parsedMaxCap = p_2.E(String.valueOf(payload.get("maxCap")));
        int maxCap = parsedMaxCap != null ? parsedMaxCap.intValue() : 0;
        // dAB is read from the raw payloadMap, so when that map is null, String.valueOf(null)
        // passes the text "null" to u_2.z0.
        this.payloadData = new ApplovinPayloadData(adRequestTimeout, maxCap, u_2.z0(String.valueOf(payloadMap != null ? payloadMap.get("dAB") : null)));
        this.retryLimiter = new MiscUtils(10);
    }

    @Override
    public void load() {
        AppLovinAdView appLovinAdView = this.adView;
        if (appLovinAdView != null) {
            appLovinAdView.destroy();
            this.adView = null;
        }
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // Reports the hide through dispatchShown with a false flag, whereas the interstitial
        // adapter passes true.
        dispatchShown((Object) null, false);
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // The ad is rendered into adView before handleLoaded, so the view already holds the ad
        // when the load is reported; adView must be set by the time the SDK delivers an ad.
        AppLovinAdView appLovinAdView = this.adView;
        this.interstitialHelper.getClass();
        appLovinAdView.renderAd(appLovinAd);
        handleLoaded();
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // Runs under the adapter's lock. The numeric SDK code becomes a string (5 becomes "5"),
        // MiscUtils.toAdError maps it to an ad error, and runWithEvent reports it.
        synchronized (this) {
            String code = Integer.toString(errorCode);
            this.retryLimiter.getClass();
            runWithEvent(MiscUtils.toAdError(code));
        }
    }

    @Override
    public void startShow(Activity activity) {
        // Order is consent first, then the base class start, then SDK initialization keyed by the
        // placement's SDK key; SdkCallbackLambda receives this adapter and the activity.
        this.eventTracker.getClass();
        AdUtils.applyAppLovinConsent(this.bidding, activity, this.appServices);
        super.startShow(activity);
        this.sdkInitializer.getClass();
        AppLovinInitializer.initialize2(activity.getApplicationContext(), this.placementData.getSdkKey(), new SdkCallbackLambda(0, this, activity));
    }

    @Override
    public View createAdView() {
        // The expiry timer starts only when a view exists; the field is returned even when it is
        // null.
        AppLovinAdView appLovinAdView = this.adView;
        this.interstitialHelper.getClass();
        if (appLovinAdView != null) {
            scheduleExpire();
        }
        return this.adView;
    }

    @Override
    public AdContext buildAdRequest() {
        // Example: with requestCounter at 3, maxCap 5 and retryCount 1, the context carries 3, 5
        // and 1, plus adCount 1, not full-screen, not rewarded, IBA_NOT_SET and this adapter's
        // ecpm.
        IbaStatus ibaNotSet = IbaStatus.IBA_NOT_SET;
        int requestCount = this.requestCounter.get();
        ApplovinPayloadData applovinPayloadData = this.payloadData;
        int maxCap = applovinPayloadData != null ? applovinPayloadData.getMaxCap() : 0;
        AdUnits adUnits = this.adUnits;
        // Ad units set on this adapter take precedence; otherwise those from adapterConfig are
        // used.
        if (adUnits == null) {
            adUnits = this.adapterConfig.adUnits;
        }
        String adUnitId = adUnits.getId();
        int retryCount = this.retryCount;
        AdContext adContext = new AdContext();
        adContext.requestCount = requestCount;
        adContext.maxCap = maxCap;
        adContext.networkName = this.networkName;
        adContext.ibaMode = ibaNotSet;
        adContext.retryCount = retryCount;
        adContext.adCount = 1;
        adContext.isFullScreen = false;
        adContext.isRewarded = false;
        adContext.adUnitId = adUnitId;
        adContext.ecpm = this.ecpm;
        return adContext;
    }
}
