/*
 * Keeps AdUnitResult entries in one list guarded by a ReentrantLock, and posts AdUnitEventBus
 * events when a result is added or no active result remains. Readers copy the list under the lock,
 * then sort the copy outside it with a shared comparator. Adding with preload enabled first
 * expires the batch of the current top-ranked result. Showing a result turns every COMPLETED entry
 * EXPIRED.
 */
package zendanex;

import androidx.annotation.Nullable;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

import adsorting.AdUnitComparator;

public class AdUnitStorageImpl implements AdUnitStorage {
    public final ArrayList<AdUnitResult> results = new ArrayList<>();
    public AdUnitComparator sorter = new AdUnitComparator();
    public final ReentrantLock lock = new ReentrantLock();
    public final lifecycle.AdUnitEventBus eventSink;
    /**
     * When true, addResult retires the top result's request batch before adding a new entry.
     */
    public boolean preloadEnabled = false;

    public AdUnitStorageImpl(lifecycle.AdUnitEventBus eventSink, boolean isPreloadEnabled) {
        this.eventSink = eventSink;
        this.preloadEnabled = isPreloadEnabled;
    }

    @Override
    public final void onResultChanged(AdUnitResult result) {

        if (result != null) {
            AdAdapter adapter = result.adapter;
        }


        // Send event if no active ad unit remains
        if(result == null || this.countActive() == 0) {
            eventSink.post(lifecycle.AdUnitEvent.AD_UNIT_RESULT_STATE_CHANGED);
        }

        // if displayed - expire completed ones in storage
        if (result == null || result.state == AdUnitState.DISPLAYED) {
            // onAdUnitExpired runs while this lock is held; because the lock is reentrant, a
            // subclass hook may call this storage's own methods.
            lock.lock();

            try {
                for (AdUnitResult res : results) {
                    if (res.state == AdUnitState.COMPLETED) {
                        res.state = AdUnitState.EXPIRED;
                        onAdUnitExpired(res.adapter);
                    }
                }
            } finally {
                lock.unlock();
            }
        }
    }

    public void onAdUnitExpired(AdAdapter adapter) {
        // nothing - hook for sub classes
    }

    @Override
    public final void expire(long requestTime, String adapterName) {

        lock.lock();
        try {
            for (AdUnitResult result : results) {
                AdUnitState initialState = result.state;

                AdAdapter adapter = result.adapter;

                // Expires only entries not already EXPIRED whose adapter has a selection state
                // with exactly this request time and, when adapterName is non-null, the same
                // provider id; a null name expires the whole batch. Skipping EXPIRED entries means
                // release runs at most once per entry.
                if (initialState != AdUnitState.EXPIRED && adapter.getSelectionState() != null
                        && requestTime == adapter.getSelectionState().getRequestTime()
                        && (adapterName != null ? adapterName.equals(adapter.getProviderId()) : true)) {
                    adapter.release();
                    result.state = AdUnitState.EXPIRED;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final int countReady() {
        AdUnitState state = AdUnitState.READY;
        int i = 0;
        lock.lock();

        try {
            for (AdUnitResult result : results) {
                if (result.state == state) i++;
            }
        } finally {
            lock.unlock();
        }

        return i;
    }

    public AdUnitResult createAdUnitResult(AdAdapter adapter) {
        return new AdUnitResult(adapter);
    }

    @Override
    public final void remove(AdUnitResult result) {
        lock.lock();

        try {
            // AdUnitResult does not override equals, so only the same instance is removed.
            if (results.contains(result)) {
                results.remove(result);
            }

        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void addAdapter(AdAdapter adapter) {
        Objects.requireNonNull(adapter);
        addResult(createAdUnitResult(adapter));
    }

    @Override
    public final void addResult(AdUnitResult adUnitResult) {

        if (preloadEnabled && this.countActive() > 0) {
            AdUnitResult oldest = this.firstResult(null);
            // expire results sharing the first result's request time
            long oldRequestTime = oldest.adapter.getSelectionState() == null ? -1 : oldest.adapter.getSelectionState().getRequestTime();
            if (oldRequestTime > 0) {
                this.expire(oldRequestTime, oldest.adapter.getProviderId());
            }

        }


        lock.lock();

        // Add to array
        try {
            results.add(adUnitResult);
        } finally {
            lock.unlock();
        }

        eventSink.post(lifecycle.AdUnitEvent.AD_UNIT_RESULT_ADDED_TO_STORAGE);
    }

    @Override
    public final int countActive() {
        int count = 0;

        lock.lock();

        try {
            for (AdUnitResult result : results) {
                // A result is active when its state is in its adapter's ready-state list, so which
                // states count varies by adapter.
                if (result.readyStates.contains(result.state)) count++;
            }
        } finally {
            lock.unlock();
        }

        return count;
    }

    @Override
    public final AdUnitResult firstResult(@Nullable app.ads.request.AdRequest2 request) {
        List<AdUnitResult> results = getSortedResults(request);
        // Returns the top-ranked non-expired result for the request, or null when storage is empty
        // or every entry is expired.
        if (results != null && !results.isEmpty()) return results.get(0);

        return null;
    }

    @Override
    @Nullable
    public final ArrayList getSortedResults(@Nullable app.ads.request.AdRequest2 request) {
        ArrayList list;
        ReentrantLock reentrantLock = this.lock;

        reentrantLock.lock();

        try {
            list = new ArrayList(this.results);
        } finally {
            reentrantLock.unlock();
        }
        if (list.size() > 0) {
            if (list.size() > 1) {
                AdUnitComparator adUnitComparator = this.sorter;
                // The shared comparator carries the request in a field, so setting it and sorting
                // must happen together under its monitor.
                synchronized (adUnitComparator) {
                    adUnitComparator.request = request;
                    Collections.sort(list, adUnitComparator);
                }
            }

            ArrayList arrayList = new ArrayList();
            for (Object adUnitResult : list) {
                // Expired entries are dropped after sorting. An empty store returns null, while a
                // store holding only expired entries returns an empty list.
                if (adUnitResult != null && ((AdUnitResult) adUnitResult).state != AdUnitState.EXPIRED) {
                    arrayList.add(adUnitResult);
                }
            }
            list = arrayList;
        } else {
            list = null;
        }
        if (list != null) {
            list.toArray();
        }
        return list;
    }

    @Override
    public final int countForNetwork(AdAdapter adapter) {
        int i = 0;
        lock.lock();

        try {
            for (AdUnitResult result : results) {
                // Counts entries on the same network, compared ignoring case, whose state is not
                // in their adapter's expired-state list.
                if (!result.activeStates.contains(result.state) && result.adapter
                        .getNetworkName().equalsIgnoreCase(adapter.getNetworkName())) i++;
            }
        } finally {
            lock.unlock();
        }

        return i;
    }
}
