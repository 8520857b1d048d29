/*
 * Runs an MRAID ad in a fullscreen or inline container. The constructor wires a bridge and
 * measurement tracker and attaches a new web view through the display, keeping the returned view
 * hidden. setState pushes each state change into the page through the JS bridge and re-arms a
 * view-drawn listener. close() finishes the hosting activity, then moves the web view into the
 * display's current container or hides it, depending on the stored state. Any ad-start event also
 * triggers close(). The int state field is shared by close and setState, and the mode comes from
 * the size holder's value.
 */
package app.video;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixtenix.inventory.renderer.inventory.fullscreen.O7InventoryRendererActivity;

import ads.deeplink.DeepLinkRouter;
import ads.views.AdDisplay;
import ads.views.AdViewContainers;
import ads.webview2.AdWebView;
import ads.webview2.InterstitialAdView;
import ads.webview2.WebViewTouchListener;
import adconfig.SdkParams;
import adcontrol.AdStartEvent;
import adcontrol.AdStartPayload;
import adcontrol.CloseButtonType;
import adlayout.AdLayout;
import app.browser.SizeHolder;
import app.mraid.MraidListener;
import app.render.InlineVideoFormats;
import companion.CompanionTracker;
import jsbridge.JsBridge;
import mraidbridge.MraidBridge;
import mraidbridge.MraidBridgeListener;
import states.StateMatcher;
import trackertypes.TrackerType;
import tracking.TrackerProvider;
import vast.VastContext;
import vast.VastSession;
import vast.VastTrackingListener;
import viewability.ViewabilityListener;

