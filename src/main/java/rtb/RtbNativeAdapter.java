/*
 * Banner-style adapter that shows a native RTB bid through a renderer controller. startShow()
 * picks the bid meant for this provider, records its price and asks the controller to load it,
 * with this adapter as callback. createAdView() later takes the ad's view from that controller and
 * starts the expiry timer. buildAdInfo() describes the ad for reporting, and load() destroys the
 * controller so that later shows fail. Bid and extra parameters come from the first notification
 * and the payload's price threshold.
 */
package rtb;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.banner.BaseBannerAdAdapter;

import app.rtb.RtbBidContext;
import app.rtb.RtbBidParams;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import coroutines.Continuation;

import ads.model.CreativeApi;

import errors.AdErrorInfo;

import info.AdContext;

import loading.AdLoadError;

import ad.adapters.IbaStatus;

import renderer.RendererCallback;
import renderer.RendererListener;
import app.model.RtbRendererController;

import rendering.RendererHelper;

import app.fill.TaskScheduler;

import ads.selection.SelectionState;

import presentation.AppServices;

import ads.navidad.AdEventTracker;

import app.player.TaskDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RtbNativeAdapter extends BaseBannerAdAdapter implements RtbDataConsumerAdapter, RendererCallback, RendererListener {
    public final RtbAdapterPayload adPayload;
    public final RendererHelper rendererHelper;
    /**
     * Set to null by load(); startShow() checks it, but createAdView() uses it directly.
     */
    public RtbRendererController renderer;

    public RtbNativeAdapter(String adProviderId, String adNetworkName, boolean testMode, int priority, int width, int height, RtbAdapterPayload rtbAdapterPayload, ArrayList adapterFilters, AppServices appServices, TaskScheduler taskScheduler, AdEventTracker adEventTracker, RtbRendererController rtbRendererController, RendererHelper rendererHelper, double price) {
        super(adProviderId, adNetworkName, testMode, priority, width, height, adapterFilters, appServices, taskScheduler, adEventTracker, price);
        this.adPayload = rtbAdapterPayload;
        this.rendererHelper = rendererHelper;
        this.renderer = rtbRendererController;
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onError(String message) {
        // Renderer errors are reported with code 4 and the renderer's own message.
        runOnUi(new AdErrorInfo(4, message));
    }

    @Override
    @Nullable
    public final CreativeApi getCreativeApis() {
        return null;
    }

    /**
     * The ad unit comes from adUnits, or from the selection state's adUnit when that is null, so
     * one of the two must be set; its id becomes the identifier. The remaining values are fixed:
     * type and price point -1, format 0, unit id 1, neither server side nor testing, network
     * IBA_NOT_SET, plus this adapter's network name and analytics tracker.
     */
    @Override
    @NonNull
    public final AdContext buildAdInfo() {
        IbaStatus adNetwork = IbaStatus.IBA_NOT_SET;
        AdUnits adUnits = this.adUnits;
        if (adUnits == null) {
            adUnits = this.response.adUnit;
        }
        String id = adUnits.getId();
        AdContext adContext = new AdContext();
        adContext.adType = -1;
        adContext.pricePoint = -1;
        adContext.providerName = this.networkName;
        adContext.adNetwork = adNetwork;
        adContext.adFormat = 0;
        adContext.adUnitId = 1;
        adContext.wasServerSide = false;
        adContext.wasTesting = false;
        adContext.identifier = id;
        adContext.analyticsTracker = this.analytics;
        return adContext;
    }

    @Override
    public final void onStop() {
        // Passes a false flag here, where the interstitial adapter passes true.
        dispatchShown(null, false);
    }

    @Override
    @NonNull
    public final Map<String, String> getRtbBidParams() {
        // Returns an empty map without a selection state or first notification; otherwise the
        // parameters come from the first notification only.
        SelectionState selectionState = this.response;
        if (selectionState == null || selectionState.getFirstNotification() == null) {
            return new HashMap<>();
        }
        return new RtbBidParams(this.response.getFirstNotification());
    }

    @Override
    @NonNull
    public final Map<String, Object> getRtbExtraParams() {
        HashMap<String, Object> map = new HashMap<>();
        // Sends the payload's price threshold under the key kvtT.
        map.put("kvtT", this.adPayload.getPriceThreshold());
        return map;
    }

    @Override
    @Nullable
    public final Object getRtbImpressionExtension(@NonNull Activity activity, @NonNull Continuation<? super Map<String, ? extends Object>> continuation) {
        // No impression extension is supplied; the continuation is not used.
        return null;
    }

    /**
     * Destroys the controller if there is one and drops it, so any later startShow() fails with
     * load error 9.
     */
    @Override
    public final void load() {
        RtbRendererController rtbRendererController = this.renderer;
        if (rtbRendererController != null) {
            rtbRendererController.destroy();
        }
        this.renderer = null;
    }

    @Override
    public final void startShow(Activity activity) {
        // A missing selection state, a null list or no matching bid all end in load error 7; an
        // empty list also leaves no match.
        RtbBidderPayload rtbBidderPayload;
        SelectionState selectionState = this.response;
        RtbBidContext rtbBidContext = null;
        if (selectionState != null) {
            List<RtbBidContext> list = selectionState.notifications;
            if (list != null) {
                // The last bid whose renderer ids include this provider is used.
                for (RtbBidContext candidate : list) {
                    if (candidate != null && (rtbBidderPayload = candidate.bidderPayload) != null && rtbBidderPayload.getRendererIds() != null && candidate.bidderPayload.getRendererIds().contains(this.providerId)) {
                        rtbBidContext = candidate;
                    }
                }
            }
        }
        if (rtbBidContext != null) {
            double price = rtbBidContext.price;
            // A price of zero or below leaves bidPrice as it was.
            if (price > 0.0d) {
                this.bidPrice = price;
            }
            RtbRendererController rtbRendererController = this.renderer;
            if (rtbRendererController != null) {
                rtbRendererController.load(rtbBidContext, activity, this);
            } else {
                runWithEvent(new AdLoadError(9, "O7InventoryRendererAdapter already cleaned up"));
            }
        } else {
            runWithEvent(new AdLoadError(7, "Failed to load ad for RTB renderer."));
        }
    }

    @Override
    public final void load(int code, String message) {
        // Creative load failure from the renderer: its code is kept and its message gets the
        // prefix CreativeLoadFail.
        runWithEvent(new AdLoadError(code, TaskDispatcher.concatStrings("CreativeLoadFail - ", message)));
    }

    /**
     * Needs a live controller, since it is not null-checked here; the view comes from the
     * controller with this as listener, and expiry is scheduled only after the view exists.
     */
    @Override
    public final View createAdView() {
        View show = this.renderer.show(this);
        scheduleExpire();
        return show;
    }
}
