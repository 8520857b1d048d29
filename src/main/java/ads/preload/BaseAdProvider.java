/*
 * Runs the shared load flow for providers that wrap a single AdAdapter. load calls the subclass's
 * startRequest. Any result other than active is final. An active result goes to awaitLoad, which
 * starts adapter.loadAd on the main thread and blocks on condition until markLoaded or markFailed
 * signals it or the wait times out. onStateResolved then runs once with the final state. state and
 * result are written under lock, and the callbacks change them only while state is active, so the
 * first outcome wins.
 */
package ads.preload;

import android.app.Activity;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import ad.adapters.AdConfig;
import ad.adapters.BaseAdAdapter;
import ads.config.AdUnitCounter;
import ads.config.ReflectionEventBridge;
import ads.execution.TaskExecutor;
import ads.markers.LoggerProvider;
import io.AdRequestInfo;
import ads.request.RequestContext;
import ads.results.AdUnitResultStore;
import app.ads.result.AdError2;
import app.ads.result.ErrorCode;
import selection.AuctionRecord;

public abstract class BaseAdProvider implements AdProvider, AdConfig {

    public AdUnits adUnits;
    public AdAdapter adapter;
    public AdUnitResultStore providerList;
    public TaskExecutor taskRunner;

    /**
     * Holds the outcome of the current load; it stays active while the adapter is still working.
     */
    public ProviderState state;
    public final Lock lock;
    public final Condition condition;
    /**
     * Holds the error passed to onStateResolved on failed or timeout: the adapter's error or a
     * TIMEOUT error.
     */
    public AdError2 result;
    public AdRequestInfo request;


    public BaseAdProvider(AdAdapter adapter, AdUnits adUnits, AdUnitResultStore providerList, TaskExecutor taskRunner) {
        this.adapter = adapter;
        this.adUnits = adUnits;
        this.providerList = providerList;
        this.taskRunner = taskRunner;
        this.lock = new ReentrantLock();
        this.condition = lock.newCondition();
    }

    @Override
    public AdUnits getAdUnits() {
        return adUnits;
    }

    @Override
    public void release() {

    }

    @Override
    public void cleanUp() {
        adapter.release();
    }

    @Override
    public AdAdapter getAdapter() {
        return adapter;
    }

    @Override
    public ProviderState load(AdRequestInfo adRequestInfo, RequestContext requestContext, Activity activity, int requestNumber, Map<String, Object> extras, AdProvider prevAdProvider) {
        // Kept so that markLoaded can report the ad type of the request.
        request = adRequestInfo;
        state = startRequest(adRequestInfo, requestContext, activity, requestNumber, extras, prevAdProvider);

        // stopped or any other non-active start skips the wait and goes straight to resolution.
        if (state != ProviderState.active) {
            onStateResolved();
            return state;
        }

        state = awaitLoad(activity);
        onStateResolved();
        return state;
    }

    @Override
    public void prepare(AdRequestInfo adRequestInfo, RequestContext requestContext, Activity activity, int requestNumber) {

    }

    @Override
    public void markFailed(AdAdapter adapter, AdError2 mediationError) {
        lock.lock();
        try {
            // A callback that arrives after a timeout or an earlier outcome is ignored, so a late
            // failure cannot overwrite a timeout.
            if (this.state == ProviderState.active) {
                LoggerProvider.getLogger().debug("BaseAdProvider markFailed adapter={} error={}", adapter, mediationError.code);
                LoggerProvider.getLogger().debug("starting next adapter");
                this.state = ProviderState.failed;
                result = mediationError;
                condition.signal();
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void markLoaded(AdAdapter adapter) {
        lock.lock();
        // request is null until load has run, so the event is only sent once a request exists.
        if (request != null) {
            ReflectionEventBridge.sendEvent("lastLoadedAdProviderFor", adapter.getAdapterName(), request.getAdType());
        }
        try {
            if (this.state == ProviderState.active) {
                this.state = ProviderState.loaded;
                condition.signal();
            }
        } finally {
            lock.unlock();
        }
    }

    public ProviderState awaitLoad(Activity activity) {
        // Without an auction record there is nothing to load, so the step ends as stopped and
        // loadAd is never called.
        AuctionRecord auction = adapter.getAdRequest();
        if (auction == null) {
            LoggerProvider.getLogger().error("auction info null for adapter {}", adapter.getAdUnitId());
            return ProviderState.stopped;
        }
        LoggerProvider.getLogger().debug("loadAdAdapter {}", adapter.getAdUnitId());
        lock.lock();
        try {
            // The lock is taken before loadAd is posted. A callback from the main thread blocks on
            // the lock until await releases it, so the signal cannot fire before this thread
            // starts waiting.
            taskRunner.executeOnMainThread(() -> adapter.loadAd(this, activity, auction));

            // The wait is bounded by the adapter's getCreatedAtMillis value, read as milliseconds;
            // await returns false when that time runs out unsignaled.
            boolean signaled = condition.await(adapter.getCreatedAtMillis(), TimeUnit.MILLISECONDS);
            // A callback may set state just as the wait expires, so a timeout is recorded only if
            // state is still active.
            if (!signaled && this.state == ProviderState.active) {
                LoggerProvider.getLogger().debug("adapter {} wait time out", adapter.getAdUnitId());
                this.state = ProviderState.timeout;

                // Adds to the timeout count for this ad unit and reports the count for the unit's
                // type.
                AdUnitCounter.incrementAdUnitCount(adUnits);
                ReflectionEventBridge.sendEvent("numberOfLoadTimeoutsFor", AdUnitCounter.countAdUnitsOfType(adUnits.getType()), adUnits.getType());

                // Gives onStateResolved an error to report, because no adapter error exists on
                // timeout.
                result = new AdError2(ErrorCode.TIMEOUT, null);
            }
        } catch (InterruptedException e) {
            LoggerProvider.getLogger().error("adapter {} interrupted, starting next adapter", adapter.getAdUnitId());
        } finally {
            lock.unlock();
        }
        return state;
    }

    public abstract ProviderState startRequest(AdRequestInfo adRequestInfo, RequestContext requestContext, Activity activity, int requestNumber, Map<String, Object> extras, AdProvider prevAdProvider);

    public abstract void onStateResolved();


}
