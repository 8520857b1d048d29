/*
 * Interstitial adapter over Audience Network's InterstitialAd. onActivityReady() makes sure the
 * SDK is initialized, then creates and loads an ad with this object as its listener and keeps it
 * in interstitialAd. SDK callbacks then drive base-class steps: a finished load calls
 * refreshState(), an impression calls scheduleCleanup(), a click calls scheduleInit(), dismissal
 * calls scheduleLoad(true), and errors pass through AdErrorMapper to handleCallback().
 * performLoad() destroys and clears any held ad. show() displays the ad only once it has loaded,
 * and otherwise reports AD_NOT_READY on the main thread.
 */
package ads.facebook;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPayloadData;
import com.ixtenix.inventory.navidad.adapters.facebook.data.FacebookPlacementData;

import ads.base.AbstractFacebookAd;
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

public class FacebookInterstitialAd extends AbstractFacebookAd
        implements InterstitialAdListener, AudienceNetworkAds.InitListener {
    public final FacebookInitializer initializer;
    public FacebookPlacementData placementData;
    public FacebookPayloadData payloadData;
    public final AdErrorMapper errorBuilder;
    public InterstitialAd interstitialAd;

    public FacebookInterstitialAd(
            final String name,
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
        super(name, preloadId, locked, timeout, filters, adRequestParams, reporter, adManagerCallback, bidPrice);
        this.initializer = initializer;
        // placementData supplies the placement id that onActivityReady() passes to the new
        // InterstitialAd.
        this.placementData = FacebookPlacementData.Companion.fromMap(dataFirstLoad);
        this.payloadData = FacebookPayloadData.Companion.fromMap(dataRemoteConfig);
        this.errorBuilder = new AdErrorMapper();
    }

    @Override
    public void performLoad() {
        // The logger is fetched only to check that it is non-null; a null logger throws
        // NullPointerException before any ad work is done.
        Objects.requireNonNull(LoggerProvider.getLogger());
        // The previous ad is destroyed so its SDK resources are released, and the field stays null
        // until onActivityReady() creates a new one.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void onActivityReady(final Activity activity) {

        Objects.requireNonNull(LoggerProvider.getLogger());
        final String placementId = placementData.getPlacement();

        // Init is requested before the ad is created; because this object is the InitListener,
        // onInitialized() receives the result.
        initializer.initialize(activity, this);
        // Each call creates a fresh InterstitialAd and overwrites the field without destroying the
        // old one; destroying is done in performLoad().
        final InterstitialAd ad = new InterstitialAd(activity, placementId);
        ad.loadAd(ad.buildLoadAdConfig()
                .withAdListener(this)
                .build());
        interstitialAd = ad;

        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public void show(final Activity activity) {

        Objects.requireNonNull(LoggerProvider.getLogger());
        // isAdLoaded() keeps an ad that is still loading or has failed from being shown;
        // onAdShown() is called before the SDK's show().
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            onAdShown();

            // The field is read again after onAdShown() runs base-class code, so show() is skipped
            // if the field is now null.
            if (interstitialAd != null) {
                interstitialAd.show();
            }
        } else {
            // The failure is posted to the main thread through the dispatcher instead of being
            // reported inline.
            final AdFailure error = new AdFailure(
                    AdFailureReason.AD_NOT_READY,
                    "Facebook not ready to show interstitial ad.");
            dispatcher.executeOnMainThread(() -> showFailed(error));
        }
        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        refreshState();
    }

    @Override
    public void onAdClicked(Ad ad) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        scheduleInit();
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        Logger logger = LoggerProvider.getLogger();
        error.getErrorCode();
        error.getErrorMessage();
        Objects.requireNonNull(logger);
        // The int error code is turned into its decimal text, so code 7 becomes "7", and the
        // mapper turns it and the message into the result given to handleCallback().
        handleCallback(errorBuilder.mapError("" + error.getErrorCode(), error.getErrorMessage()));
    }

    @Override
    public void onLoggingImpression(final Ad ad) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        scheduleCleanup();
    }

    @Override
    public void onInitialized(AudienceNetworkAds.InitResult initResult) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        Logger logger = LoggerProvider.getLogger();
        initResult.isSuccess();
        initResult.getMessage();
        Objects.requireNonNull(logger);
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        // Each dismissed interstitial triggers scheduleLoad(true), so a new load follows every
        // close.
        scheduleLoad(true);
    }
}
