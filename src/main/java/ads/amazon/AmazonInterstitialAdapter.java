/*
 * Wraps the Amazon APS SDK as an interstitial bidder that yields a priced bid context and leaves
 * display to another adapter. onActivityReady sets up the SDK via AmazonPricing and requests a
 * single interstitial-sized slot. amazonCallback then stores either the priced response or a
 * mapped error in a new lastResult, which getWinner returns and findBidderFor hands to
 * AmazonPricing for matching. show does not display anything; it queues a failure event.
 */
package ads.amazon;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonPayloadData;
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import ads.base.AbstractFacebookAd;
import app.ads.rtb.RtbBidderSource;
import ads.callbacks2.AdLoadCallbacks;
import ads.execution.TaskExecutor;
import filter.AdFilter;
import ads.model.AdType;
import ad.adapters.IbaStatus;
import ads.markers.AdMarkerType;
import ads.markers.LoggerProvider;
import request.AdRequest2;
import app.ads.result.AdError2;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import app.ads.result.ErrorCode;
import app.rtb.RtbBidContext;
import app.ads.overlay.AppServices;
import app.sqlite.AdEventTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;

public class AmazonInterstitialAdapter extends AbstractFacebookAd implements RtbBidderSource {

    /**
     * Placement settings parsed in the constructor; they provide the app key for SDK setup and the
     * APS slot UUID for the request.
     */
    public final AmazonPlacementData placementData;
    /**
     * Payload settings. Its bidders map is consulted with adUnitName before a response is
     * accepted, and its test-mode flag goes to SDK setup.
     */
    public final AmazonPayloadData payloadData;
    public final AmazonPricing bidderService;
    public final AmazonErrorMapper errorMapper;
    /**
     * Latest callback outcome, replaced on every success or failure. While it is null,
     * findBidderFor returns null.
     */
    public RtbBidContext lastResult;

    /**
     * Handles the answer to the request made in onActivityReady. Each call builds its context from
     * scratch, so a failure after a success leaves no stale price or payload behind.
     */
    public final DTBAdCallback amazonCallback = new DTBAdCallback() {
        public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
            Objects.requireNonNull(LoggerProvider.getLogger());
            Logger logger = LoggerProvider.getLogger();
            AdType adType = AdType.INTERSTITIAL;
            AdMarkerType.markerForType(adType);
            String adUnitId = placementId;
            Objects.requireNonNull(logger);
            lastResult = new RtbBidContext();
            RtbBidderPayload payload = payloadData.getBidders().get(adUnitName);
            // Without a payload configured for the adapter's provider id the response cannot be rendered, so it
            // becomes an internal-error failure.
            if (payload == null) {
                lastResult.error = new AdError2(ErrorCode.SDK_INTERNAL_ERROR, "No configuration found for rendering.");
                handleCallback(lastResult.error);
            } else {
                lastResult.bidderPayload = payload;
                lastResult.putHeaders(dtbAdResponse.getDefaultDisplayAdsRequestCustomParams());
                lastResult.extraParams.put("amazon_ad_response", dtbAdResponse);
                // The price is derived by AmazonPricing from the custom targeting params for the
                // INTERSTITIAL type. It is written both to the bid context and to the inherited
                // adjustedScore.
                double d = bidderService.getBidPrice(dtbAdResponse.getDefaultDisplayAdsRequestCustomParams(), adType);
                lastResult.price = d;
                adjustedScore = d;
                HashMap hashMap = new HashMap();
                Map<String, List<String>> customParams = dtbAdResponse.getDefaultDisplayAdsRequestCustomParams();
                // amzn_b is optional. When present, its values are comma-joined into auctionId,
                // e.g. ["x","y"] gives "x,y"; otherwise the key is absent from the extras.
                if (customParams != null && customParams.containsKey("amzn_b")) {
                    hashMap.put("auctionId", TextUtils.join(",", customParams.get("amzn_b")));
                }
                hashMap.put("revenuePartner", adUnitName);
                // winningBid holds the same price as text, e.g. 1.2 becomes "1.2".
                hashMap.put("winningBid", String.valueOf(d));
                hashMap.put("adProvider", "Amazon");
                lastResult.extras = hashMap;
                // Only a fully populated success reaches refreshState; failures go through
                // handleCallback.
                refreshState();
            }
            Objects.requireNonNull(LoggerProvider.getLogger());
        }