import java.util.Objects;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MraidAdController implements AdStartEvent, MraidListener, ViewabilityListener, MraidBridgeListener {

    public static final Logger LOG = LoggerFactory.getLogger("O7InvRen");

    public VastContext adContext;
    public JsBridge jsBridge;
    public SizeHolder adConfig;
    public AdDisplay adDisplay;
    public VastTrackingListener listener;
    public SdkParams sdkParams;
    /**
     * Measurement tracker taken from the display at construction. close() null-checks it before
     * attaching or detaching.
     */
    public CompanionTracker measurement;
    public boolean wasExpanded;
    public MraidBridge mraidBridge;
    public DeepLinkRouter playbackState;
    public InlineVideoFormats sessionTracker;
    /**
     * Current state, 0 until setState first runs. setState writes it and close() branches on it.
     */
    public int state;
    /**
     * new Handler() binds to the looper of the constructing thread, so the controller must be
     * built on a thread that has one.
     */
    public Handler handler = new Handler();

    @Override
    public void onAdStart(AdStartPayload adStartPayload) {
        close();
    }

    public MraidAdController(VastContext adContext, JsBridge jsBridge, SizeHolder adConfig, AdDisplay adDisplay, VastTrackingListener listener, SdkParams sdkParams, boolean wasExpanded) {
        this.adContext = adContext;
        this.jsBridge = jsBridge;
        this.adConfig = adConfig;
        this.adDisplay = adDisplay;
        this.listener = listener;
        this.sdkParams = sdkParams;
        // The display must also be a TrackerProvider, and the tracker it returns is cast to
        // CompanionTracker; either cast fails with ClassCastException otherwise.
        measurement = (CompanionTracker) ((TrackerProvider) adDisplay).getTracker(TrackerType.OM_PLUGIN);
        this.wasExpanded = wasExpanded;
        Object defaultInstance = MraidBridge.DEFAULT;
        Context context = ((VastSession) adContext).context;
        Objects.requireNonNull(adConfig);
        // The bridge is created with the session's context and reports back to this controller.
        this.mraidBridge = new MraidBridge(context, false, this);
        this.playbackState = new DeepLinkRouter();
        this.sessionTracker = new InlineVideoFormats();
        AdLayout localContainer = ((VastDataNode) this.adDisplay).layout;
        // The owner activity comes from the display's own context, not from the adContext
        // argument.
        Activity ownerActivity = ((VastSession) ((VastDataNode) this.adDisplay).adContext).getActivity();
        Objects.requireNonNull(localContainer);
        AdWebView webView = new AdWebView(ownerActivity);
        webView.setContainerInViewHierarchy(false);
        // Inline mode uses container id 2 and any other mode uses 1; for example, a size value of
        // 2 gives id 2. setVisibility(8) is View.GONE, so the attached view starts hidden and
        // takes no layout space.
        int containerId = isInlineMode() ? 2 : 1;
        ((VastDataNode) this.adDisplay).attachContainer(containerId, webView, true, this).setVisibility(8);
        // Viewability callbacks from the new web view come back to this controller.
        webView.setViewabilityListener(this);
    }

    public final void updateCloseButton(boolean showNoImage) {
        InterstitialAdView interstitialAdView = ((VastDataNode) this.adDisplay).getInterstitialAdView();
        // Only an interstitial view whose id is 54321 is touched; a null view or any other id
        // leaves the close button unchanged.
        if (interstitialAdView != null && interstitialAdView.getId() == 54321) {
            if (showNoImage) {
                interstitialAdView.setCloseButtonType(CloseButtonType.NO_IMAGE);
            } else {
                interstitialAdView.setCloseButtonType(CloseButtonType.IMAGE);
            }
        }
    }

    public final boolean isInlineMode() {
        // Inline only when the value is exactly 2; every other value is treated as the non-inline
        // mode.
        return this.adConfig.value == 2;
    }

    public void close() {
        Activity activity = ((VastSession) this.adContext).getActivity();
        // The renderer activity is finished directly. Any other activity instead finishes the
        // child it started with request code 9999.
        if (activity instanceof O7InventoryRendererActivity) {
            activity.finish();
        } else {
            activity.finishActivity(9999);
        }
        // The state is read once for the early checks, but the later branches reread this.state.
        int state2 = this.state;
        // The early return skips all view handling, so for these states only the activity finish
        // above runs.
        if (com.appsflyer.internal.e_2.a(state2, 1, 5)) {
            return;
        }
        InterstitialAdView interstitialAdView = ((VastDataNode) this.adDisplay).getInterstitialAdView();
        if (interstitialAdView != null) {
            if (StateMatcher.matches(state2, 4) || isInlineMode()) {
                Objects.requireNonNull(this.mraidBridge);
            }
            // This branch detaches the web view, ends the session, re-adds the view to whichever
            // interstitial view the display then reports, restarts measurement on it, removes the
            // old container from its parent, and finally sets state 2.
            if (com.appsflyer.internal.e_2.a(this.state, 3, 4)) {
                AdWebView webView2 = interstitialAdView.getWebView();
                interstitialAdView.detachWebView();
                ((VastSession) ((VastDataNode) this.adDisplay).sessionContext).endSession();
                // The view is looked up again after the session ends, since the display may report
                // a different one. A null result leaves the web view detached, though state 2 is
                // still set.
                InterstitialAdView interstitialAdView2 = ((VastDataNode) this.adDisplay).getInterstitialAdView();
                CompanionTracker companionTracker = this.measurement;
                if (companionTracker != null && interstitialAdView2 != null) {
                    // Measurement restarts on the moved web view with the new container's friendly
                    // obstructions.
                    companionTracker.attach(webView2, interstitialAdView2.getFriendlyObstructions());
                }
                if (interstitialAdView2 != null) {
                    interstitialAdView2.webView = webView2;
                    // -1 is MATCH_PARENT for both sides, so the web view fills the container. A
                    // fresh touch listener binds touches to it, and visibility 0 is View.VISIBLE.
                    interstitialAdView2.addView(webView2, new FrameLayout.LayoutParams(-1, -1));
                    interstitialAdView2.webView.setOnTouchListener(new WebViewTouchListener(interstitialAdView2));
                    interstitialAdView2.setVisibility(0);
                }
                Logger logger = AdViewContainers.LOG;
                // The old container is removed only when its parent is a ViewGroup.
                if (interstitialAdView.getParent() != null && interstitialAdView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) interstitialAdView.getParent()).removeView(interstitialAdView);
                }
                setState(2);
                return;
            }
            // In state 2, measurement stops and the container becomes INVISIBLE (4), which keeps
            // its layout space. The state becomes 5, and only inline mode also ends the session,
            // after the state event has been sent.
            if (StateMatcher.matches(this.state, 2)) {
                CompanionTracker companionTracker2 = this.measurement;
                if (companionTracker2 != null) {
                    companionTracker2.detach();
                }
                interstitialAdView.setVisibility(4);
                setState(5);
                if (isInlineMode()) {
                    ((VastSession) ((VastDataNode) this.adDisplay).sessionContext).endSession();
                }
            }
        }
    }

    /**
     * Stores the state first, so even state 1, which returns early, is recorded. For any other
     * state it scripts the page, may notify the listener, and re-arms the view-drawn listener, in
     * that order.
     */
    public final void setState(int i) {
        LOG.getClass();
        this.state = i;
        if (i == 1) {
            return;
        }
        JsBridge bridge = this.jsBridge;
        Objects.requireNonNull(bridge);
        String lowerCase = com.appsflyer.internal.e_2.c(i).toLowerCase();
        // JSONObject.quote escapes the lower-cased helper text and wraps it in double quotes, so
        // it enters the script as a JS string literal passed to mraid.fireStateChangeEvent.
        bridge.evaluateScript(android.support.v4.media.c_2.a("mraid.fireStateChangeEvent(").append(JSONObject.quote(lowerCase)).append(")").toString());
        // onClicked is reached only when a listener is set and the helper check on states 4 and 3
        // passes.
        if (this.listener != null && com.appsflyer.internal.e_2.a(i, 4, 3)) {
            this.listener.onClicked();
        }
        // Every state change other than 1 installs a fresh draw listener on the current web view.
        attachViewDrawnListener();
    }

    public final void attachViewDrawnListener() {
        InterstitialAdView interstitialAdView = ((VastDataNode) this.adDisplay).getInterstitialAdView();
        // This is a no-op without an interstitial view. Otherwise it replaces the web view's draw
        // listener with a consumer built from this controller, the container and the web view.
        if (interstitialAdView != null) {
            AdWebView webView = interstitialAdView.getWebView();
            webView.setOnViewDrawnListener(new VideoAdViewConsumer(this, interstitialAdView, webView));
        }
    }
}
