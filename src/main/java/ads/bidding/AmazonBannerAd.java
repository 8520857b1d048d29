/*
 * Requests a 320x50 banner bid through the APS SDK and turns the SDK's answer into an
 * RtbBidContext that callers read through getBidContext(). startShow() initializes BidPricing and
 * sends the request. The shared adCallback then takes one of two paths. On success it stores the
 * bidder payload, price and auction extras and calls handleLoaded(); on failure it maps the SDK
 * error through AmazonErrorMapper and reports it with runWithEvent(). Each callback replaces
 * bidContext with a new object, so the field holds only the latest outcome and is null before the
 * first callback. The adapter never renders the banner itself: createAdView() reports an error and
 * returns null.
 */
package ads.bidding;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.media3.common.o_2;

import com.amazon.aps.ads.ApsAdNetworkInfo;
import com.amazon.aps.ads.ApsAdRequest;
import com.amazon.aps.ads.model.ApsAdFormat;
import com.amazon.aps.ads.model.ApsAdNetwork;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonPayloadData;
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.banner.BaseBannerAdAdapter;
import app.fill.TaskScheduler;
import presentation.AppServices;
import ads.navidad.AdEventTracker;
import ad.adapters.IbaStatus;
import ads.error.AdError2;
import ads.model.AdType;
import ads.model.AdLayout;
import adcontext.AdContext;
import app.rtb.RtbBidContext;
import errorinfo.AdErrorInfo;
import headerbidding.HbAdAdapter;
import adstats.AdStatsManager;

public final class AmazonBannerAd extends BaseBannerAdAdapter implements HbAdAdapter {
    /**
     * Callback passed to loadAd() in startShow(); it writes bidContext and bidPrice from the SDK
     * result.
     */
    public final DTBAdCallback adCallback = new DTBAdCallback() {
        @Override // com.amazon.device.ads.DTBAdCallback
        public final void onSuccess(@NonNull DTBAdResponse response) {
            AdType adType = AdType.BANNER;
            AdStatsManager.Companion.getClass();
            AdStatsManager.Companion2.track(adType);
            String originalNetworkName = AmazonBannerAd.this.networkName;
            // A fresh context per response, so values from an earlier response are not carried
            // into this one.
            AmazonBannerAd.this.bidContext = new RtbBidContext();
            Map<String, RtbBidderPayload> bidders = AmazonBannerAd.this.payloadData.getBidders();
            String providerId = AmazonBannerAd.this.providerId;
            RtbBidderPayload payload = bidders.get(providerId);
            // The bidder payload is keyed by this adapter's providerId. Without one there is
            // nothing to render with, so the context carries error type 2 and the method returns
            // before setting a price or calling handleLoaded().
            if (payload == null) {
                RtbBidContext newResponseInfo = AmazonBannerAd.this.bidContext;
                AdError2 error2 = new AdError2(2, "No configuration found for rendering.");
                newResponseInfo.response = error2;
                AmazonBannerAd.this.runWithEvent(error2);
                return;
            }
            AmazonBannerAd.this.bidContext.bidderPayload = payload;
            // The SDK's custom key-value params serve three uses here: they become the context's
            // headers, they feed the price lookup, and their amzn_b entry becomes the auction id.
            AmazonBannerAd.this.bidContext.putHeaders(response
                    .getDefaultDisplayAdsRequestCustomParams());
            AmazonBannerAd.this.bidContext.putExtra(response, "amazon_ad_response");
            Map<String, List<String>> map = response.getDefaultDisplayAdsRequestCustomParams();
            // BidPricing derives the price from those params for the banner format. The same value
            // goes to the context and to bidPrice, so both agree.
            double price = AmazonBannerAd.this.biddingHelper.getPrice(map, adType);
            AmazonBannerAd.this.bidContext.price = price;
            AmazonBannerAd.this.bidPrice = price;
            HashMap<String, String> extras = new HashMap<>();
            Map<String, List<String>> amznParams = response.getDefaultDisplayAdsRequestCustomParams();
            // amzn_b holds a list of strings joined with commas, e.g. ["a","b"] gives auctionId
            // "a,b". When the params are null or lack the key, auctionId is absent from extras.
            if (amznParams != null && amznParams.containsKey("amzn_b")) {
                extras.put("auctionId", TextUtils.join(",", amznParams.get("amzn_b")));
            }
            extras.put("revenuePartner", providerId);
            // String.valueOf keeps the double's Java form, e.g. 1.5 becomes "1.5".
            extras.put("winningBid", String.valueOf(price));
            extras.put("adProvider", "Amazon");
            AmazonBannerAd.this.bidContext.extras = extras;
            // Reached only after payload, headers, price and extras are all set on the context.
            AmazonBannerAd.this.handleLoaded();
        }

        @Override // com.amazon.device.ads.DTBAdCallback
        public final void onFailure(@NonNull AdError adError) {
            adError.getMessage();
            // The raw SDK error is kept on a fresh context under amazon_ad_error, next to the
            // mapped error.
            RtbBidContext newBidContext = new RtbBidContext();
            AmazonBannerAd.this.bidContext = newBidContext;
            newBidContext.putExtra(adError, "amazon_ad_error");
            String code = adError.getCode().toString();
            String message = adError.getMessage();
            AmazonBannerAd.this.errorMapper.getClass();
            // The SDK code is passed in its string form; AmazonErrorMapper turns it into an error
            // type.
            AdError2 error = AmazonErrorMapper.mapError(code, message);
            AmazonBannerAd.this.bidContext.response = error;
            // The error is stored on the context first, so getBidContext() already returns it
            // while the event is handled.
            AmazonBannerAd.this.runWithEvent(error);
            AdType adType = AdType.BANNER;
            AdStatsManager.Companion.getClass();
            AdStatsManager.Companion2.track(adType);
            o_2.d(AmazonBannerAd.this.bidContext.response.code);
        }
    };
    public final BidPricing biddingHelper;
    public RtbBidContext bidContext;
    public final AmazonErrorMapper errorMapper;
    public final AmazonPayloadData payloadData;
    public final AmazonPlacementData placementData;

