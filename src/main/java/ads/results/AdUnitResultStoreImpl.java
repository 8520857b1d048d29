/*
 * Keeps ad results in a list guarded by one lock, moves them through states, and posts bus events
 * when a result is added or the playable set runs out. Reads copy the list under the lock, then
 * sort and filter the copy outside it with one shared comparator that is locked while its query is
 * set and used. Expired results stay in the list, and the sorted views and later expiry passes
 * skip them.
 */
package ads.results;

import androidx.annotation.Nullable;

import ads.markers.LoggerProvider;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ads.sorting.ResultComparator;
import ads.sorting.ResultQuery;

import lifecycle.AdUnitEvent;
import lifecycle.AdUnitEventBus;

public class AdUnitResultStoreImpl implements AdUnitResultStore {

    /**
     * No method here removes entries, so expired results remain and still count in
     * countByState(EXPIRED).
     */
    public List<AdUnitResult> results = new ArrayList<>();
    public Lock lock = new ReentrantLock();
    public AdUnitEventBus notifier;
    /**
     * Shared across calls; each sort overwrites its resultQuery field, which is why sorting
     * synchronizes on it.
     */
    public ResultComparator comparator = new ResultComparator();

    public AdUnitResultStoreImpl(AdUnitEventBus notifier) {
        this.notifier = notifier;
    }

    @Override
    public void onResultDisplayed(AdUnitResult resultDisplayed) {
        LoggerProvider.getLogger().debug("called onResultDisplayed({})", resultDisplayed != null && resultDisplayed.adapter != null ? resultDisplayed.adapter.getAdUnitId() : null);
        // Short-circuit matters: with a null argument countPlayable is skipped and the event is
        // posted anyway.
        if (resultDisplayed == null || countPlayable() == 0) {
            notifier.post(AdUnitEvent.AD_UNIT_RESULT_STATE_CHANGED);
        }
        // Only a DISPLAYED result, or null, expires the COMPLETED results; a READY or ENDING one
        // leaves them untouched.
        if (resultDisplayed == null || resultDisplayed.state == AdUnitState.DISPLAYED) {
            lock.lock();
            try {
                for (AdUnitResult result : results) {
                    if (result.state == AdUnitState.COMPLETED) {
                        LoggerProvider.getLogger().info("change result to state {}", AdUnitState.EXPIRED);
                        result.state = AdUnitState.EXPIRED;
                        // The hook runs while the lock is held; a null argument passes timestamp
                        // 0.
                        onResultExpired(result.adapter, resultDisplayed != null ? resultDisplayed.timestamp : 0L);
                    }
                }
            } finally {
                lock.unlock();
            }
        }
        LoggerProvider.getLogger().debug("return onResultDisplayed");
    }

    /**
     * Empty hook for subclasses, called once for each result that onResultDisplayed expires, under
     * the store lock; expireResults never calls it.
     */
    public void onResultExpired(AdAdapter adapter, long timestamp) {
        // do nothing
    }

