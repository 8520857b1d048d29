/*
 * Packs twelve single-argument callbacks into one Consumer whose kind picks the action taken on
 * the accepted object. Some kinds call a method on the object itself: render process gone,
 * visibility check, close browser, video impression or show progress indicator. Others pass the
 * object to a static helper on a module, player layer or parser class. The object must have the
 * type the chosen case casts to, otherwise accept throws ClassCastException.
 */
package app.ads.callbacks;

import com.smaato.sdk.core.browser.BrowserView;
import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.parser.AdParser;
import com.smaato.sdk.video.vast.parser.MediaFileParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

public final class CallbackConsumer implements Consumer {
    /**
     * Values 0 to 10 each select a case; every other value runs the progress-indicator case.
     */
    public final int kind;

    public CallbackConsumer(int kind) {
        this.kind = kind;
    }

    @Override  // com.smaato.sdk.core.util.fi.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((BaseWebViewClient.WebViewClientCallback) obj).onRenderProcessGone();
                return;
            case 1:
                // Kinds 1, 2, 8 and 9 all take a DiRegistry and differ only in which static helper
                // receives it.
                VideoModuleInterface.D((DiRegistry) obj);
                return;
            case 2:
                RichMediaLightModuleInterface.u((DiRegistry) obj);
                return;
            case 3:
                ((MraidInteractor.Callback) obj).processVisibilityParamsCheck();
                return;
            case 4:
                ((BrowserView) obj).closeBrowser();
                return;
            case 5:
                // requireNonNull throws at once if the value reached through b and e is null,
                // instead of calling goBack on null.
                Objects.requireNonNull(((a_2) obj).b.e).goBack();
                return;
            case 6:
                // Kinds 6 and 7 pass a ParseError to a static handler on AdParser or
                // MediaFileParser.
                AdParser.b((ParseError) obj);
                return;
            case 7:
                MediaFileParser.a((ParseError) obj);
                return;
            case 8:
                DiPlayerLayer.k((DiRegistry) obj);
                return;
            case 9:
                DiPlayerLayer.w((DiRegistry) obj);
                return;
            case 10:
                ((VastVideoPlayer.EventListener) obj).onVideoImpression();
                return;
            default:
                ((VastVideoAdPlayerView) obj).showProgressIndicator(true);
                return;
        }
    }
}