    /**
     * placements and payload are raw maps, parsed once here into typed data that later calls use.
     */
    public AmazonBannerAd(String providerId, String networkName, boolean enabled, int priority, int timeoutSeconds, int maxRetries, Map placements, Map payload, List configList, AppServices appServices, TaskScheduler taskScheduler, AdEventTracker eventTracker, BidPricing bidPricing, double floorPrice) {
        super(providerId, networkName, enabled, priority, timeoutSeconds, maxRetries, configList, appServices, taskScheduler, eventTracker, floorPrice);
        AmazonPlacementData.Companion.getClass();
        this.placementData = AmazonPlacementData.Companion2.fromMap(placements);
        AmazonPayloadData.Companion.getClass();
        this.payloadData = AmazonPayloadData.Companion2.fromMap(payload);
        this.biddingHelper = bidPricing;
        this.errorMapper = new AmazonErrorMapper();
    }

    @Override
    @NonNull
    public final AdContext createAdContext() {
        // The context is fixed for this adapter: consent fields -1, network status not set,
        // reported network 0, request type 1, and not interstitial. Only the network name, unit id
        // and analytics vary.
        IbaStatus adNetwork = IbaStatus.IBA_NOT_SET;
        String unitId;
        // Explicit ad units win; when none are set, the placement config's defaults are used, and
        // these must then be non-null or getId() throws.
        AdUnits adUnits = this.adUnits;
        if (adUnits == null) {
            adUnits = this.placementConfig.defaultAdUnits;
        }

        unitId = adUnits.getId();
        AdContext adContext = new AdContext();
        adContext.userOptIn = -1;
        adContext.userAdConsent = -1;
        adContext.adNetworkName = this.networkName;
        adContext.adNetwork = adNetwork;
        adContext.reportedAdNetwork = 0;
        adContext.requestType = 1;
        adContext.isInterstitial = false;
        adContext.isoCountryCode = false;
        adContext.unitId = unitId;
        adContext.analytics = this.analytics;
        return adContext;
    }

    @Override
    public final View createAdView() {
        // Rendering is left to another SDK, so this reports error 4 through runOnUi() and gives no
        // view.
        this.runOnUi(new AdErrorInfo(4, "No implementation. Should be rendered via other sdk."));
        return null;
    }

    @Override
    public final RtbBidContext getBidContext() {
        return this.bidContext;
    }

    @Override
    public final Map<String, RtbBidderPayload> getBidders() {
        return this.payloadData.getBidders();
    }

    @Override
    public final void load() {
    }

    @Override
    public final void startShow(Activity activity) {
        // BidPricing is initialized with the app key, activity and test flag on every call, before
        // the request is sent.
        AmazonPlacementData placement = this.placementData;
        String appKey = placement.getAppKey();
        boolean testMode = this.payloadData.isTestMode();
        this.biddingHelper.getClass();
        BidPricing.initialize(appKey, activity, testMode);
        AdType adType = AdType.BANNER;
        AdStatsManager.Companion.getClass();
        AdStatsManager.Companion2.track(adType);
        String apsSlotUuid = placement.getApsSlotUuid();
        AdLayout layout = AdLayout.NORMAL;
        // The request targets the placement's slot UUID as a banner under custom mediation; its
        // result arrives in adCallback.
        DTBAdRequest fetcher = new ApsAdRequest(apsSlotUuid, ApsAdFormat.BANNER, new ApsAdNetworkInfo(ApsAdNetwork.CUSTOM_MEDIATION));
        // Only the 320x50 size is requested, tied to the same slot UUID.
        fetcher.setSizes(new DTBAdSize(320, 50, apsSlotUuid));
        fetcher.loadAd(this.adCallback);
    }
}
