/*
 * Delivers ad units that are already available to a load listener at most once per shared flag,
 * posting the call to the main thread through the task scheduler.
 */
package app.ads.request;


import ads3.AdUnitLoadListener;

import app.fill.TaskScheduler;

import com.ixtenix.inventory.api.core.AdUnits;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdUnitPreloader {
    public final AdUnits adUnits;
    public final long timeoutMillis;
    public final AdUnitLoadListener loader;
    public final AtomicBoolean started;

    public AdUnitPreloader(AdUnits adUnits, long j, AdUnitLoadListener adUnitLoadListener, AtomicBoolean atomicBoolean) {
        this.adUnits = adUnits;
        this.timeoutMillis = j;
        this.loader = adUnitLoadListener;
        this.started = atomicBoolean;
    }

    public final void preload(TaskScheduler taskScheduler2) {
        // getAndSet claims the shared flag atomically, so only the first of several racing callers
        // posts. A null units or listener returns before the flag is touched, so another holder of
        // the same flag can still claim it.
        if (this.adUnits != null && this.loader != null && !this.started.getAndSet(true)) {
            taskScheduler2.postOnMain(() -> this.loader.onAdLoaded(this.adUnits));
        }
    }

}
