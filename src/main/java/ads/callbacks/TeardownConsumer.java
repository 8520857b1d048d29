/*
 * Runs one of thirteen actions on the value passed to accept, chosen by a final kind; the
 * constants cover kinds 0 to 12, and any other kind falls to the last branch, which runs the value
 * as a Runnable. Most branches cast the value and make one call, either on it or through a static
 * SDK method. Kind 1 is the exception: it reads state from a browser object and its model, may
 * log, and only when both the browser's f and the model's g are set does it hand the URL on and
 * close the browser. No branch keeps state between calls, so each constant can be shared.
 */
package ads.callbacks;

import android.webkit.WebView;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.WebViewHelperUtil;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView$c;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;

public final class TeardownConsumer implements Consumer {
    public static final TeardownConsumer WEBVIEW_DESTROY = new TeardownConsumer(0);
    public static final TeardownConsumer BROWSER_CLOSE = new TeardownConsumer(1);
    public static final TeardownConsumer DELEGATE_CLOSE_CLICK = new TeardownConsumer(2);
    public static final TeardownConsumer DELEGATE_LISTENER = new TeardownConsumer(3);
    public static final TeardownConsumer RICH_MEDIA_SETUP = new TeardownConsumer(4);
    public static final TeardownConsumer INTERACTOR_VISIBILITY_CHECK = new TeardownConsumer(5);
    public static final TeardownConsumer INTERACTOR_HIDE = new TeardownConsumer(6);
    public static final TeardownConsumer INTERACTOR_CALLBACK = new TeardownConsumer(7);
    public static final TeardownConsumer ALERT_VIOLATION = new TeardownConsumer(8);
    public static final TeardownConsumer PLAYER_LAYER_SETUP = new TeardownConsumer(9);
    public static final TeardownConsumer VIDEO_IMPRESSION = new TeardownConsumer(10);
    public static final TeardownConsumer VIDEO_SKIPPED = new TeardownConsumer(11);
    public static final TeardownConsumer RUNNABLE_RUN = new TeardownConsumer(12);

    /**
     * Fixed at construction; it picks the one branch of accept this instance runs.
     */
    public final int kind;

    public TeardownConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                // The WebView is passed as is to the helper, which resets and destroys it.
                WebViewHelperUtil.resetAndDestroyWebViewSafely((WebView) value);
                break;
            case 1:
                com.smaato.sdk.core.browser.a_2 browser = (com.smaato.sdk.core.browser.a_2) value;
                // When f is null nothing at all happens: the URL is not handled and closeBrowser
                // is not called.
                if (browser.f == null) {
                    return;
                }
                BrowserModel model = browser.b;
                // A missing g is only logged as an internal error under LogDomain.BROWSER; logging
                // does not stop the flow, and the null check below does that.
                if (model.g == null) {
                    model.a.error(LogDomain.BROWSER, "Internal error: loadUrl() was not called");
                }
                // Read after the log; when it is null accept returns without closing, so the
                // browser stays open.
                String url = model.g;
                if (url == null) {
                    return;
                }
                // The URL goes to handleUrlOnBackGround with two null arguments before
                // closeBrowser, and f is known to be non-null from the check above.
                browser.d.handleUrlOnBackGround(url, null, null);
                browser.f.closeBrowser();
                break;
            case 2:
                ((InterstitialAdBaseDelegate) value).onCloseClicked();
                break;
            // Kinds 3, 4, 7 and 9 pass the value to static methods; kinds 4 and 9 expect a
            // DiRegistry, kind 3 a Consumer and kind 7 an MRAID callback.
            case 3:
                InterstitialAdBaseDelegate.g((Consumer) value);
                break;
            case 4:
                RichMediaLightModuleInterface.l((DiRegistry) value);
                break;
            case 5:
                ((MraidInteractor.Callback) value).processVisibilityParamsCheck();
                break;
            case 6:
                ((MraidInteractor.Callback) value).processHide();
                break;
            case 7:
                MraidInteractor.H((MraidInteractor.Callback) value);
                break;
            // Same pattern as the JS confirm dialog violation elsewhere, but reports
            // JS_ALERT_DIALOG with an empty detail string.
            case 8:
                int ignored = RichMediaWebView$c.b;
                ((RichMediaWebView.Callback) value).onAdViolation("JS_ALERT_DIALOG", "");
                break;
            case 9:
                DiPlayerLayer.l((DiRegistry) value);
                break;
            case 10:
                ((VastVideoPlayer.EventListener) value).onVideoImpression();
                break;
            case 11:
                ((com.smaato.sdk.video.vast.vastplayer.b_2.a_2) value).onVideoSkipped();
                break;
            // Serves RUNNABLE_RUN (kind 12) and every kind outside 0 to 11.
            default:
                ((Runnable) value).run();
                break;
        }
    }
}
