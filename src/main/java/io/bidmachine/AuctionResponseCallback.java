/*
 * Receives the processed auction response for one AuctionCallback and decides whether it goes to
 * the listener as Busy or stays as Idle. When caching is enabled it inserts the response into
 * AdCache under AdCache.lock, evicting a cheaper matching item once the cache for those parameters
 * is full. It ends by delivering through the owner's acquireListener and calling finish, or by
 * releasing a response that was neither delivered nor cached.
 */
package io.bidmachine;

import androidx.annotation.NonNull;

import common.BidMachineError;
import io.bidmachine.protobuf.AdCacheControl;
import io.bidmachine.protobuf.AdCachePlacementControl;
import utils.ErrorLogger;

public final class AuctionResponseCallback implements AdResponseProcessor.ResponseCallback<CachedAdResponse> {
    public final AdResponseLoader.AuctionCallback owner;

    public AuctionResponseCallback(AdResponseLoader.AuctionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(@NonNull CachedAdResponse cachedAdResponse) {
        // If the listener can no longer take this response, it is cached as Idle for reuse, or
        // released below if it is not cached.
        boolean needRelease = false;
        if (owner.finished.get() || owner.claimed.get() || owner.listenerRef.get() == null) {
            needRelease = true;
        }
        cachedAdResponse.setState(needRelease ? CacheState.Idle : CacheState.Busy);

        AdCache adCache = AdCache.getInstance();
        boolean cached = false;
        if (cachedAdResponse.cacheControl == AdCacheControl.AD_CACHE_CONTROL_ENABLED) {
            ErrorLogger.log("AdResponseManager", new CachedResponseLogTask(cachedAdResponse, 1));
            synchronized (adCache.lock) {
                AdRequestParameters parameters = cachedAdResponse.parameters;
                CachedAdResponse firstBusy = null;
                CachedAdResponse lowestPriceIdle = null;
                int busyCount = 0;
                int matchedCount = 0;
                // Counts every item with matching parameters and notes the cheapest Idle one and
                // the first Busy one in list order.
                for (CachedAdResponse cachedItem : adCache.cachedItems) {
                    if (!parameters.isParametersMatched(cachedItem.parameters)) {
                        continue;
                    }
                    matchedCount++;
                    if (cachedItem.getState() == CacheState.Idle) {
                        if (lowestPriceIdle == null || lowestPriceIdle.bid.price > cachedItem.bid.price) {
                            lowestPriceIdle = cachedItem;
                        }
                    } else if (cachedItem.getState() == CacheState.Busy) {
                        busyCount++;
                        if (firstBusy == null) {
                            firstBusy = cachedItem;
                        }
                    }
                }

                // Pick the cheapest entry that may be evicted in favour of the new response
                CachedAdResponse evictionCandidate;
                // Only a response that will be delivered adds a Busy item. If busy matches already
                // reach the retain limit, the first Busy item is made Idle, and the cheaper of it
                // and the cheapest Idle item becomes the candidate, with ties going to the Idle
                // one.
                if (cachedAdResponse.getState() == CacheState.Busy && firstBusy != null) {
                    AdCachePlacementControl retainControl = AdCache.controls.get(parameters.getAdsType().getName());
                    int maxRetainCount = retainControl != null ? retainControl.getMaxRetainCount() : 0;
                    if (busyCount >= (maxRetainCount <= 0 ? AdCache.MAX_PLACEMENT_IDLE_COUNT : maxRetainCount)) {
                        // This item stays Idle even when it is not the one evicted below.
                        firstBusy.setState(CacheState.Idle);
                        if (lowestPriceIdle != null && !(lowestPriceIdle.bid.price > firstBusy.bid.price)) {
                            evictionCandidate = lowestPriceIdle;
                        } else {
                            evictionCandidate = firstBusy;
                        }
                    } else {
                        evictionCandidate = lowestPriceIdle;
                    }
                } else {
                    evictionCandidate = lowestPriceIdle;
                }

                AdCachePlacementControl sizeControl = AdCache.controls.get(parameters.getAdsType().getName());
                int maxCacheSize = sizeControl != null ? sizeControl.getMaxCacheSize() : 0;
                boolean canAdd = true;
                // When the cache is full, the new response replaces the candidate only if it is not cheaper
                if (matchedCount >= (maxCacheSize <= 0 ? AdCache.MAX_PLACEMENT_ITEMS_COUNT : maxCacheSize)
                        && evictionCandidate != null) {
                    // Example with the default size of 8: eight matches and a candidate at 0.3 let
                    // a new 0.5 response replace it, while a new 0.2 response is not cached. With
                    // no candidate, the response is added whatever the count.
                    if (cachedAdResponse.bid.price >= evictionCandidate.bid.price) {
                        evictionCandidate.setRemoved(true);
                        adCache.cachedItems.remove(evictionCandidate);
                    } else {
                        canAdd = false;
                    }
                }
                if (canAdd) {
                    adCache.cachedItems.add(cachedAdResponse);
                    cached = true;
                }
            }
        }
        // A response that no one takes and that was not cached is released here; a cached one
        // stays for acquireIdle.
        if (needRelease) {
            if (!cached) {
                cachedAdResponse.release();
            }
        } else {
            // The network result is reported before delivery. If the listener is gone by then, the
            // response is set Idle so that a cached copy can still be reused.
            owner.networkAdUnitManager
                    .notifyNetworkAuctionResult(cachedAdResponse.networkResult);
            AdResponseLoader.LoaderListener listener = owner.acquireListener();
            if (listener != null) {
                listener.onResponse(cachedAdResponse);
            } else {
                cachedAdResponse.setState(CacheState.Idle);
            }
            owner.finish();
        }
    }

    /**
     * Reports a null network result and clears the network auction, then passes the error on if
     * the listener can still be claimed.
     */
    @Override
    public void onError(@NonNull BidMachineError error) {
        owner.networkAdUnitManager.notifyNetworkAuctionResult(null);
        owner.networkAdUnitManager.notifyNetworkClearAuction();
        AdResponseLoader.LoaderListener listener = owner.acquireListener();
        if (listener != null) {
            listener.onError(error);
        }
        owner.finish();
    }
}
