/*
 * A deprecated Amazon banner bidder that does not request bids from the SDK: activating it reports
 * NO_FILL straight away, and creating its view reports a failure. It keeps the payload bidders and
 * error mapper like the newer adapters, and it implements ResultCallback so that empty or failed
 * results signal a lock-guarded condition.
 */
package ads.amazon;

import android.app.Activity;
import android.view.View;

import com.ixtenix.inventory.navidad.adapters.amazon.payloads.AmazonPayloadData;
import com.ixtenix.inventory.navidad.adapters.amazon.placements.AmazonPlacementData;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import banner.ads.BaseBannerAdapter;
import app.ads.rtb.RtbBidderSource;
import ads.callbacks2.AdLoadCallbacks;
import ads.execution.EventData;
import ads.execution.ResultCallback;
import ads.execution.TaskExecutor;
import filter.AdFilter;
import ad.adapters.IbaStatus;
import ads.markers.LoggerProvider;
import request.AdRequest2;
import app.ads.result.AdError2;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import app.ads.result.ErrorCode;
import app.rtb.RtbBidContext;
import app.ads.overlay.AppServices;
import app.sqlite.AdEventTask;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.slf4j.Logger;

@Deprecated
public class LegacyAmazonAdapter extends BaseBannerAdapter implements ResultCallback, RtbBidderSource {

    public final AmazonPayloadData payloadData;
    public final AmazonPricing bidderService;
    public final AmazonErrorMapper errorMapper;
    public RtbBidContext lastResult;
    /**
     * Guards condition. Any thread waiting on or signalling condition must hold this lock.
     */
    public Lock lock2;
    /**
     * Created from lock2 in the constructor, so it is tied to that lock.
     */
    public Condition condition;

    public LegacyAmazonAdapter(String adapterId, String sdkId, boolean enabled, int priority, int timeout, int retries, Map<String, String> map, Map<String, Object> payloadMap, List<AdFilter> list, AppServices appServices, TaskExecutor taskExecutor, AdLoadCallbacks adLoadConsumer, AmazonPricing bidderService, double d) {
        super(adapterId, sdkId, enabled, priority, timeout, retries, list, appServices, taskExecutor, adLoadConsumer, d);
        this.lock2 = new ReentrantLock();
        this.condition = this.lock2.newCondition();
        AmazonPlacementData.Companion.fromMap(map);
        this.payloadData = AmazonPayloadData.Companion.fromMap(payloadMap);
        this.bidderService = bidderService;
        this.errorMapper = new AmazonErrorMapper();
    }

    @Override
    public RtbBidContext getWinner() {
        return this.lastResult;
    }

    @Override
    public Map<String, RtbBidderPayload> getBidders2() {
        return payloadData.getBidders();
    }

    @Override
    public RtbBidContext findBidderFor(AdAdapter adAdapter) {
        if (lastResult != null) {
            return bidderService.matchRenderer(adAdapter.getAdUnitId(), lastResult);
        }
        return null;
    }

    @Override
    public void performLoad() {
        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public AdRequest2 buildFilterContext() {
        IbaStatus ibaStatus;
        ibaStatus = IbaStatus.IBA_NOT_SET;
        String adNetwork = this.placementId;
        String appMeasurementSdk = listener.legislationService.getSessionId();
        AdRequest2 adRequest2 = new AdRequest2(null);
        adRequest2.width = -1;
        adRequest2.height = -1;
        adRequest2.placementId = adNetwork;
        adRequest2.ibaStatus = ibaStatus;
        adRequest2.position = 0;
        adRequest2.adCount = 1;
        adRequest2.rewarded = false;
        adRequest2.preloaded = false;
        adRequest2.sessionId = appMeasurementSdk;
        return adRequest2;
    }

    @Override
    public void onActivityReady(Activity activity) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        // Activation does not contact the SDK. It reports a NO_FILL AdError2 through
        // handleCallback right away.
        handleCallback(new AdError2(ErrorCode.NO_FILL, "Skipped since we do everything in 'preload'"));
        Objects.requireNonNull(LoggerProvider.getLogger());
    }

    @Override
    public View createContentView() {
        Objects.requireNonNull(LoggerProvider.getLogger());
        // Rendering is delegated elsewhere. An OTHER failure with code 22 is dispatched as an
        // AdEventTask and null is returned.
        dispatcher.execute(new AdEventTask(this, new AdFailure(AdFailureReason.OTHER, "No implementation. Should be rendered via other sdk."), 22));
        Objects.requireNonNull(LoggerProvider.getLogger());
        return null;
    }

    @Override
    public void onEmpty(EventData eventData) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        signalCondition();
    }

    /**
     * Condition.signal on a ReentrantLock condition throws IllegalMonitorStateException unless the
     * lock is held. The finally block releases the lock even if signal throws.
     */
    public final void signalCondition() {
        this.lock2.lock();
        try {
            this.condition.signal();
        } finally {
            this.lock2.unlock();
        }
    }

    @Override
    public void onError(Throwable throwable, EventData eventData) {
        Objects.requireNonNull(LoggerProvider.getLogger());
        signalCondition();
    }

    @Override
    public void onComplete(Object result, EventData eventData) {
        Logger logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);
    }
}
