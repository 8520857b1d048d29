/*
 * Runs one of six unrelated actions on a stored target, chosen by kind. The actions are: set fill
 * resize on a player layout, precache a placement's news preparer, reset a JS-bridge controller to
 * loading, start an ad show loader, switch a dialog to a hardware layer, or tear down an ad
 * container's IMA controller and ad loader. The target is cast to the type each kind expects, so a
 * mismatched pair fails with a ClassCastException when the task runs.
 */
package app.player4;

import android.webkit.WebView;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.google.ads.interactivemedia.v3.api.BaseManager;

import app.dispatch2.AdShowLoader;
import app.player.control.LoadState;
import app.promo.news.NewsPreparer;

import dialog.PermissionDialogController;

import placement.PlacementRequest;

import player.bridge.ControllerState;
import player.bridge.PlayerJsBridge;
import player.bridge.SetupListener;

import session.PlayerSession;

import ads5.AdLoader2;
import ads5.AdViewContainer;
import ads5.AdWebContainer;
import ads5.ImaAdsController;

public final class MultiActionTask implements Runnable {
    public final int kind;

    public final Object target;

    public MultiActionTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WebView webView;
        switch (this.kind) {
            case 0:
                AspectRatioFrameLayout aspectRatioFrameLayout = ((ExoPlayerHolder) this.target).aspectRatioLayout;
                // Resize mode 3 is Media3 fill, which stretches the content to the layout's
                // bounds.
                aspectRatioFrameLayout.setResizeMode(3);
                return;
            case 1:
                ((NewsPreparer) ((PlacementRequest) this.target).target).precache(true);
                return;
            case 2:
                ControllerState controllerState = ((PlayerJsBridge) this.target).player;
                // The loading state is reported before activation is checked, so it fires for an
                // already active controller too.
                controllerState.loadStateListener.onLoadState(controllerState.mediaId, LoadState.LOADING);
                // Only an inactive controller is activated and recorded as the setup listener's
                // current result.
                if (!controllerState.isActive()) {
                    controllerState.playback.activate();
                    SetupListener setupListener = controllerState.setupListener;
                    Object previous = setupListener.setupResult;
                    // Release the previously active player before this one takes its place.
                    if (previous != null && previous != controllerState) {
                        ((PlayerSession) previous).release();
                    }
                    // Recording this controller means the next activation of a different
                    // controller releases this one.
                    setupListener.setupResult = controllerState;
                }
                // These flags are reset on every run, whether or not activation happened, which
                // leaves the controller loading and not playing.
                controllerState.completed = false;
                controllerState.failed = false;
                controllerState.setLoading(true);
                controllerState.setPlaying(false);
                return;
            case 3:
                ((AdShowLoader) this.target).start();
                return;
            case 4:
                ((PermissionDialogController) this.target).setLayerType(2, null);
                return;
            default:
                // Teardown order is: destroy the ads manager, detach the web view, release the
                // loader, then drop the controller. Each step skips null parts.
                AdViewContainer adViewContainer = (AdViewContainer) this.target;
                ImaAdsController imaAdsController = adViewContainer.imaController;
                if (imaAdsController != null) {
                    BaseManager baseManager = imaAdsController.adsManager;
                    if (baseManager != null) {
                        baseManager.destroy();
                        // Nulling each field after its teardown makes a repeated run of this kind
                        // a no-op.
                        imaAdsController.adsManager = null;
                    }
                    AdWebContainer adWebContainer = imaAdsController.webContainer;
                    if (adWebContainer != null && (webView = adWebContainer.webView) != null) {
                        adWebContainer.container.removeView(webView);
                    }
                    imaAdsController.releaseLoader();
                    adViewContainer.imaController = null;
                }
                AdLoader2 adLoader2 = adViewContainer.adLoader;
                if (adLoader2 != null) {
                    adLoader2.destroy();
                    adViewContainer.adLoader = null;
                    return;
                }
                return;
        }
    }
}