        public void onFailure(@NonNull AdError adError) {
            Logger logger = LoggerProvider.getLogger();
            adError.getMessage();
            Objects.requireNonNull(logger);
            lastResult = new RtbBidContext();
            // The untouched SDK error object stays available next to the mapped error.
            lastResult.extraParams.put("amazon_ad_error", adError);
            // AmazonErrorMapper receives the enum name of the SDK code, e.g. REQUEST_ERROR maps to
            // SDK_INVALID_REQUEST.
            lastResult.error = errorMapper.mapError(adError.getCode().toString(), adError.getMessage());
            handleCallback(lastResult.error);
            Logger failureLogger = LoggerProvider.getLogger();
            AdType adType = AdType.INTERSTITIAL;
            AdMarkerType.markerForType(adType);
            String adUnitId = placementId;
            String errorValue = lastResult.error.code.value;
            Objects.requireNonNull(failureLogger);
            Objects.requireNonNull(LoggerProvider.getLogger());
        }
    };

    public AmazonInterstitialAdapter(String adapterId, String sdkId, boolean enabled, int priority, Map<String, String> map, Map<String, Object> payloadMap, List<AdFilter> list, AppServices appServices, TaskExecutor taskExecutor, AdLoadCallbacks adLoadConsumer, AmazonPricing amazonPricing, double d) {
        super(adapterId, sdkId, enabled, priority, list, appServices, taskExecutor, adLoadConsumer, d);
        this.placementData = AmazonPlacementData.Companion.fromMap(map);
        this.payloadData = AmazonPayloadData.Companion.fromMap(payloadMap);
        this.bidderService = amazonPricing;
        this.errorMapper = new AmazonErrorMapper();
    }

    @Override
    public Map<String, RtbBidderPayload> getBidders2() {
        return payloadData.getBidders();
    }

    @Override
    public RtbBidContext findBidderFor(AdAdapter adAdapter) {
        if (lastResult != null) {
            return bidderService.matchRenderer(adAdapter.getAdUnitId(), lastResult);
        }
        return null;
    }

    @Override
    public void performLoad() {
        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public AdRequest2 buildFilterContext() {
        IbaStatus ibaStatus;
        ibaStatus = IbaStatus.IBA_NOT_SET;
        String adNetwork = this.placementId;
        String appMeasurementSdk = listener.legislationService.getSessionId();
        AdRequest2 adRequest2 = new AdRequest2(null);
        adRequest2.width = -1;
        adRequest2.height = -1;
        adRequest2.placementId = adNetwork;
        adRequest2.ibaStatus = ibaStatus;
        adRequest2.position = 0;
        adRequest2.adCount = 1;
        adRequest2.rewarded = false;
        adRequest2.preloaded = false;
        adRequest2.sessionId = appMeasurementSdk;
        return adRequest2;
    }

    @Override
    public void onActivityReady(Activity activity) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        // SDK setup with app key, activity and test-mode flag comes before the request is created.
        bidderService.initAds(placementData.getAppKey(), activity, payloadData.isTestMode());
        Logger logger = LoggerProvider.getLogger();
        AdType adType = AdType.INTERSTITIAL;
        AdMarkerType.markerForType(adType);
        Objects.requireNonNull(logger);
        AmazonPricing amazonPricing = bidderService;
        String apsSlotUuid = placementData.getApsSlotUuid();
        DTBAdCallback callback = amazonCallback;
        Objects.requireNonNull(amazonPricing);
        DTBAdRequest request = new DTBAdRequest();
        // Unlike the banner adapter, the request uses DTBInterstitialAdSize with only the slot
        // UUID, so no width or height is supplied.
        request.setSizes(new DTBAdSize.DTBInterstitialAdSize(apsSlotUuid));
        request.loadAd(callback);
        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public void show(Activity activity) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        // Showing is not implemented here. An AdEventTask with an OTHER failure and code 22 is
        // dispatched instead.
        dispatcher.execute(new AdEventTask(this, new AdFailure(AdFailureReason.OTHER, "No implementation. Should be rendered via other sdk."), 22));
        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public RtbBidContext getWinner() {
        return lastResult;
    }
}
