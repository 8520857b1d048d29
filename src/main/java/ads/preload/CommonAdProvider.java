/*
 * Provides the plain "common" step. startRequest builds an auction record with no partner bids,
 * sets the adapter's priority from providerList, and asks the adapter to fetch. A non-null filter
 * from fetchAd means the adapter declined, and the step stops without waiting. awaitLoad reports
 * readiness to the format before the base wait. onStateResolved reports the outcome and releases
 * the adapter unless it loaded. release later stores the loaded adapter in providerList.
 */
package ads.preload;

import android.app.Activity;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.Map;

import ad.adapters.AdCallbackParams;
import ads.config.ReflectionEventBridge;
import ads.execution.TaskExecutor;
import ads.markers.LoggerProvider;
import io.AdRequestInfo;
import ads.request.RequestContext;
import ads.results.AdUnitResultStore;
import filter.AdFilter;
import selection.AuctionRecord;

public class CommonAdProvider extends BaseAdProvider {
    public CommonAdProvider(AdAdapter adapter, AdUnits adUnits, AdUnitResultStore providerList, TaskExecutor taskRunner) {
        super(adapter, adUnits, providerList, taskRunner);
    }

    /**
     * Requires the adapter to still hold its auction record, since getAdRequest is dereferenced.
     * The stored ad is told to the selection flow (its listener hears the unit is ready), as the
     * renderer's release does.
     */
    @Override
    public void release() {
        providerList.addResult(adapter);
        adapter.getAdRequest().selectionContext.context.onSuccess(taskRunner);
    }

    @Override
    public ProviderType getType() {
        return ProviderType.common;
    }

    @Override
    public void onStateResolved() {
        LoggerProvider.getLogger().debug("ON_STATE_RESOLVED={} for {}", state, adapter.getAdUnitId());
        // Only the loaded case keeps the adapter alive. Every other state releases it, so a
        // stopped or still-active adapter is not left holding resources.
        switch (state) {
            case loaded:
                // The format's "ad-loaded" report with the adapter's parameters (its onBidExpired).
                adapter.getFormat().onBidExpired(adapter, AdCallbackParams.fromAdapter(adapter));
                break;
            case failed:
            case timeout:
                // result is the adapter's error for failed, or the TIMEOUT error set in awaitLoad.
                adapter.getFormat().onBidFailed(adapter, result, AdCallbackParams.fromAdapter(adapter));
                adapter.release();
                break;
            case active:
            case stopped:
                adapter.release();
                break;
        }
    }

    @Override
    public ProviderState startRequest(AdRequestInfo adRequestInfo, RequestContext requestContext, Activity activity, int requestNumber, Map<String, Object> extras, AdProvider prevAdProvider) {
        AuctionRecord auctionRecord = new AuctionRecord(-1L, adRequestInfo, requestNumber, adUnits, false, null, true, null, null, null, null);
        // Priority is the count providerList returns for adapters matching this one.
        adapter.setPriority(providerList.countMatchingAdapter(adapter));
        AdFilter resaon = adapter.fetchAd(auctionRecord);
        // A non-null AdFilter is the reason the adapter refused; the format is told and the step
        // ends as stopped.
        if (resaon != null) {
            adapter.getFormat().onBidResponse(adapter, resaon);
            LoggerProvider.getLogger().debug("not requesting adapter {} reason {}", adapter.getAdUnitId(), resaon);
            return ProviderState.stopped;
        }
        if (adRequestInfo != null) {
            // requestNumber is zero-based, so it is reported one-based; for example, the first
            // provider (0) is reported as 1.
            ReflectionEventBridge.sendEvent("numberOfAdProvidersRequestedFor", requestNumber + 1, adRequestInfo.getAdType());
            ReflectionEventBridge.sendEvent("lastRequestedAdProviderFor", adapter.getAdapterName(), adRequestInfo.getAdType());
        }
        return ProviderState.active;
    }

    @Override
    public ProviderState awaitLoad(Activity activity) {
        adapter.getFormat().onBidReady(adapter, null);
        return super.awaitLoad(activity);
    }
}
