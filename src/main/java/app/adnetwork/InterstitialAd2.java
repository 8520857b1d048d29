/*
 * Adapts an AppLovin interstitial to the full-page ad base class. startShow applies consent and
 * initializes the SDK. SdkReadyCallback then asks for an ad for the placement's zone, with this
 * object as the load listener. adReceived stores the ad in loadedAd and reports the load. onShow
 * takes that ad and shows it through InterstitialHelper, passing this object for all four
 * listeners. loadedAd is the shared state: it is written under the object's lock and cleared on
 * display, hide, failure and load.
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

import ads.fullpage.AbstractFullpageAd;

import ads.navidad.AdEventTracker;

import app.ads.bridge.AdUtils;

import app.fill.TaskScheduler;

import app.util.MiscUtils;

import presentation.AppServices;

public final class InterstitialAd2 extends AbstractFullpageAd implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdVideoPlaybackListener {
    /**
     * Ad delivered by the SDK and waiting to be shown; null when none is ready.
     */
    public AppLovinAd loadedAd;
    public final InterstitialHelper interstitialHelper;
    public final AppLovinInitializer sdkInitializer;
    public final AdUtils eventTracker;
    public final ApplovinPlacementData placementData;
    public final MiscUtils retryLimiter;

    public InterstitialAd2(String url, String name, boolean enabled, int timeout, Map map, List list, AppServices appServices, TaskScheduler taskScheduler, AdEventTracker adEventTracker, InterstitialHelper interstitialHelper, AdUtils adUtils, double ecpm) {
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
        // The displayed event is dispatched first and the ad is cleared afterwards, so a later
        // onShow reports not-ready instead of reusing the shown ad.
        dispatchDisplayedTask();
        synchronized (this) {
            this.loadedAd = null;
        }
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // The ad is cleared before dispatchShown is called with true, so the handlers run after
        // the stored ad is gone.
        synchronized (this) {
            this.loadedAd = null;
        }
        dispatchShown((Object) null, true);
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
        // Drops any stale ad before the SDK code is mapped by MiscUtils.toAdError and reported.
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
        AdUtils.applyAppLovinConsent(this.bidding, activity, this.appServices);
        this.sdkInitializer.getClass();
        // SdkReadyCallback holds this adapter and the activity; once it receives the SDK instance,
        // it loads an ad for the zone id.
        AppLovinInitializer.initialize2(activity.getApplicationContext(), this.placementData.getSdkKey(), new SdkReadyCallback(this, activity));
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
    }

    @Override
    public void onShow(Activity activity) {
        AppLovinAd appLovinAd;
        // The ad is read under the lock, while the show call itself runs outside it; with no ad,
        // error code 1 is posted on the UI thread.
        synchronized (this) {
            appLovinAd = this.loadedAd;
            if (appLovinAd == null) {
                runOnUi(new AdErrorInfo(1, "Applovin not ready to show interstital ad."));
                return;
            }
        }
        this.interstitialHelper.getClass();
        boolean showAd = InterstitialHelper.showAd(activity, appLovinAd, this, this, this, this);
        // showAd returns false only for a null ad, which is reported as error 4; on success the
        // expiry timer starts.
        if (showAd) {
            scheduleExpire();
        } else {
            runOnUi(new AdErrorInfo(4, "Applovin interstital ad not set."));
        }
    }
}
