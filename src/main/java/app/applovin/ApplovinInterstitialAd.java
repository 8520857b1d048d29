/*
 * Connects an AppLovin interstitial to the shared full-screen ad base. The ad field is the
 * readiness state shared between the callbacks and show. adReceived stores the ad under the
 * instance lock. adDisplayed, adHidden, failedToReceiveAd and performLoad clear it. show reads it
 * under the same lock before asking the SDK wrapper to present it. Failures to show are reported
 * as AdEventTask events dispatched on the main thread.
 */
package app.applovin;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.ixtenix.inventory.navidad.adapters.applovin.placements.ApplovinPlacementData;

import ads.base.AbstractFacebookAd;
import ads.callbacks2.AdLoadCallbacks;
import ads.execution.TaskExecutor;
import ads.markers.LoggerProvider;

import app.ads.overlay.AppServices;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import app.felis.main.CallbackLambda;
import app.sqlite.AdEventTask;

import errors.ErrorFactory;

import filter.AdFilter;

import java.util.List;
import java.util.Map;

public class ApplovinInterstitialAd extends AbstractFacebookAd implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdVideoPlaybackListener {
    /**
     * Set by adReceived and cleared by the display, hide, failure and load paths. Callbacks change
     * it inside synchronized blocks, and show reads it under the lock.
     */
    public AppLovinAd ad;
    public final ErrorFactory errorFactory;
    public final ApplovinPlacementData placementData;
    public final ApplovinLoader loader;
    public final ApplovinInitializer listener4;
    public final ApplovinSdkWrapper sdk;

    public ApplovinInterstitialAd(String str, String str2, boolean z2, int i, Map<String, String> map, List<AdFilter> list, AppServices appServices, TaskExecutor taskExecutor, AdLoadCallbacks adLoadCallbacks, ApplovinSdkWrapper applovinSdkWrapper, ApplovinInitializer initializer, ApplovinLoader applovinLoader, double d) {
        super(str, str2, z2, i, list, appServices, taskExecutor, adLoadCallbacks, d);
        this.sdk = applovinSdkWrapper;
        this.listener4 = initializer;
        this.loader = applovinLoader;
        this.placementData = ApplovinPlacementData.Companion.fromMap(map);
        this.errorFactory = new ErrorFactory();
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        LoggerProvider.getLogger();
        scheduleInit();
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        LoggerProvider.getLogger();
        // Clearing the ad once it is displayed makes a second show call report not-ready until a
        // new ad arrives.
        scheduleCleanup();
        synchronized (this) {
            this.ad = null;
        }
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        LoggerProvider.getLogger();
        synchronized (this) {
            this.ad = null;
        }
        // Passes true to scheduleLoad, as the rewarded adapter does, while the banner adapter
        // passes false.
        scheduleLoad(true);
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        LoggerProvider.getLogger();
        synchronized (this) {
            this.ad = appLovinAd;
        }
        refreshState();
    }

    @Override
    public void onActivityReady(Activity activity) {
        LoggerProvider.getLogger();
        this.loader.prepare(this.hasExpiry, activity, this.listener);
        // Initialization completes through a callback that holds this adapter and the activity;
        // the SDK key comes from the placement data.
        this.listener4.initialize(activity.getApplicationContext(), this.placementData.getSdkKey(), new CallbackLambda(this, activity, 1));
        LoggerProvider.getLogger();
    }

    @Override
    public void failedToReceiveAd(int i) {
        LoggerProvider.getLogger();
        synchronized (this) {
            this.ad = null;
        }
        String code = Integer.toString(i);
        // Unlike the banner adapter, the error is dispatched through handleCallback outside the
        // lock. Example: code 3 becomes "3".
        handleCallback(this.errorFactory.createError(code, "Failed to receive ad."));
    }

    @Override
    public void performLoad() {
        LoggerProvider.getLogger();
        this.ad = null;
    }

    @Override
    public void show(Activity activity) {
        LoggerProvider.getLogger();
        AppLovinAd ad;
        synchronized (this) {
            // The ad is copied into a local variable under the lock, so a callback that clears the
            // field later cannot change which ad is shown after the null check.
            ad = this.ad;
            if (ad == null) {
                AdFailure failure = new AdFailure(AdFailureReason.AD_NOT_READY, "Applovin not ready to show interstital ad.");
                this.dispatcher.executeOnMainThread(new AdEventTask(this, failure, 22));
                LoggerProvider.getLogger();
                return;
            }
        }
        // This adapter is passed four times, as the display, load, click and video listener. A
        // true result schedules a reset; false reports an OTHER failure on the main thread.
        if (this.sdk.showInterstitial(activity, ad, this.placementData.getSdkKey(), this, this, this, this)) {
            scheduleReset();
        } else {
            LoggerProvider.getLogger();
            AdFailure failure = new AdFailure(AdFailureReason.OTHER, "Applovin interstital ad not set.");
            this.dispatcher.executeOnMainThread(new AdEventTask(this, failure, 22));
        }
        LoggerProvider.getLogger();
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        LoggerProvider.getLogger();
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double d, boolean z2) {
        LoggerProvider.getLogger();
    }
}
