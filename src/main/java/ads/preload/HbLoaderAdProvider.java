/*
 * Provides the header-bidding loader step. startRequest collects the winning partner bids for the
 * same adapter name from the secondary and primary stores and passes them, together with the
 * extras, in the auction record. The adapter's priority comes from primaryProviders. On a load,
 * the adapter is added to primaryProviders and the winner's extras are reported. On a failure or
 * timeout, the error goes to the format and the adapter is released.
 */
package ads.preload;

import android.app.Activity;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.config.ReflectionEventBridge;
import ads.execution.TaskExecutor;
import ads.markers.LoggerProvider;
import io.AdRequestInfo;
import ads.request.RequestContext;
import ads.results.AdUnitResult;
import ads.results.AdUnitResultStore;
import app.ads.rtb.RtbBidderSource;
import app.rtb.RtbBidContext;
import filter.AdFilter;
import selection.AuctionRecord;

public class HbLoaderAdProvider extends BaseAdProvider {
    public final AdUnitResultStore primaryProviders;
    public final AdUnitResultStore secondaryProviders;

    public HbLoaderAdProvider(AdAdapter adapter, AdUnits adUnits, AdUnitResultStore providerList, AdUnitResultStore partners, AdUnitResultStore secondaryProviders, TaskExecutor taskRunner) {
        super(adapter, adUnits, providerList, taskRunner);
        this.primaryProviders = partners;
        this.secondaryProviders = secondaryProviders;
    }

    @Override
    public ProviderType getType() {
        return ProviderType.hbLoader;
    }

    @Override
    public ProviderState startRequest(AdRequestInfo adRequestInfo, RequestContext requestContext, Activity activity, int requestNumber, Map<String, Object> extras, AdProvider prevAdProvider) {
        // Secondary bids come first, and primary bids are appended after them; for example,
        // secondary [a] and primary [b] give [a, b]. If one list is null the other is used, and
        // null is passed only when both stores return no results.
        List<RtbBidContext> secondaryBids = getMatchingPartnerBids(adapter, secondaryProviders);
        List<RtbBidContext> primaryBids = getMatchingPartnerBids(adapter, primaryProviders);
        if (secondaryBids != null && primaryBids != null) {
            secondaryBids.addAll(primaryBids);
        } else if (secondaryBids == null) {
            secondaryBids = primaryBids;
        }
        AuctionRecord auctionRecord = new AuctionRecord(-1L, adRequestInfo, requestNumber, adUnits, false, secondaryBids, true, null, null, null, null);
        // The caller's extras ride along in the auction record, which the common step does not do.
        auctionRecord.extras = extras;
        // Priority counts matches in primaryProviders rather than in providerList.
        adapter.setPriority(primaryProviders.countMatchingAdapter(adapter));
        AdFilter resaon = adapter.fetchAd(auctionRecord);
        if (resaon != null) {
            // A non-null AdFilter means the adapter declined this request, so the format is told
            // and no wait follows.
            adapter.getFormat().onBidRequested(adapter, resaon);
            LoggerProvider.getLogger().debug("not requesting adapter {} reason {}", adapter.getAdUnitId(), resaon);
            return ProviderState.stopped;
        }
        if (adRequestInfo != null) {
            ReflectionEventBridge.sendEvent("numberOfAdProvidersRequestedFor", requestNumber + 1, adRequestInfo.getAdType());
            ReflectionEventBridge.sendEvent("lastRequestedAdProviderFor", adapter.getAdapterName(), adRequestInfo.getAdType());
        }
        return ProviderState.active;
    }

    @Override
    public ProviderState awaitLoad(Activity activity) {
        adapter.getFormat().onAdAdapterReady(adapter);
        return super.awaitLoad(activity);
    }

    @Override
    public void onStateResolved() {
        LoggerProvider.getLogger().debug("ON_STATE_RESOLVED={} for {}", state, adapter.getAdUnitId());
        switch (state) {
            case loaded: {
                // Storing the loaded adapter here makes it visible to later loaders' bid matching
                // and priority counts.
                primaryProviders.addResult(adapter);
                Map<String, String> winnerExtras;
                if (adapter instanceof RtbBidderSource) {
                    RtbBidderSource bidder = (RtbBidderSource) adapter;
                    // When the winner has no revenuePartner extra, the literal string "null" is
                    // reported instead.
                    ReflectionEventBridge.sendEvent("lastLoadedAdBidderFor", (bidder.getWinner().extras.get("revenuePartner") != null) ? bidder.getWinner().extras.get("revenuePartner") : "null", adUnits.getType());
                    winnerExtras = bidder.getWinner().extras;
                } else {
                    // An adapter that is not an RtbBidderSource has no winning bid, so the format
                    // receives null extras.
                    winnerExtras = null;
                }
                this.adapter.getFormat().onExtrasReceived(adapter, winnerExtras);
                break;
            }
            case failed:
            case timeout:
                adapter.getFormat().onAdRequestFailed(adapter, result);
                adapter.release();
                break;
            // A still-active or stopped adapter is released without any report to the format.
            case active:
            case stopped:
                adapter.release();
                break;
        }
    }

    /**
     * Keeps only results whose adapter has the same name as the given adapter, is an
     * RtbBidderSource, and has a non-null winner. Order follows getSortedResults(null). The method
     * returns an empty list when nothing matches, and null only when the store returns null.
     */
    public final List<RtbBidContext> getMatchingPartnerBids(AdAdapter adapter, AdUnitResultStore adapterList) {
        List<AdUnitResult> partnerAdaptersList = adapterList.getSortedResults(null);
        List<RtbBidContext> partnerBidsList = null;
        if (partnerAdaptersList != null) {
            partnerBidsList = new ArrayList<>();
            for (AdUnitResult partnerAdapter : partnerAdaptersList) {
                if (adapter.getAdapterName().equals(partnerAdapter.adapter.getAdapterName()) && partnerAdapter.adapter instanceof RtbBidderSource) {
                    RtbBidContext winner = ((RtbBidderSource) partnerAdapter.adapter).getWinner();
                    if (winner != null) {
                        partnerBidsList.add(winner);
                    }
                }
            }
        }
        return partnerBidsList;
    }

}
