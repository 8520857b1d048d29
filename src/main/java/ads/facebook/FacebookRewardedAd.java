/*
 * Rewarded-video adapter over Audience Network's RewardedVideoAd, built on RewardedAdBase and laid
 * out like the interstitial adapter. onActivityReady() initializes the SDK if needed, then
 * creates, loads and stores a RewardedVideoAd with this object as its listener. presentAd() shows
 * the ad only once it has loaded, and otherwise posts an AD_NOT_READY failure on the main thread.
 * Video completion calls markRewarded() and closing calls scheduleLoad(true). Load, impression,
 * click and error callbacks go to refreshState(), scheduleCleanup(), scheduleInit() and
 * handleCallback(), the last through AdErrorMapper.
 */
package ads.facebook;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPayloadData;
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData;

import ads.rewarded.RewardedAdBase;
import ads.markers.LoggerProvider;
import ads.execution.TaskExecutor;
import ads.callbacks2.AdLoadCallbacks;
import app.ads.overlay.AppServices;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import filter.AdFilter;
import ixbenia.AdErrorMapper;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;

public class FacebookRewardedAd extends RewardedAdBase
        implements RewardedVideoAdListener, AudienceNetworkAds.InitListener {

    public final FacebookInitializer initializer;
    public FacebookPlacementData placementData;
    public FacebookPayloadData payloadData;
    public final AdErrorMapper errorBuilder;
    public RewardedVideoAd rewardedVideoAd;

    public FacebookRewardedAd(
            final String adUnitName,
            final String preloadId,
            final boolean locked,
            final int timeout,
            final Map<String, String> dataFirstLoad,
            final Map<String, Object> dataRemoteConfig,
            final List<AdFilter> filters,
            final AppServices adRequestParams,
            final TaskExecutor reporter,
            final AdLoadCallbacks adManagerCallback,
            final FacebookInitializer initializer,
            final double bidPrice) {
        super(adUnitName, preloadId, locked, timeout, filters, adRequestParams, reporter, adManagerCallback, bidPrice);
        this.initializer = initializer;
        // placementData supplies the placement id that onActivityReady() uses to create the
        // RewardedVideoAd.
        this.placementData = FacebookPlacementData.Companion.fromMap(dataFirstLoad);
        this.payloadData = FacebookPayloadData.Companion.fromMap(dataRemoteConfig);
        this.errorBuilder = new AdErrorMapper();
    }


    @Override
    public void performLoad() {
        Objects.requireNonNull(LoggerProvider.getLogger());
        // The old ad is destroyed and cleared so that no stale instance is shown;
        // onActivityReady() sets a new one.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public void onActivityReady(final Activity activity) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        final String placementId = placementData.getPlacement();

        // SDK init is requested first, with this object receiving the result in onInitialized();
        // the ad is then created and loaded.
        initializer.initialize(activity, this);
        final RewardedVideoAd ad = new RewardedVideoAd(activity, placementId);
        ad.loadAd(ad.buildLoadAdConfig()
                .withAdListener(this)
                .build());
        // The field is overwritten without destroying any earlier ad; destroying is done in
        // performLoad().
        rewardedVideoAd = ad;

        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public void presentAd(final Activity activity) {
        Objects.requireNonNull(LoggerProvider.getLogger());

        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            // onAdShown() runs base-class code before the SDK show, so the field is read again
            // afterward and show() is skipped if it has become null.
            onAdShown();

            if (rewardedVideoAd != null) {
                rewardedVideoAd.show();
            }
        } else {
            // The failure goes through the dispatcher to the main thread rather than being
            // reported inline.
            final AdFailure error = new AdFailure(
                    AdFailureReason.AD_NOT_READY,
                    "Facebook not ready to show rewarded ad.");

            dispatcher.executeOnMainThread(() -> showFailed(error));
        }
        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public void onRewardedVideoCompleted() {
        Objects.requireNonNull(LoggerProvider.getLogger());
        // markRewarded() is reached only from this completion callback, never from
        // onRewardedVideoClosed().
        markRewarded();
    }

    @Override
    public void onRewardedVideoClosed() {
        Objects.requireNonNull(LoggerProvider.getLogger());
        // Closing the video asks for a fresh load, so a new rewarded ad is prepared after each
        // close.
        scheduleLoad(true);
    }

    // Ad.AdListener
    @Override
    public void onAdLoaded(Ad ad) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        refreshState();
    }

    @Override
    public void onLoggingImpression(final Ad ad) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        scheduleCleanup();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        Logger logger = LoggerProvider.getLogger();
        error.getErrorCode();
        error.getErrorMessage();
        Objects.requireNonNull(logger);
        // The int code is converted to decimal text, so 7 becomes "7", before the mapper builds
        // the result passed to handleCallback().
        handleCallback(errorBuilder.mapError("" + error.getErrorCode(), error.getErrorMessage()));
    }

    @Override
    public void onAdClicked(Ad ad) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        scheduleInit();
    }


    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        Logger logger = LoggerProvider.getLogger();
        initResult.isSuccess();
        initResult.getMessage();
        Objects.requireNonNull(logger);
    }
}
