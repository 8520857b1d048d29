/*
 * Adapts AppLovin interstitial callbacks to the RewardedAdBase load and show flow. onActivityReady
 * sets up the error mapper and starts the SDK with the placement's SDK key. adReceived then stores
 * the delivered ad in currentAd and reports it loaded, while failedToReceiveAd clears it and
 * reports a failure. presentAd hands the stored ad to the SDK with this object as every listener,
 * and adDisplayed and adHidden clear currentAd so a shown ad is not offered again. currentAd is
 * shared between SDK callbacks and presentAd, so the callback writes and the read in presentAd
 * hold the lock on this.
 */
package app.applovin;

import android.app.Activity;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.ixtenix.inventory.navidad.adapters.applovin.placements.ApplovinPlacementData;

import ads.callbacks2.AdLoadCallbacks;
import ads.execution.TaskExecutor;
import ads.markers.LoggerProvider;
import ads.rewarded.RewardedAdBase;
import app.ads.overlay.AppServices;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import app.sqlite.AdEventTask;
import errors.ErrorBuilder;
import filter.AdFilter;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AppLovinInterstitialAdapter extends RewardedAdBase implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdVideoPlaybackListener {
    /**
     * Last ad delivered by adReceived and not yet displayed, hidden or failed; while it is null,
     * presentAd reports AD_NOT_READY instead of showing.
     */
    public AppLovinAd currentAd;
    public final ApplovinSdkWrapper interstitialDisplayer;
    public final SdkInitializer sdkInitializer;
    public final AdErrorMapper adLoader;
    /**
     * Parsed once from the constructor's data map; its SDK key is used both to start the SDK and
     * again for each show call.
     */
    public final ApplovinPlacementData placementData;
    public final ErrorBuilder errorBuilder;

    public AppLovinInterstitialAdapter(String adUnitName, String placementId, boolean useDefaultTimeout, int timeoutMs, Map<String, String> data, List<AdFilter> filters, AppServices appServices, TaskExecutor taskExecutor, AdLoadCallbacks callbacks, ApplovinSdkWrapper interstitialDisplayer, SdkInitializer sdkInitializer, AdErrorMapper adLoader, double priceInCents) {
        super(adUnitName, placementId, useDefaultTimeout, timeoutMs, filters, appServices, taskExecutor, callbacks, priceInCents);
        this.interstitialDisplayer = interstitialDisplayer;
        this.sdkInitializer = sdkInitializer;
        this.adLoader = adLoader;
        this.placementData = ApplovinPlacementData.Companion.create(data);
        this.errorBuilder = new ErrorBuilder();
    }

    @Override
    public void performLoad() {
        // Throws NullPointerException when LoggerProvider has no logger; every SDK callback below
        // opens with the same check.
        Objects.requireNonNull(LoggerProvider.getLogger());
        // Only drops any stored ad without taking the lock; no request is made here, and a new ad
        // reaches this object through adReceived.
        currentAd = null;
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        notifyClicked();
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        // Reported first, then cleared under the lock, so a later presentAd cannot hand the same
        // ad to the SDK a second time.
        notifyDisplayed();
        synchronized (this) {
            currentAd = null;
        }
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        synchronized (this) {
            currentAd = null;
        }
        // Once the ad closes, the reward is marked and a new load is scheduled through the base
        // class, so a hidden ad is followed by a fresh one.
        markRewarded();
        scheduleLoad(true);
    }

    @Override
    public void adReceived(AppLovinAd ad) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        synchronized (this) {
            // Stored before notifyLoaded, so code reacting to that notification by calling
            // presentAd already finds the ad.
            currentAd = ad;
        }
        notifyLoaded();
    }

    @Override
    public void onActivityReady(Activity activity) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        // The error mapper gets the timeout, activity and placement id first; SDK start-up then
        // uses the application context rather than the activity.
        this.adLoader.setup(getTimeoutMillis(), activity, this.placementId);
        String sdkKey = this.placementData.getSdkKey();
        this.sdkInitializer.initialize2(activity.getApplicationContext(), sdkKey, new VastNodeVisitor(this, activity, 0));
        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override // com.applovin.sdk.AppLovinAdLoadListener
    public void failedToReceiveAd(int code) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        synchronized (this) {
            currentAd = null;
        }
        // The SDK's numeric code becomes the error code as text, for example code 204 gives "204",
        // always with the same message.
        notifyFailed(errorBuilder.build(Integer.toString(code), "Failed to receive ad."));
    }

    @Override
    public void presentAd(Activity activity) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        AppLovinAd ad;
        // Only the read of currentAd holds the lock; the SDK show call and any callbacks it
        // triggers run outside it.
        synchronized (this) {
            ad = currentAd;
            if (ad == null) {
                AdFailure failure = new AdFailure(AdFailureReason.AD_NOT_READY, "Applovin not ready to show interstital ad.");
                // The not-ready failure is delivered on the main thread through the executor
                // rather than inline on the caller's thread.
                taskExecutor.executeOnMainThread(new AdEventTask(this, failure, 22));
                Objects.requireNonNull(LoggerProvider.getLogger());
                return;
            }
        }
        // A false return from the wrapper means the ad could not be shown; that path reports OTHER
        // and leaves currentAd as it was.
        if (interstitialDisplayer.showInterstitial(activity, ad, placementData.getSdkKey(), this, this, this, this)) {
            notifyShown();
        } else {
            Objects.requireNonNull(LoggerProvider.getLogger());
            AdFailure failure = new AdFailure(AdFailureReason.OTHER, "Applovin interstital ad not set.");
            taskExecutor.executeOnMainThread(new AdEventTask(this, failure, 22));
        }
        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        // Playback start and end only pass the logger check; they change no state and report
        // nothing.
        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
        Objects.requireNonNull(LoggerProvider.getLogger());
    }
}
