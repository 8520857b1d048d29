/*
 * Performs one of twelve single-argument actions on each accepted value, chosen by the
 * constructor's index. The actions include lifecycle and browser callbacks, DiRegistry
 * registrations, WebView teardown, copying the browser's link to the clipboard, and toggling the
 * video volume. No target is bound, so everything an action needs comes from the accepted value or
 * its fields.
 */
package com.smaato.sdk.core.lifecycle;

import android.content.ClipData;

import com.smaato.sdk.core.browser.BrowserComponents;
import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.log.LogDomain;
import com.smaato.sdk.core.webview.WebViewHelperUtil;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.VastPlayerHost;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

// Consumer whose action on the accepted value is selected by caseIndex.
public final class AdErrorMapper implements com.smaato.sdk.core.util.fi.Consumer {
    /**
     * Indexes 0 to 10 have their own cases; any other value, such as 11 or 50, ends at
     * VastElementPresenter.Listener.onRenderProcessGone.
     */
    public final int caseIndex;

    public AdErrorMapper(int i) {
        this.caseIndex = i;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.caseIndex) {
            case 0:
                ((ProcessLifecycleOwner.Listener)obj).onFirstActivityStarted();
                return;
            case 1:
                ((InterstitialAdBaseDelegate)obj).onActivityPause();
                return;
            case 2:
                InterstitialAdBaseDelegate.runPendingCallback((com.smaato.sdk.core.util.fi.Consumer)obj);
                return;
            case 3:
                ((com.smaato.sdk.core.util.fi.Consumer)obj).accept(Boolean.TRUE);
                return;
            case 4:
                VideoModuleInterface.registerServices((com.smaato.sdk.core.di.DiRegistry)obj);
                return;
            case 5:
                ((BrowserModel.Callback)obj).onRenderProcessGone();
                return;
            case 6:
                WebViewHelperUtil.resetAndDestroyWebViewSafely((android.webkit.WebView)obj);
                return;
            case 7:
                // The url is taken from the BrowserModel held by the accepted components. The
                // clipboard manager and logger come from the same components object.
                BrowserComponents browserComponents = (BrowserComponents) obj;
                BrowserModel browserModel = browserComponents.browserModel;
                // A null url only produces an error log entry. Execution continues, so the clip is
                // still built from that url and set as the primary clip.
                if (browserModel.url == null) {
                    browserModel.logger.error(LogDomain.BROWSER, "Internal error: loadUrl() was not called", new Object[0]);
                }
                ClipData newPlainText = ClipData.newPlainText(null, browserModel.url);
                browserComponents.clipboardManager.setPrimaryClip(newPlainText);
                browserComponents.logger.debug(LogDomain.BROWSER, "Link copied", new Object[0]);
                return;
            case 8:
                DiPlayerLayer.registerPlayerLayer((com.smaato.sdk.core.di.DiRegistry)obj);
                return;
            case 9:
                ((VastVideoPlayer.EventListener)obj).onUnmute();
                return;
            case 10:
                // Toggles between muted and full volume.
                VideoPlayer videoPlayer = ((VastPlayerHost)obj).videoPlayer;
                // Only exactly 0.0 counts as muted. A current volume of 0.0 becomes 1.0, while 0.3
                // or 1.0 become 0.0, so a partial volume is muted rather than raised.
                float f = videoPlayer.getCurrentVolume();
                if (f == 0.0f) {
                    f = 1.0f;
                } else {
                    f = 0.0f;
                }
                videoPlayer.setVolume(f);
                return;
            default:
                ((VastElementPresenter.Listener)obj).onRenderProcessGone();
                return;
        }
    }
}
