/*
 * Bundles thirteen type codes into one Consumer covering browser, web-view, ad-delegate and VAST
 * video player targets; accept runs the action chosen by the type set at construction. Static
 * instances cover types 0 and 2 through 12. Type 1, which stops a CookieSyncManager's sync, has no
 * shared instance and needs a consumer built directly with 1. Each branch casts the target to the
 * type it expects, so handing a consumer any other object throws ClassCastException.
 */
package ads.callbacks;

import android.content.ClipData;
import android.webkit.CookieSyncManager;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.DiWebViewLayer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.rewarded.view.RewardedAdDelegate;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;

public final class LifecycleActionConsumer implements Consumer {
    public static final LifecycleActionConsumer dataCollectorRegistrar;
    public static final LifecycleActionConsumer interstitialHandler;
    public static final LifecycleActionConsumer linkCopier;
    public static final LifecycleActionConsumer mraidHandler;
    public static final LifecycleActionConsumer parseErrorHandler;
    public static final LifecycleActionConsumer pausedHandler;
    public static final LifecycleActionConsumer playerLayerRegistrar;
    public static final LifecycleActionConsumer positionSetter;
    public static final LifecycleActionConsumer renderGoneAction;
    public static final LifecycleActionConsumer rewardedHandler;
    public static final LifecycleActionConsumer volumeToggler;
    public static final LifecycleActionConsumer webViewRegistrar;
    /**
     * Values 0 to 11 select explicit cases; 12 (volumeToggler) and any other value run the default
     * volume toggle.
     */
    public final int type;

    static {
        renderGoneAction = new LifecycleActionConsumer(0);
        linkCopier = new LifecycleActionConsumer(2);
        dataCollectorRegistrar = new LifecycleActionConsumer(3);
        webViewRegistrar = new LifecycleActionConsumer(4);
        interstitialHandler = new LifecycleActionConsumer(5);
        rewardedHandler = new LifecycleActionConsumer(6);
        mraidHandler = new LifecycleActionConsumer(7);
        parseErrorHandler = new LifecycleActionConsumer(8);
        playerLayerRegistrar = new LifecycleActionConsumer(9);
        pausedHandler = new LifecycleActionConsumer(10);
        positionSetter = new LifecycleActionConsumer(11);
        volumeToggler = new LifecycleActionConsumer(12);
    }

    public LifecycleActionConsumer(int type) {
        this.type = type;
    }

    @Override
    public final void accept(Object target) {
        switch (this.type) {
            // A current volume of exactly 0.0 sets the volume to 1.0, while any other level, for
            // example 0.4, sets it to 0.0. Repeated calls therefore alternate between full volume
            // and silence.
            default: {
                com.smaato.sdk.video.vast.vastplayer.b_2 player = (com.smaato.sdk.video.vast.vastplayer.b_2)target;
                // Unmute when muted, mute otherwise
                boolean muted = false;
                if (player.a.getCurrentVolume() == 0.0F)
                    muted = true;
                player.a.setVolume(muted ? 1.0F : 0.0F);
                break;
            }
            case 11:
                ((com.smaato.sdk.video.vast.vastplayer.b_2.a_2)target).f(400);
                break;
            case 10:
                ((VastVideoPlayer.EventListener)target).onPaused();
                break;
            case 9:
                DiPlayerLayer.w((DiRegistry)target);
                break;
            case 8: {
                // Parse errors are ignored
                ParseError parseError = (ParseError)target;
                break;
            }
            case 7:
                MraidInteractor.k((MraidInteractor.Callback)target);
                break;
            case 6:
                RewardedAdDelegate.p((Consumer)target);
                break;
            case 5:
                InterstitialAdBaseDelegate.e((Consumer)target);
                break;
            case 4:
                DiWebViewLayer.b((DiRegistry)target);
                break;
            case 3:
                DiDataCollectorLayer.h((DiRegistry)target);
                break;
            case 2: {
                // Copies the URL held in browserModel.g to the clipboard held in browser.e as
                // unlabeled plain text, then logs a debug line. An internal error is logged first
                // when loadUrl has not stored a URL.
                com.smaato.sdk.core.browser.a_2 browser = (com.smaato.sdk.core.browser.a_2)target;
                BrowserModel browserModel = browser.b;
                if (browserModel.g == null)
                    browserModel.a.error(LogDomain.BROWSER, "Internal error: loadUrl() was not called");
                ClipData clipData = ClipData.newPlainText(null, browserModel.g);
                browser.e.setPrimaryClip(clipData);
                browser.a.debug(LogDomain.BROWSER, "Link copied");
                break;
            }
            // Only reachable through a consumer constructed with type 1, since no static field
            // uses that value.
            case 1:
                ((CookieSyncManager)target).stopSync();
                break;
            case 0:
                ((BrowserModel.Callback)target).onRenderProcessGone();
                break;
        }
    }
}
