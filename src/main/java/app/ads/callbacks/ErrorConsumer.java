/*
 * Bundles eight single-argument handlers, mostly for errors and cleanup, behind one Consumer, with
 * the kind choosing which runs on the accepted object. Most cases cast the object and pass it to a
 * static helper or a listener method. Kind 2 holds the only branching logic: it passes the browser
 * model's stored string to a background URL handler and then closes the browser.
 */
package app.ads.callbacks;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.DiWebViewLayer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.video.vast.parser.MediaFileParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.b_2;

public final class ErrorConsumer implements Consumer {
    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override  // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                DiWebViewLayer.a((DiRegistry) obj);
                return;
            case 1:
                InterstitialAdBaseDelegate.i((Consumer) obj);
                return;
            case 2:
                a_2 browserComponents = (a_2) obj;
                // Nothing happens unless f is set, because f is the object closed at the end of
                // this path.
                if (browserComponents.f != null) {
                    BrowserModel browserModel2 = browserComponents.b;
                    if (browserModel2.g == null) {
                        // A missing string is only logged, not thrown; the null check below then
                        // skips both the hand-off and the close.
                        browserModel2.a.error(LogDomain.BROWSER, "Internal error: loadUrl() was not called", new Object[0]);
                    }
                    String str = browserModel2.g;
                    if (str != null) {
                        // The string goes to handleUrlOnBackGround with both other arguments null,
                        // and closeBrowser runs only after that call returns.
                        browserComponents.d.handleUrlOnBackGround(str, null, null);
                        browserComponents.f.closeBrowser();
                        return;
                    }
                    return;
                }
                return;
            case 3:
                MediaFileParser.b((ParseError) obj);
                return;
            case 4:
                MediaFileParser.e((ParseError) obj);
                return;
            case 5:
                DiPlayerLayer.f((DiRegistry) obj);
                return;
            case 6:
                ((VastVideoPlayer.EventListener) obj).onAdError();
                return;
            default:
                ((b_2) obj).g.clear();
                return;
        }
    }

}
