/*
 * Declares the callback contract between ad adapters and their owner: bid events, load, show,
 * click, reward, impression, close, expiry and destruction events, setters for config and
 * listener, and a loaded-state query. The bid events take the core AdAdapter type, while
 * onAdLoaded, onAdShown, onAdClicked and the other display events take BaseAdAdapter. Only
 * onAdReloaded has a body, which passes the new auction record to the adapter through
 * setAdRequest.
 */
package ads.callbacks2;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import selection.AuctionRecord;

import java.util.Map;

import app.ads.result.AdError2;
import app.ads.result.AdFailure;

import ad.adapters.AdCallbackParams;
import ad.adapters.AdConfig;
import ad.adapters.AdFormatInfo;
import ad.adapters.BaseAdAdapter;
import filter.AdFilter;

public interface AdLoadCallbacks {

    void onBidReady(AdAdapter adAdapter, AdCallbackParams adCallbackParams);

    void onBidExpired(AdAdapter adAdapter, AdCallbackParams adCallbackParams);

    void onBidFailed(AdAdapter adAdapter, AdError2 adError2, AdCallbackParams adCallbackParams);

    void onAdRequestFailed(AdAdapter adAdapter, AdError2 adError2);

    void onAdClicked(BaseAdAdapter adAdapter);

    void onAdRewarded(BaseAdAdapter adAdapter, Integer num);

    void onBidRequested(AdAdapter adAdapter, AdFilter adFilter);

    void onBidResponse(AdAdapter adAdapter, AdFilter adFilter);

    void onAdAdapterReady(AdAdapter adAdapter);

    void onAdLoadFailed(BaseAdAdapter adAdapter, AdFailure adFailure);

    void onAdLoaded(BaseAdAdapter adAdapter);

    void onAdError(BaseAdAdapter adAdapter, AdError2 adError2);

    void setAdConfig(AdConfig adConfig);

    void onAdShown(BaseAdAdapter adAdapter);

    void onAdFailedToShow(BaseAdAdapter adAdapter, AdError2 adError2);

    void onAdClosed(BaseAdAdapter adAdapter);

    /**
     * The only member that returns a value; every other one returns void.
     */
    boolean isAdLoaded();

    void onAdCompleted(BaseAdAdapter adAdapter, Boolean bool);

    void onAdImpression(BaseAdAdapter adAdapter, AuctionRecord auctionRecord);

    void onExtrasReceived(AdAdapter adAdapter, Map<String, String> map);

    void setListener(AdFormatInfo adFormatInfo);

    void onDestroy();

    void onAdExpired(BaseAdAdapter adAdapter);

    /**
     * An adapter that still held a loaded ad loads again (the RTB adapters of app/ads/adapters):
     * its ad now belongs to the new auction.
     */
    default void onAdReloaded(AdAdapter adAdapter, AuctionRecord auctionRecord) {
        // An override replaces this call, so it must call setAdRequest itself if the adapter
        // should carry the new record.
        adAdapter.setAdRequest(auctionRecord);
    }
}
