/*
 * Requests an Amazon video bid through BidPricing.loadRewardedVideo when startShow runs, and turns
 * the callback into an RtbBidContext that header bidding reads through getBidResult. A successful
 * response needs a bidder payload for this providerId. Its video custom parameters hold one string
 * per key; they are rewrapped as one-element lists so they fit the header and pricing calls, which
 * take lists. A failure maps the SDK error to an AdError2 and reports it with runWithEvent. onShow
 * only reports error 4, because rendering happens elsewhere.
 */
package ads.bidding;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonPayloadData;
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import app.rtb.RtbBidContext;
import app.fill.TaskScheduler;
import ads.navidad.AdEventTracker;
import ads.fullpage.AbstractFullpageAd;
import ad.adapters.IbaStatus;
import ads.model.AdType;
import presentation.AppServices;
import ads.context.AdContext;
import ads.stats.AdStatsManager;
import ads.show.AdErrorInfo;
import ads.error.AdError2;
import ads.headerbidding.HbAdAdapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AmazonVideoAdapter extends AbstractFullpageAd implements HbAdAdapter {

    /**
     * Null until the first callback arrives; each outcome replaces it with a fresh context.
     */
    public RtbBidContext bidResult;
    public final DTBAdCallback adCallback = new DTBAdCallback() {

        @Override
        public final void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
            // Recorded under AdType.INTERSTITIAL, the same type startShow records.
            AdType adType = AdType.INTERSTITIAL;
            AdStatsManager.Companion.record(adType);
            handleSuccess(dtbAdResponse);
        }

        @Override
        public final void onFailure(@NonNull AdError adError) {
            adError.getMessage();
            bidResult = new RtbBidContext();
            String code = adError.getCode().toString();
            String message = adError.getMessage();
            // Only the mapped error is kept as the response; unlike a success, no raw SDK object
            // is stored in bidResult.
            AdError2 mappedError = AmazonErrorMapper.mapError(code, message);
            bidResult.response = mappedError;
            runWithEvent(mappedError);
            AdType adType = AdType.INTERSTITIAL;
            AdStatsManager.Companion.record(adType);
            androidx.media3.common.o_2.d(bidResult.response.code);
        }

        private void handleSuccess(DTBAdResponse dtbAdResponse) {
            String label = networkName;
            bidResult = new RtbBidContext();
            // The raw response is attached before the payload check, so it is still present when
            // the bid ends with error 2.
            bidResult.putExtra(dtbAdResponse, "amazon_ad_response");
            Map<String, RtbBidderPayload> bidders = payloadData.getBidders();
            String providerId = AmazonVideoAdapter.this.providerId;
            // A missing bidder payload for this providerId stops the bid here: no price is set and
            // handleLoaded is not called.
            RtbBidderPayload rtbBidderPayload = bidders.get(providerId);
            if (rtbBidderPayload == null) {
                AdError2 noPayload = new AdError2(2, "No configuration found for rendering.");
                bidResult.response = noPayload;
                runWithEvent(noPayload);
                return;
            }
            // Each single value becomes a one-element list, e.g. {"amzn_vid":"x1"} becomes
            // {"amzn_vid":["x1"]}.
            Map<String, List<String>> headers = new HashMap<>();
            for (Map.Entry<String, String> entry: dtbAdResponse.getDefaultVideoAdsRequestCustomParams().entrySet()) {
                headers.put(entry.getKey(), Collections.singletonList(entry.getValue()));
            }
            bidResult.bidderPayload = rtbBidderPayload;
            bidResult.putHeaders(headers);
            AdType adType = AdType.INTERSTITIAL;
            // The price is worked out from the rewrapped map and written to both bidResult.price
            // and the inherited bidPrice.
            double price = sdkWrapper.getPrice(headers, adType);
            bidResult.price = price;
            bidPrice = price;
            HashMap<String, String> extras = new HashMap<>();
            // Each list here holds exactly one value, so the join adds no commas and auctionId is
            // that single string.
            if (headers.containsKey("amzn_vid")) {
                List<String> auctionIds = headers.get("amzn_vid");
                String joinedAuctionIds = TextUtils.join(",", auctionIds);
                extras.put("auctionId", joinedAuctionIds);
            }
            // revenuePartner, winningBid (the price as text) and adProvider are set on every
            // successful bid.
            extras.put("revenuePartner", providerId);
            extras.put("winningBid", String.valueOf(price));
            extras.put("adProvider", "Amazon");
            bidResult.extras = extras;
            // Called last, so the context is complete when the load is signalled.
            handleLoaded();
        }

    };

    public final AmazonPlacementData placementData;
    public final AmazonPayloadData payloadData;
    public final BidPricing sdkWrapper;
    public final AmazonErrorMapper errorFactory;

    /**
     * params is parsed into placementData (app key and slot id) and payload into payloadData
     * (bidders and test mode).
     */
    public AmazonVideoAdapter(String providerId, String networkName, boolean enabled, int timeExpire, Map<String, Object> params, Map<String, Object> payload, List spamFilters, AppServices deviceServices, TaskScheduler taskScheduler, AdEventTracker eventTracker, BidPricing sdkWrapper, double bidPrice) {
        super(providerId, networkName, enabled, timeExpire, spamFilters, deviceServices, taskScheduler, eventTracker, bidPrice);
        this.placementData = AmazonPlacementData.Companion.fromMap(params);
        this.payloadData = AmazonPayloadData.Companion.fromMap(payload);
        this.sdkWrapper = sdkWrapper;
        this.errorFactory = new AmazonErrorMapper();
    }

    /**
     * Left empty: the request is sent from startShow.
     */
    @Override
    public final void load() {
    }

    @Override
    public final void startShow(Activity activity) {
        // Initialises the SDK on every startShow, before the request, using the test-mode flag
        // from the payload.
        BidPricing.initialise(placementData.getAppKey(), activity, payloadData.isTestMode());

        AdType adType = AdType.INTERSTITIAL;
        AdStatsManager.Companion.record(adType);

        String apsSlotUuid = placementData.getApsSlotUuid();
        // The slot id and adCallback are handed to BidPricing, whose answer arrives through
        // adCallback.
        BidPricing.loadRewardedVideo(adCallback, apsSlotUuid);
    }

    @Override
    public final void onShow(Activity activity) {
        // Always reports AdErrorInfo code 4 through runOnUi instead of showing anything.
        String message = "No implementation. Should be rendered via other sdk.";
        AdErrorInfo error = new AdErrorInfo(4, message);
        runOnUi(error);
    }

    @Override
    @NonNull
    public final AdContext buildAdData() {
        // Fixed metadata as in the other adapters, with AdUnitDefaults.DEFAULT used when adUnits
        // is null.
        IbaStatus network = IbaStatus.IBA_NOT_SET;
        String adUnit;
        if (adUnits == null) {
            adUnit = AdUnitDefaults.DEFAULT.getId();
        } else {
            adUnit = adUnits.getId();
        }
        AdContext adContext = new AdContext();
        adContext.width = -1;
        adContext.height = -1;
        adContext.networkName = networkName;
        adContext.ibaMode = network;
        adContext.index = 0;
        adContext.count = 1;
        adContext.rewarded = false;
        adContext.nativeAd = false;
        adContext.adUnitId = adUnit;
        adContext.analytics = analytics;
        return adContext;
    }

    @Override
    public final Map<String, RtbBidderPayload> getBidders() {
        return payloadData.getBidders();
    }

    @Override
    public final RtbBidContext getBidResult() {
        return bidResult;
    }

}
