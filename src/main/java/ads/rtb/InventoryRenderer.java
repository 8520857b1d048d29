/*
 * Renders a won RTB ad through a banner or video presenter and relays the presenter's callbacks.
 * render picks and starts the presenter, getView later builds its view for the held activity and
 * records the AdEventListener, and release disposes it. Load outcomes go to rendererListener and
 * display events go to adEventListener. onShown also passes adData's impression URLs to the
 * ImpressionTracker. The getter and setter pairs expose the same fields under other names, so
 * activityRef, rendererListener and adData are shared state that callers set through them.
 */
package ads.rtb;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

import banner.BannerAdPresenter;
import app.ads.callbacks.ActivityViewProvider;
import callbacks.PresenterListener;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.AdPodData;
import ads.execution.TaskExecutor;
import ads.markers.LoggerProvider;
import options.AdOptions;
import app.ads.result.AdFailureReason;
import app.ads.result.ErrorCode;
import app.rtb.AdRenderer;
import app.rtb.RtbBidContext;
import com.ixtenix.inventory.navidad.adapters.rtb.communication.dto.BidType;
import app.rtb.RtbAdapterContext;
import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbBidderPayload;
import video.VideoAdPresenter;

public class InventoryRenderer implements PresenterListener, AdRenderer {

    public final String placementId;
    public final RtbAdapterContext config;
    public final TaskExecutor loader;
    public final ImpressionTracker eventSink;
    public ActivityViewProvider adPresenter;
    /**
     * Starts as a reference to null, so get() returns null and getView yields null until
     * setListenerRef supplies an activity.
     */
    public WeakReference<Activity> activityRef = new WeakReference<>(null);

    /**
     * Assigned in this class by getView and cleared by release; while it is null, display
     * callbacks are dropped.
     */
    public AdEventListener adEventListener;
    /**
     * Receives load outcomes (ready, failure, network error); set through setAdBid, since render
     * does not store its own argument here.
     */
    public RendererListener rendererListener;
    /**
     * The held bid: onShown reads its impression URLs and getSettingsOrThrow reads its bidder
     * payload.
     */
    public RtbBidContext adData;

    public InventoryRenderer(String placementId, RtbAdapterContext config, TaskExecutor loader, ImpressionTracker eventSink) {
        this.placementId = placementId;
        this.config = config;
        this.loader = loader;
        this.eventSink = eventSink;
    }

    /**
     * Disposes the presenter and detaches both listeners so later callbacks reach no one;
     * activityRef and adData are left as they are.
     */
    public void release() {
        if (adPresenter != null) {
            adPresenter.dispose();
        }
        adPresenter = null;

        rendererListener = null;
        adEventListener = null;
    }

    @Override
    public void onFailed(String err_msg) {
        // Throws NullPointerException if no logger is available, before any listener is told;
        // every callback here starts with the same check.
        Objects.requireNonNull(LoggerProvider.getLogger());

        if (rendererListener != null) {
            // A presenter failure is reported as ErrorCode.OTHER with the presenter's message.
            rendererListener.onError(ErrorCode.OTHER, err_msg);
        }
    }

    @Override
    public void onMessage(String msg) {
        Objects.requireNonNull(LoggerProvider.getLogger());

        if (adEventListener != null) {
            // A presenter message becomes an ad error with AdFailureReason.OTHER.
            adEventListener.onAdError(AdFailureReason.OTHER, msg);
        }
    }

    @Override
    public void onReady() {
        Objects.requireNonNull(LoggerProvider.getLogger());

        if (rendererListener != null) {
            rendererListener.onReady();
        }
    }

    public View getView(AdEventListener eventListener) {
        Objects.requireNonNull(LoggerProvider.getLogger());

        Activity activity = activityRef.get();
        // The listener is stored before the activity check, so it still gets events when null is
        // returned because the activity was collected.
        adEventListener = eventListener;

        if (activity != null) {
            // Needs a prior render so that adPresenter is set.
            return adPresenter.createView(activity);
        }

        return null;
    }

