/*
 * Shows a medium-rectangle Ad Manager banner. startShow posts work to the main thread, where the
 * request is built and handed to a BannerLoadTask; that task creates and loads an AdManagerAdView
 * and stores it in adView, and createAdView later hands that view out. The request comes from the
 * shared AdxRequestBuilder and ConsentConfigurator, shaped by the placement and payload maps
 * parsed in the constructor. The payload also supplies the price threshold reported to RTB.
 * destroy2 tears the view down and reports dismissal.
 */
package ads;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.ixtenix.inventory.navidad.adapters.adx.payloads.AdxPayloadData;
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter;

import ad.adapters.IbaStatus;
import ads.execution.TypeNameRegistry;
import ads.model.AdType;
import ads.model.CreativeApi;
import ads.navidad.AdEventTracker;
import app.display.BaseAdView2;
import app.fill.TaskScheduler;
import kotlin.coroutines.Continuation;
import presentation.AppServices;
import request.AdContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdxBannerAdapter2 extends BaseAdView2 implements RtbDataConsumerAdapter {
    /**
     * Null until BannerLoadTask runs on the main thread, which sets it after loadAd has been
     * called.
     */
    public AdManagerAdView adView;
    public final AdxRequestBuilder requestBuilder;
    public final ConsentConfigurator consentSettings;
    public final AdErrorMapper errorMapper;
    public final AdxPlacementData placementData;
    public final AdxPayloadData payloadData;

    public AdxBannerAdapter2(double loadDelay, int timeoutMillis, String rtbNotifier, String unitId, List loadPredicates, Map showStrategy, Map placementData, AdEventTracker clientContext,
                             TaskScheduler showStrategyDecor, AppServices eventDecors, boolean loadStrategy) {
        super(rtbNotifier, unitId, loadStrategy, timeoutMillis, loadPredicates,
                eventDecors, showStrategyDecor, clientContext, loadDelay);

        // getInstance returns one process-wide builder, so unitId only takes effect for the first
        // caller; later adapters share that builder.
        this.requestBuilder = AdxRequestBuilder.getInstance(unitId);
        this.consentSettings = ConsentConfigurator.getInstance(unitId);
        // The maps cross over: showStrategy is parsed as placement data (placement id, hybrid
        // flag) and the placementData map is parsed as payload data.
        this.placementData = AdxPlacementData.Companion.fromMap(showStrategy);
        this.payloadData = AdxPayloadData.Companion.fromMap(placementData);
        this.errorMapper = new AdErrorMapper();
    }

    /**
     * Nothing to clear before a load; the request starts in startShow.
     */
    @Override
    public void load() {
    }

    /**
     * The base adapter's load step. The medium-rectangle request is built and the view loaded on
     * the main thread (BannerLoadTask), so startShow returns before this work runs.
     */
    @Override
    public void startShow(Activity activity) {
        getTaskExecutorService().postOnMain(() -> {
            // With the hybrid flag on, the MREC type name is sent as placement_req_id and the
            // request is marked as a hybrid setup; otherwise neither key is added.
            String hybridKey = placementData.getHybrid() ? TypeNameRegistry.typeName(AdType.MREC) : null;
            AdManagerAdRequest request = requestBuilder.buildRequest(activity.getApplicationContext(), false,
                    getAppServices(), consentSettings, payloadData, hybridKey);
            new BannerLoadTask(this, activity, placementData.getPlacement(), AdSize.MEDIUM_RECTANGLE, request).invoke();
        });
    }

    @NonNull
    @Override
    public final Map<String, Object> getRtbExtraParams() {
        HashMap<String, Object> customParams = new HashMap<>();
        // The kvtT entry carries the payload's price threshold into the RTB parameters, in a new
        // map on each call.
        customParams.put("kvtT", payloadData.getPriceThresholdForAdAdapter());

        return customParams;
    }

    @Nullable
    @Override
    public final Object getRtbImpressionExtension(@NonNull Activity activity, @NonNull Continuation<? super Map<String, ?>> result) {
        return null;
    }

    @Nullable
    @Override
    public final CreativeApi getCreativeApis() {
        return null;
    }

    @Override
    public final void reset() {

    }

    @Override
    public final View createAdView() {
        // Starts the expiry timer when the view is handed out. adView is returned as is, so it is
        // null if the posted load task has not run yet.
        scheduleExpire();

        return adView;
    }

    @Override
    public final void destroy2() {
        // adView is null if no load task has run, but dismissal is dispatched either way.
        if (adView != null) {
            adView.destroy();
        }
        dispatchDismissed(null, true);
    }

    /**
     * The ad unit comes from adUnits first, then from the response.
     */
    @NonNull
    @Override
    public AdContext buildAdInfo() {
        AdContext context = new AdContext();
        context.width = -1;
        context.height = -1;
        context.networkName = getNetworkName();
        context.adNetwork = IbaStatus.IBA_NOT_SET;
        context.format = 0;
        context.version = 1;
        context.adUnitId = adUnits != null ? adUnits.getId() : response != null ? response.getAdUnit().getId() : null;
        context.analytics = analytics;
        return context;
    }
}