    @Override
    public void expireResults(long adRequestId, @Nullable String networkName) {
        lock.lock();
        try {
            for (AdUnitResult result : results) {
                // Results without a request cannot match an id, so they are skipped; expired ones
                // are skipped too, so release is not repeated.
                if (result.state == AdUnitState.EXPIRED || result.adapter.getAdRequest() == null) {
                    continue;
                }
                boolean hasSameAdNetworkAndRequestId = adRequestId == result.adapter.getAdRequest().getId()
                        && (networkName == null || networkName.equals(result.adapter.getAdUnitId()));
                if (hasSameAdNetworkAndRequestId) {
                    result.adapter.release();
                    result.state = AdUnitState.EXPIRED;
                    LoggerProvider.getLogger().info("change result to state {}", AdUnitState.EXPIRED);
                }
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public List<AdUnitResult> getSortedResults(@Nullable ResultQuery comparisonFactory) {
        LoggerProvider.getLogger().debug("called getSortedResults({})", comparisonFactory);
        // Stays null when the store is empty, so callers must check for null; a store holding only
        // expired results returns an empty list instead.
        List<AdUnitResult> sortedResults = null;
        lock.lock();
        List<AdUnitResult> copy;
        try {
            // Copying under the lock lets sorting and filtering run without blocking writers.
            copy = new ArrayList<>(results);
        } finally {
            lock.unlock();
        }

        int resultsSize = copy.size();
        if (resultsSize > 0) {
            if (resultsSize > 1) {
                ResultComparator sorter = comparator;
                synchronized (sorter) {
                    sorter.resultQuery = comparisonFactory;
                    // more than one result, so sort them
                    Collections.sort(copy, sorter);
                }
            }

            sortedResults = new ArrayList<>();
            for (AdUnitResult result : copy) {
                // Filtering after sorting means expired results are sorted but never returned;
                // from three results with one EXPIRED, two come back in sorted order.
                if (result == null || result.state == AdUnitState.EXPIRED) {
                    continue;
                }
                sortedResults.add(result);
            }
        }
        LoggerProvider.getLogger().debug("returned from getSortedResults({})", sortedResults == null ? "NULL" : Arrays.toString(sortedResults.toArray()));
        return sortedResults;
    }

    /**
     * Override point for subclasses that need a different result type.
     */
    public AdUnitResult createAdUnitResult(AdAdapter adapter) {
        return new AdUnitResult(adapter);
    }

    @Override
    public void addResult(AdAdapter adapter) {
        // A null adapter throws here, before anything is stored.
        LoggerProvider.getLogger().debug("addResult({})", adapter.getAdUnitId());
        AdUnitResult result = createAdUnitResult(adapter);
        LoggerProvider.getLogger().debug("creating an AdUnitResult: {}", result != null && result.adapter != null ? result.adapter.getAdUnitId() : null);
        lock.lock();
        try {
            this.results.add(result);
        } finally {
            lock.unlock();
        }
        // Posted after unlocking, so the lock is not held while the bus is called.
        notifier.post(AdUnitEvent.AD_UNIT_RESULT_ADDED_TO_STORAGE);
        LoggerProvider.getLogger().info("add AdUnitResult");
        LoggerProvider.getLogger().debug("return addResult");
    }

    @Override
    public int countPlayable() {
        lock.lock();
        int count = 0;
        try {
            for (AdUnitResult result : results) {
                // Each result carries its own playable-state list from its adapter, so the same
                // state can count for one result and not for another.
                if (result.displayableStates.contains(result.state)) {
                    count++;
                }
            }
        } finally {
            lock.unlock();
        }
        return count;
    }

    @Override
    public int countByState(AdUnitState state) {
        lock.lock();
        int count = 0;
        try {
            for (AdUnitResult result : results) {
                if (result.state == state) {
                    count++;
                }
            }
        } finally {
            lock.unlock();
        }
        return count;
    }

    @Override
    public AdUnitResult getFirstResult(@Nullable ResultQuery query) {
        AdUnitResult result = null;
        LoggerProvider.getLogger().debug("called getFirstResult({})", query);

        List<AdUnitResult> sortedResults = getSortedResults(query);

        if (sortedResults != null && !sortedResults.isEmpty()) {
            result = sortedResults.get(0);
        }
        LoggerProvider.getLogger().debug("returned from getFirstResult({})", result != null && result.adapter != null ? result.adapter.getAdUnitId() : null);
        return result;
    }

    @Override
    public int countMatchingAdapter(AdAdapter adapter) {
        lock.lock();
        int count = 0;
        try {
            for (AdUnitResult result : results) {
                // A result whose state is in its own excluded list is never counted.
                boolean accepted = !result.excludedStates.contains(result.state);
                // Ready adapters must match both adapter name and unit id, ignoring case; adapters
                // that are not ready match on adapter name alone. For example, for a query with
                // name A and unit u1, a ready result A/u2 is not counted, but a result A/u2 that
                // is not ready is.
                if (accepted && result.adapter.isReady()) {
                    if (result.adapter.getAdapterName().equalsIgnoreCase(adapter.getAdapterName())
                            && result.adapter.getAdUnitId().equalsIgnoreCase(adapter.getAdUnitId())) {
                        count++;
                    }
                } else if (accepted && result.adapter.getAdapterName().equalsIgnoreCase(adapter.getAdapterName())) {
                    count++;
                }
            }
        } finally {
            lock.unlock();
        }
        return count;
    }
}
