/*
 * Shows an AppLovin interstitial through the rewarded ad base class. startShow applies consent and
 * initializes the SDK, handing InMobiLambda this adapter and the activity. adReceived stores the
 * ad in loadedAd and reports the load. onShowAd shows that ad through InterstitialHelper, passing
 * this object for all four listeners. loadedAd is written under the object's lock and cleared on
 * display, hide, failure and load. Hiding the ad always grants the reward before the display is
 * reported.
 */
package app.adnetwork;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.ixtenix.inventory.navidad.adapters.applovin.placements.ApplovinPlacementData;

import java.util.List;
import java.util.Map;

import errors.AdErrorInfo;

import app.ads3.AbstractRewardedAd;

import app.ads.bridge.AdUtils;

import app.fill.TaskScheduler;

import app.util.MiscUtils;

import ads.navidad.AdEventTracker;

import presentation.AppServices;

public final class InterstitialAdLoader2 extends AbstractRewardedAd implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdVideoPlaybackListener {
    /**
     * Ad waiting to be shown; null when none is ready or after it was displayed.
     */
    public AppLovinAd loadedAd;
    public final InterstitialHelper interstitialHelper;
    public final AppLovinInitializer sdkInitializer;
    public final AdUtils eventTracker;
    public final ApplovinPlacementData placementData;
    public final MiscUtils retryLimiter;

    public InterstitialAdLoader2(String url, String name, boolean enabled, int timeout, Map map, List list, AppServices appServices, TaskScheduler taskScheduler, AdEventTracker adEventTracker, InterstitialHelper interstitialHelper, AdUtils adUtils, double ecpm) {
        super(url, name, enabled, timeout, list, appServices, taskScheduler, adEventTracker, ecpm);
        AppLovinInitializer instance = AppLovinInitializer.INSTANCE;
        this.interstitialHelper = interstitialHelper;
        this.sdkInitializer = instance;
        this.eventTracker = adUtils;
        this.placementData = ApplovinPlacementData.Companion.fromMap(map);
        this.retryLimiter = new MiscUtils(10);
    }

    @Override
    public void load() {
        this.loadedAd = null;
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        // The displayed event goes out first; clearing loadedAd afterwards makes a repeat onShowAd
        // report not-ready.
        dispatchDisplayedTask();
        synchronized (this) {
            this.loadedAd = null;
        }
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        synchronized (this) {
            this.loadedAd = null;
        }
        // The reward is granted on every hide, with no check of playback, and only then is the
        // display reported as finished.
        grantReward();
        dispatchDisplayed(true);
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        synchronized (this) {
            this.loadedAd = appLovinAd;
        }
        handleLoaded();
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // Any stale ad is dropped before the SDK code is converted, e.g. 5 to "5", mapped by
        // MiscUtils.toAdError and reported.
        synchronized (this) {
            this.loadedAd = null;
        }
        String code = Integer.toString(errorCode);
        this.retryLimiter.getClass();
        runWithEvent(MiscUtils.toAdError(code));
    }

    @Override
    public void startShow(Activity activity) {
        this.eventTracker.getClass();
        // Consent is applied before the SDK is initialized with the placement's SDK key.
        AdUtils.applyAppLovinConsent(this.bidding, activity, this.appServices);
        this.sdkInitializer.getClass();
        AppLovinInitializer.initialize2(activity.getApplicationContext(), this.placementData.getSdkKey(), new InMobiLambda(0, this, activity));
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
    }

    @Override
    public void onShowAd(Activity activity) {
        AppLovinAd appLovinAd;
        // The ad is read under the lock, and the show happens outside it; a missing ad gives error
        // code 1 on the UI thread.
        synchronized (this) {
            appLovinAd = this.loadedAd;
            if (appLovinAd == null) {
                runOnUi(new AdErrorInfo(1, "Applovin not ready to show interstital ad."));
                return;
            }
        }
        this.interstitialHelper.getClass();
        boolean showAd = InterstitialHelper.showAd(activity, appLovinAd, this, this, this, this);
        // Because the null case returned early, showAd returning false leads to error 4 here; on
        // success the expiry timer starts.
        if (showAd) {
            scheduleExpire();
        } else {
            runOnUi(new AdErrorInfo(4, "Applovin interstital ad not set."));
        }
    }
}
