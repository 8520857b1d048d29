/*
 * Full-page adapter that shows an RTB bid through a renderer controller. startShow() picks the bid
 * meant for this provider from the selection state, records its price and asks the controller to
 * load it, with this adapter as callback. Load failures are reported through runWithEvent and
 * renderer errors through runOnUi. onShow() refuses an expired first notification, otherwise
 * schedules expiry and shows the renderer. load() destroys the controller, after which startShow()
 * can only report that it was cleaned up.
 */
package rtb;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.rtb.RtbBidContext;
import app.rtb.RtbBidParams;

import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;

import coroutines.Continuation;

import ads.model.CreativeApi;

import errors.AdErrorInfo;

import ads.fullpage.AbstractFullpageAd;

import loading.AdLoadError;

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

public final class RtbInterstitialAdapter extends AbstractFullpageAd implements RtbDataConsumerAdapter, RendererCallback, RendererListener {
    public final RtbAdapterPayload adPayload;
    public final RendererHelper rendererHelper;
    /**
     * Set to null by load(); startShow() checks it before loading a bid.
     */
    public RtbRendererController renderer;

    public RtbInterstitialAdapter(String adProviderId, String adNetworkName, boolean testMode, int priority, RtbAdapterPayload rtbAdapterPayload, ArrayList adapterFilters, AppServices appServices, TaskScheduler taskScheduler, AdEventTracker adEventTracker, RtbRendererController rtbRendererController, RendererHelper rendererHelper, double price) {
        super(adProviderId, adNetworkName, testMode, priority, adapterFilters, appServices, taskScheduler, adEventTracker, price);
        this.adPayload = rtbAdapterPayload;
        this.rendererHelper = rendererHelper;
        this.renderer = rtbRendererController;
    }

    @Override
    public final void onReady() {
    }

    /**
     * Renderer errors are reported with code 4 and the renderer's own message.
     */
    @Override
    public final void onError(String message) {
        runOnUi(new AdErrorInfo(4, message));
    }

    @Override
    @Nullable
    public final CreativeApi getCreativeApis() {
        return null;
    }

    @Override
    public final void onStop() {
        // Passes a true flag here, where the native adapter passes false.
        dispatchShown(null, true);
    }

    /**
     * Returns an empty map when there is no selection state or no first notification; otherwise
     * the parameters come from the first notification only.
     */
    @Override
    @NonNull
    public final Map<String, String> getRtbBidParams() {
        SelectionState selectionState = this.response;
        if (selectionState == null || selectionState.getFirstNotification() == null) {
            return new HashMap<>();
        }
        return new RtbBidParams(this.response.getFirstNotification());
    }

    /**
     * Sends the payload's price threshold under the key kvtT.
     */
    @Override
    @NonNull
    public final Map<String, Object> getRtbExtraParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("kvtT", this.adPayload.getPriceThreshold());
        return map;
    }

    /**
     * No impression extension is supplied; the continuation is not used.
     */
    @Override
    @Nullable
    public final Object getRtbImpressionExtension(@NonNull Activity activity, @NonNull Continuation<? super Map<String, ? extends Object>> continuation) {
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

    /**
     * A missing selection state, an empty or null list, or no matching bid all end in load error
     * 7. With bids A and B that both list providerId, B is chosen.
     */
    @Override
    public final void startShow(Activity activity) {
        RtbBidderPayload rtbBidderPayload;
        SelectionState selectionState = this.response;
        RtbBidContext rtbBidContext = null;
        if (selectionState != null) {
            List<RtbBidContext> list = selectionState.notifications;
            if (list != null && !list.isEmpty()) {
                // The last bid whose renderer ids include this provider is used.
                for (RtbBidContext candidate : this.response.notifications) {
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

    /**
     * Only the first notification's expiry is checked; an expired one ends the show with code 2
     * before expiry is scheduled or the renderer is shown.
     */
    @Override
    public final void onShow(Activity activity) {
        SelectionState selectionState = this.response;
        if (selectionState != null && selectionState.getFirstNotification() != null && this.response.getFirstNotification().isExpired()) {
            runOnUi(new AdErrorInfo(2, "RtbRenderer Interstitial ad bid expiration reached"));
            return;
        }
        scheduleExpire();
        RendererHelper.showRenderer(this.renderer, this);
    }

    /**
     * Creative load failure from the renderer: its code is kept and its message gets the prefix
     * CreativeLoadFail.
     */
    @Override
    public final void load(int code, String message) {
        runWithEvent(new AdLoadError(code, TaskDispatcher.concatStrings("CreativeLoadFail - ", message)));
    }
}
