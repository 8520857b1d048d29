/*
 * Requests an Amazon APS interstitial bid when startShow runs, and turns the SDK's answer into an
 * RtbBidContext that header bidding reads through getBidResult. startShow initialises the SDK
 * through BidPricing, builds an ApsAdRequest for the configured slot and hands it adCallback. On
 * success the callback looks up this provider's bidder payload, copies the response's custom
 * parameters as headers, prices them through sdkWrapper and calls handleLoaded. On failure it maps
 * the SDK error to an AdError2 and reports it with runWithEvent. Rendering happens elsewhere, so
 * onShow only reports error 4.
 */
package ads.bidding;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amazon.aps.ads.ApsAdNetworkInfo;
import com.amazon.aps.ads.ApsAdRequest;
import com.amazon.aps.ads.model.ApsAdFormat;
import com.amazon.aps.ads.model.ApsAdNetwork;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AmazonInterstitialAdapter extends AbstractFullpageAd implements HbAdAdapter {

    /**
     * Null until the first callback arrives; each success or failure replaces it with a fresh
     * context, so it holds only the latest outcome and getBidResult returns it as is.
     */
    public RtbBidContext bidResult;
    /**
     * Passed to loadAd in startShow and answered asynchronously; its methods read the adapter's
     * networkName, payloadData, providerId and sdkWrapper through the enclosing instance.
     */
    public final DTBAdCallback adCallback = new DTBAdCallback() {

        @Override
        public final void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
            AdType adType = AdType.INTERSTITIAL;
            // Recorded under AdType.INTERSTITIAL on both outcomes, just as startShow does when the
            // request goes out.
            AdStatsManager.Companion.record(adType);
            handleSuccess(dtbAdResponse);
        }

        @Override
        public final void onFailure(@NonNull AdError adError) {
            adError.getMessage();
            bidResult = new RtbBidContext();
            // The raw SDK error is kept under "amazon_ad_error", so readers of bidResult can reach
            // it beside the mapped error.
            bidResult.putExtra(adError, "amazon_ad_error");
            String code = adError.getCode().toString();
            String message = adError.getMessage();
            // The SDK code is turned into a string and mapped, together with the message, to the
            // adapter's own AdError2. That error is stored as the response before runWithEvent
            // reports it.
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
            // Bidders come from the payload map parsed in the constructor, keyed by provider id. A
            // missing entry ends the bid with error 2: no price is set and handleLoaded is not
            // called.
            Map<String, RtbBidderPayload> bidders = payloadData.getBidders();
            String providerId = AmazonInterstitialAdapter.this.providerId;
            RtbBidderPayload rtbBidderPayload = bidders.get(providerId);
            if (rtbBidderPayload == null) {
                AdError2 noPayload = new AdError2(2, "No configuration found for rendering.");
                bidResult.response = noPayload;
                runWithEvent(noPayload);
                return;
            }
            bidResult.bidderPayload = rtbBidderPayload;
            // The bidder payload, headers and raw response are all stored before pricing, so the
            // context is filled before the price is worked out.
            bidResult.putHeaders(dtbAdResponse.getDefaultDisplayAdsRequestCustomParams());
            bidResult.putExtra(dtbAdResponse, "amazon_ad_response");
            Map<String, List<String>> defaultDisplayAdsRequestCustomParams = dtbAdResponse.getDefaultDisplayAdsRequestCustomParams();
            AdType adType = AdType.INTERSTITIAL;
            // The price is worked out from the same custom-parameter map used as headers. It is
            // written to both bidResult.price and the inherited bidPrice, so the base class sees
            // the bid too.
            double price = sdkWrapper.getPrice(defaultDisplayAdsRequestCustomParams, adType);
            bidResult.price = price;
            bidPrice = price;
            HashMap<String, String> extras = new HashMap<>();
            Map<String, List<String>> displayAdResponseCustomParameters = dtbAdResponse.getDefaultDisplayAdsRequestCustomParams();
            // The auctionId extra is added only when the map exists and has the key. All values
            // under the key are joined with commas, e.g. ["a1","b2"] gives "a1,b2".
            if (displayAdResponseCustomParameters != null && displayAdResponseCustomParameters.containsKey("amzn_b")) {
                List<String> auctionIds = displayAdResponseCustomParameters.get("amzn_b");
                String joinedAuctionIds = TextUtils.join(",", auctionIds);
                extras.put("auctionId", joinedAuctionIds);
            }
            // These three extras are always set; winningBid is the price as text, e.g. 1.25
            // becomes "1.25".
            extras.put("revenuePartner", providerId);
            extras.put("winningBid", String.valueOf(price));
            extras.put("adProvider", "Amazon");
            bidResult.extras = extras;
            // Called last, so bidResult is complete by the time the load is signalled.
            handleLoaded();
        }
    };

    public final AmazonPlacementData placementData;
    public final AmazonPayloadData payloadData;
    public final BidPricing sdkWrapper;
    public final AmazonErrorMapper errorFactory;

    /**
     * params is parsed into placementData, which supplies the app key and slot id, and payload
     * into payloadData, which supplies the bidders and the test-mode flag; the rest goes to the
     * base class.
     */
    public AmazonInterstitialAdapter(String providerId,
                                     String networkName,
                                     boolean enabled,
                                     int timeExpire,
                                     Map<String, Object> params,
                                     Map<String, Object> payload,
                                     List spamFilters,
                                     AppServices deviceServices,
                                     TaskScheduler taskScheduler,
                                     AdEventTracker eventTracker,
                                     BidPricing sdkWrapper,
                                     double bidPrice) {
        super(providerId, networkName, enabled, timeExpire, spamFilters, deviceServices, taskScheduler, eventTracker, bidPrice);
        this.placementData = AmazonPlacementData.Companion.fromMap(params);
        this.payloadData = AmazonPayloadData.Companion.fromMap(payload);
        this.sdkWrapper = sdkWrapper;
        this.errorFactory = new AmazonErrorMapper();
    }

    /**
     * Left empty: the bid request is sent from startShow instead.
     */
    @Override
    public final void load() {
    }

    @Override
    public final void startShow(Activity activity) {
        // Runs on every startShow, before the request, with the app key, the activity and the
        // payload's test-mode flag.
        BidPricing.initialise(placementData.getAppKey(), activity, payloadData.isTestMode());
        AdType adType = AdType.INTERSTITIAL;
        AdStatsManager.Companion.record(adType);
        String apsSlotUuid = placementData.getApsSlotUuid();
        final ApsAdFormat interstitial = ApsAdFormat.INTERSTITIAL;
        final ApsAdNetwork network = ApsAdNetwork.CUSTOM_MEDIATION;
        ApsAdNetworkInfo adNetworkInfo = new ApsAdNetworkInfo(network);
        ApsAdRequest apsAdRequest = new ApsAdRequest(apsSlotUuid, interstitial, adNetworkInfo);
        DTBAdSize.DTBInterstitialAdSize interstitialSize = new DTBAdSize.DTBInterstitialAdSize(apsSlotUuid);
        apsAdRequest.setSizes(interstitialSize);
        apsAdRequest.loadAd(adCallback);
    }

    @Override
    public final void onShow(Activity activity) {
        // Never renders anything; it always reports AdErrorInfo code 4 through runOnUi.
        String message = "No implementation. Should be rendered via other sdk.";
        AdErrorInfo error = new AdErrorInfo(4, message);
        runOnUi(error);
    }

    @Override
    @NonNull
    public final AdContext buildAdData() {
        // Fixed metadata: width and height of -1, a single ad at index 0, not rewarded or native,
        // and IBA not set. The ad unit id falls back to AdUnitDefaults.DEFAULT when adUnits is
        // null.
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
        // Returns the parsed payload's bidder map directly.
        return payloadData.getBidders();
    }

    @Override
    public final RtbBidContext getBidResult() {
        return bidResult;
    }

}