    /**
     * banner gets a banner presenter. interstitial, video, talbevio and zenmevia get a video
     * presenter, fullscreen only for video. For any other type adPresenter keeps its previous
     * value, and SDK_INTERNAL_ERROR is sent only if that value is null.
     */
    public void render(String placementId, Map<String, Object> size, String type, AdPodData adPodData, Activity activity, RendererListener rendererListener, boolean childDirected, String uid, String userId) {

        // Only "video" is fullscreen: "zenmevia", for example, also gets a VideoAdPresenter, but
        // with false.
        boolean isValidForFullscreen = type.equals("video");
        // The child-directed flag and both ids travel to whichever presenter is built.
        AdOptions adOptions = new AdOptions(childDirected, uid, userId);

        // type must be non-null, because equals is called on it.
        if (type.equals("banner")) {
            adPresenter = new BannerAdPresenter(this, activity, false, size, adOptions);
        } else if (type.equals("interstitial") ||
                type.equals("video") ||
                type.equals("talbevio") ||
                type.equals("zenmevia")) {
            adPresenter = new VideoAdPresenter(this, activity, isValidForFullscreen, size, adOptions);
        }

        if (adPresenter != null) {
            adPresenter.showContent(activity, placementId);
        } else {
            // The rendererListener argument is used only for this error; later onReady and onError
            // calls go to the field.
            if (rendererListener != null) {
                rendererListener.onError(ErrorCode.SDK_INTERNAL_ERROR, "O7InventoryRenderer not initialised.");
            }
        }
    }

    // The renderer as the RTB bid processor (app/ads/rtb/RtbBidProcessor) and the fetch listener
    // (app/rtb/RtbFetchListener) use it: the same members under their names.

    public WeakReference<Activity> getListenerRef() { return activityRef; }
    public void setListenerRef(WeakReference<Activity> value) { activityRef = value; }
    public RendererListener getAdBid() { return rendererListener; }
    public void setAdBid(RendererListener value) { rendererListener = value; }
    public RtbBidContext getRtbConfig() { return adData; }
    public void setRtbConfig(RtbBidContext value) { adData = value; }
    public RtbAdapterContext getAdLoader() { return config; }
    public TaskExecutor getHttpClient() { return loader; }

    /**
     * Renders a won bid's creative: a VAST bid gets the video presenter, any other the
     * full-screen one ("interstitial"). The renderer's own placement id is used. The HTML renderer
     * (RtbHtmlAd) overrides this form; the app version goes to its renderers only.
     */
    public void render(String creative, Map<String, Object> size, String placementId, BidType bidType, Activity activity,
                       RendererListener rendererListener, boolean om, String partner, String appVersionName) {
        // creative fills the first render's placementId slot, so it is what showContent receives;
        // om becomes childDirected, partner becomes uid, and userId is null. Example: a
        // BidType.VAST bid takes the "video" branch and is fullscreen.
        render(creative, size, bidType == BidType.VAST ? "video" : "interstitial", (AdPodData) null, activity, rendererListener,
                om, partner, (String) null);
    }

    /**
     * The renderer settings of the bid being rendered: its bidder's rendering controls. Throws when
     * no bid is held (the bid processor sets it before it renders).
     */
    public RtbBidderPayload getSettingsOrThrow() {
        // A missing bid and a bid without a bidder payload both throw.
        if (adData == null || adData.bidderPayload == null) {
            throw new IllegalStateException("No bid to render");
        }
        return adData.bidderPayload;
    }

    public void reportNetworkError(String err_msg) {
        Objects.requireNonNull(LoggerProvider.getLogger());

        if (rendererListener != null) {
            // Same route as onFailed, but with ErrorCode.SDK_NETWORK_ERROR.
            rendererListener.onError(ErrorCode.SDK_NETWORK_ERROR, err_msg);
        }
    }

    @Override
    public void onClicked() {
        Objects.requireNonNull(LoggerProvider.getLogger());

        if (adEventListener != null) {
            adEventListener.onAdClicked();
        }
    }

    @Override
    public void onClosed() {
        Objects.requireNonNull(LoggerProvider.getLogger());

        if (adEventListener != null) {
            adEventListener.onAdClosed();
        }
    }

    @Override
    public void onCompleted() {
        Objects.requireNonNull(LoggerProvider.getLogger());

        if (adEventListener != null) {
            adEventListener.onAdCompleted();
        }
    }

    @Override
    public void onShown() {
        Objects.requireNonNull(LoggerProvider.getLogger());

        if (adEventListener != null) {
            adEventListener.onAdShown();
        }

        // Impressions are tracked only while a bid is held, and only after the listener has been
        // told.
        if (adData != null) {
            eventSink.trackImpressions(adData.impressionUrls);
        }
    }
}
