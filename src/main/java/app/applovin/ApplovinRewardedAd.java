/*
 * Connects an AppLovin incentivized interstitial to the rewarded-ad base. Two flags, rewardGranted
 * and videoCompleted, are cleared in presentAd and set by the reward-verification and
 * playback-ended callbacks. adHidden combines them to decide whether markRewarded runs before the
 * next load is scheduled. rewardedAd is the ad that presentAd checks for readiness and shows;
 * performLoad clears it.
 */
package app.applovin;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.ixtenix.inventory.navidad.adapters.applovin.placements.ApplovinPlacementData;

import ads.callbacks2.AdLoadCallbacks;
import ads.execution.TaskExecutor;
import ads.markers.LoggerProvider;
import ads.rewarded.RewardedAdBase;

import app.analytics.InitCompletionAdapter;
import app.ads.overlay.AppServices;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import app.sqlite.AdEventTask;

import errors.ErrorFactory;

import filter.AdFilter;

import java.util.List;
import java.util.Map;

public class ApplovinRewardedAd extends RewardedAdBase implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener, AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener {
    public final ErrorFactory errorFactory;
    public final ApplovinPlacementData placementData;
    public AppLovinIncentivizedInterstitial rewardedAd;
    /**
     * Set to true only by userRewardVerified, and reset before each presentation.
     */
    public boolean rewardGranted;
    public final ApplovinSdkWrapper sdk;
    public final ApplovinInitializer listener5;
    public final ApplovinLoader loader;
    /**
     * Takes the completion flag from videoPlaybackEnded, and is forced to false by a validation
     * failure with code -600.
     */
    public boolean videoCompleted;

    public ApplovinRewardedAd(String str, String str2, boolean z2, int i, Map<String, String> map, List<AdFilter> list, AppServices services, TaskExecutor taskExecutor, AdLoadCallbacks adLoadCallbacks, ApplovinSdkWrapper applovinSdkWrapper, ApplovinInitializer initializer, ApplovinLoader applovinLoader, double d) {
        super(str, str2, z2, i, list, services, taskExecutor, adLoadCallbacks, d);
        this.sdk = applovinSdkWrapper;
        this.listener5 = initializer;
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
        scheduleCleanup();
        LoggerProvider.getLogger();
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        LoggerProvider.getLogger();
        // Both flags must be true. Example: if the reward is verified but playback ends with z2
        // false, no reward is granted; if the video completes but the reward is never verified, no
        // reward is granted either.
        if (this.rewardGranted && this.videoCompleted) {
            markRewarded();
        }
        // A new load is scheduled whether or not the reward was granted.
        scheduleLoad(true);
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        LoggerProvider.getLogger();
        refreshState();
    }

    @Override
    public void onActivityReady(Activity activity) {
        LoggerProvider.getLogger();
        this.loader.prepare(this.hasExpiry, activity, this.listener);
        // The initialization callback holds this adapter and the activity; the SDK key comes from
        // the parsed placement data.
        this.listener5.initialize(activity.getApplicationContext(), this.placementData.getSdkKey(), new InitCompletionAdapter(this, activity, 1));
        LoggerProvider.getLogger();
    }

    @Override
    public void failedToReceiveAd(int i) {
        LoggerProvider.getLogger();
        String code = Integer.toString(i);
        // Reported without taking the instance lock, unlike the banner adapter. Example: code 7
        // becomes "7".
        knockoutTaskExecutor(this.errorFactory.createError(code, "Failed to receive ad."));
    }

    @Override
    public void performLoad() {
        LoggerProvider.getLogger();
        this.rewardedAd = null;
    }

    @Override
    public void presentAd(Activity activity) {
        LoggerProvider.getLogger();
        // Both flags are cleared first, so results left from an earlier showing cannot grant a
        // reward for this one.
        this.videoCompleted = false;
        this.rewardGranted = false;
        AppLovinIncentivizedInterstitial rewardedAd = this.rewardedAd;
        // Shows the ad only when it exists and the SDK reports it ready; otherwise a not-ready
        // failure is sent.
        if (rewardedAd != null && rewardedAd.isAdReadyToDisplay()) {
            AppLovinIncentivizedInterstitial readyAd = this.rewardedAd;
            if (readyAd != null) {
                readyAd.show(activity, this, this, this, this);
            }
            // A reset is scheduled right after show is requested, not when display is confirmed.
            scheduleReset();
        } else {
            LoggerProvider.getLogger();
            AdFailure failure = new AdFailure(AdFailureReason.AD_NOT_READY, "Applovin not ready to show rewarded ad.");
            // The failure goes through callbackExecutor, not the main-thread dispatcher that the
            // interstitial adapter uses.
            this.callbackExecutor.execute(new AdEventTask(this, failure, 22));
        }
        LoggerProvider.getLogger();
    }

    @Override
    public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
        LoggerProvider.getLogger();
    }

    @Override
    public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
        LoggerProvider.getLogger();
    }

    @Override
    public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
        LoggerProvider.getLogger();
        this.rewardGranted = true;
    }

    @Override
    public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
        // Only code -600 clears videoCompleted, which withholds the reward in adHidden even if
        // playback had reported completion; other codes are only logged.
        if (i == -600) {
            LoggerProvider.getLogger();
            this.videoCompleted = false;
        } else {
            LoggerProvider.getLogger();
        }
    }

    @Override
    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
        LoggerProvider.getLogger();
    }

    @Override
    public void videoPlaybackEnded(AppLovinAd appLovinAd, double d, boolean z2) {
        LoggerProvider.getLogger();
        // Set only when z2 reports that the video was fully watched.
        this.videoCompleted = z2;
    }
}
