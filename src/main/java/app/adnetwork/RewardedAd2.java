/*
 * Adapts an AppLovin incentivized interstitial to the rewarded ad base class. startShow applies
 * consent and initializes the SDK, with AppLovinInterstitialLambda continuing from there. onShowAd
 * shows the prepared ad with this object as the reward, video, display and click listener. Two
 * flags reset on each show decide the reward: userRewardVerified sets rewardGranted2,
 * videoPlaybackEnded copies fullyWatched into videoCompleted, and validation error -600 clears
 * videoCompleted. adHidden grants the reward only when both flags are true, then reports the
 * display finished.
 */
package app.adnetwork;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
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

public final class RewardedAd2 extends AbstractRewardedAd implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener {
    /**
     * Incentivized ad prepared for showing; load clears it, and onShowAd checks isAdReadyToDisplay
     * before using it.
     */
    public AppLovinIncentivizedInterstitial incentivizedAd;
    public final InterstitialHelper interstitialHelper;
    /**
     * Set when the SDK verifies the reward; reset at the start of each show.
     */
    public boolean rewardGranted2;
    public final AppLovinInitializer sdkInitializer;
    /**
     * Set from fullyWatched when playback ends; cleared by validation error -600 and at each show.
     */
    public boolean videoCompleted;
    public final AdUtils eventTracker;
    public final ApplovinPlacementData placementData;
    public final MiscUtils retryLimiter;

    public RewardedAd2(String url, String name, boolean enabled, int timeout, Map map, List list, AppServices appServices, TaskScheduler taskScheduler, AdEventTracker adEventTracker, InterstitialHelper interstitialHelper, AdUtils adUtils, double ecpm) {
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
        this.incentivizedAd = null;
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // The reward is granted only when it was verified and the video played to the end.
        if (this.rewardGranted2) {
            if (this.videoCompleted) {
                grantReward();
            }
        }
        // The display is reported whether or not a reward was granted; for example, verified but
        // fullyWatched false gives no reward and still reaches this call.
        dispatchDisplayed(true);
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // There is no stored ad to clear here; the SDK code is converted to a string, mapped to an
        // ad error and reported.
        String code = Integer.toString(errorCode);
        this.retryLimiter.getClass();
        runWithEvent(MiscUtils.toAdError(code));
    }

    @Override
    public void startShow(Activity activity) {
        this.eventTracker.getClass();
        AdUtils.applyAppLovinConsent(this.bidding, activity, this.appServices);
        this.sdkInitializer.getClass();
        // Consent comes before SDK initialization, which is keyed by the placement's SDK key; the
        // lambda holds this adapter and the activity.
        AppLovinInitializer.initialize2(activity.getApplicationContext(), this.placementData.getSdkKey(), new AppLovinInterstitialLambda(this, activity, 0));
    }

    @Override
    public void onShowAd(Activity activity) {
        // Both flags are reset before the readiness check, so callbacks from an earlier show
        // cannot grant a reward for this one.
        this.videoCompleted = false;
        this.rewardGranted2 = false;
        AppLovinIncentivizedInterstitial appLovinIncentivizedInterstitial = this.incentivizedAd;
        this.interstitialHelper.getClass();
        // A missing ad, or one the SDK does not report as ready, gives error code 1 on the UI
        // thread and no expiry timer.
        if (appLovinIncentivizedInterstitial == null || !appLovinIncentivizedInterstitial.isAdReadyToDisplay()) {
            runOnUi(new AdErrorInfo(1, "Applovin not ready to show rewarded ad."));
            return;
        }
        AppLovinIncentivizedInterstitial appLovinIncentivizedInterstitial2 = this.incentivizedAd;
        if (appLovinIncentivizedInterstitial2 != null) {
            appLovinIncentivizedInterstitial2.show(activity, this, this, this, this);
        }
        // The expiry timer starts once the show call has been made.
        scheduleExpire();
    }

    /**
     * Over-quota and rejected results leave rewardGranted2 false, so adHidden grants nothing after
     * them.
     */
    @Override
    public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
    }

    @Override
    public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
    }

    @Override
    public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
        this.rewardGranted2 = true;
    }

    @Override
    public void validationRequestFailed(AppLovinAd appLovinAd, int errorCode) {
        // Only this code clears videoCompleted here; other validation failures leave both flags
        // unchanged.
        if (errorCode == -600) {
            this.videoCompleted = false;
        }
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
        // Playback counts as completed only when the SDK reports the video as fully watched.
        this.videoCompleted = fullyWatched;
    }
}
