/*
 * Keeps one process-wide list of cached auction responses and hands them out by request
 * parameters. Responses enter through AuctionResponseCallback and leave through remove or
 * eviction. The list is a plain ArrayList, so every read and write here holds lock. Per ads-type
 * controls bound how many items are kept and how many are returned.
 */
package io.bidmachine;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.protobuf.AdCachePlacementControl;
import utils.ErrorLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class AdCache {

    /**
     * Keyed by ads type name; a missing entry or a non-positive value falls back to the constants
     * at the end of the class.
     */
    public static final ConcurrentHashMap<String, AdCachePlacementControl> controls = new ConcurrentHashMap<>();

    @NonNull
    public final ArrayList<CachedAdResponse> cachedItems;
    /**
     * Guards cachedItems, both here and in AuctionResponseCallback, which synchronizes on it while
     * it scans and edits the list.
     */
    @NonNull
    public final Object lock;

    public AdCache() {
        lock = new Object();
        cachedItems = new ArrayList<>();
    }

    /**
     * Volatile so that a thread reading a non-null instance without the lock sees it fully built.
     */
    public static volatile AdCache instance = null;

    @NonNull
    public static AdCache getInstance() {
        AdCache localRef = instance;
        if (localRef == null) {
            synchronized (AdCache.class) {
                localRef = instance;
                if (localRef == null) {
                    instance = localRef = new AdCache();
                }
            }
        }
        return localRef;
    }

    /**
     * Returns matching Idle items, highest price first, cut to the retain limit. With no control
     * the limit is 2, so five matches give the two most expensive. The result is a view of a
     * freshly built list, not the cache list itself.
     */
    @NonNull
    public List<CachedAdResponse> findIdle(@NonNull AdRequestParameters parameters) {
        synchronized (lock) {
            List<CachedAdResponse> result = new ArrayList<>();
            for (CachedAdResponse cachedItem : cachedItems) {
                if (cachedItem.getState() == CacheState.Idle && parameters.isParametersMatched(cachedItem.parameters)) {
                    result.add(cachedItem);
                }
            }
            if (!result.isEmpty()) {
                Collections.sort(result, new PriceComparator());
                AdCachePlacementControl control = AdCache.controls.get(parameters.getAdsType().getName());
                int maxRetainCount = control != null ? control.getMaxRetainCount() : 0;
                int limit = maxRetainCount <= 0 ? MAX_PLACEMENT_IDLE_COUNT : maxRetainCount;
                return result.subList(0, Math.min(limit, result.size()));
            }
            return result; // Return empty list of found items
        }
    }

    /**
     * Skips cancelled items and returns the most expensive matching Idle item, marked Busy, or
     * null when no candidate passes the price floor.
     */
    @Nullable
    public CachedAdResponse acquireIdle(@NonNull AdRequestParameters parameters) {
        synchronized (lock) {
            CachedAdResponse topPriceIdle = null;
            CachedAdResponse topPriceBusy = null;
            AdCachePlacementControl control = AdCache.controls.get(parameters.getAdsType().getName());
            int limit = control != null ? control.getMaxRetainCount() : 0;
            if (limit <= 0) {
                limit = MAX_PLACEMENT_IDLE_COUNT;
            }
            int busyCount = 0;
            for (CachedAdResponse cachedItem : cachedItems) {
                if (cachedItem.lifecycle.cancelled.get()) {
                    continue;
                }
                if (parameters.isParametersMatched(cachedItem.parameters)) {
                    if (cachedItem.getState() == CacheState.Idle) {
                        if (topPriceIdle == null || cachedItem.bid.price > topPriceIdle.bid.price) {
                            topPriceIdle = cachedItem;
                        }
                    } else if (cachedItem.getState() == CacheState.Busy) {
                        busyCount++;
                        if (topPriceBusy == null) {
                            topPriceBusy = cachedItem;
                        }
                        // Once busy matches reach the limit, the first Busy item in list order is
                        // cleared and made Idle again. Example with limit 2: Busy A at 1.0, Idle B
                        // at 0.5 and Busy C at 2.0 reset A, which then wins over B because 1.0 >=
                        // 0.5.
                        if (busyCount >= limit) {
                            topPriceBusy.setPayload(null);
                            topPriceBusy.invalidate();
                            topPriceBusy.setState(CacheState.Idle);
                            if (topPriceIdle == null || topPriceBusy.bid.price >= topPriceIdle.bid.price) {
                                topPriceIdle = topPriceBusy;
                            }
                        }
                    }
                }
            }

            if (topPriceIdle != null && parameters.isPricePassedByPriceFloor(topPriceIdle.bid.price)) {
                topPriceIdle.setState(CacheState.Busy);
                ErrorLogger.log("AdResponseManager", new CachedResponsePriceLogTask(topPriceIdle, 2));

                // Remove then add moves the chosen item to the end, behind older Busy items, which
                // later scans reclaim first.
                cachedItems.remove(topPriceIdle);
                cachedItems.add(topPriceIdle);
                return topPriceIdle;
            }
            return null;
        }
    }

    /**
     * Logs before taking the lock; removing an item that is not in the list changes nothing.
     */
    public void remove(@NonNull CachedAdResponse cachedAd) {
        ErrorLogger.log("AdResponseManager", new AdErrorMapper(cachedAd, 1));
        synchronized (lock) {
            cachedItems.remove(cachedAd);
        }
    }

    /**
     * Default retain limit, and the default item count per matching parameters used by
     * AuctionResponseCallback.
     */
    static final int MAX_PLACEMENT_IDLE_COUNT = 2;
    static final int MAX_PLACEMENT_ITEMS_COUNT = 8;

}
