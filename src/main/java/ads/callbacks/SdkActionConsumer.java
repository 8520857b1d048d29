/*
 * Performs one of eight actions on a value passed to accept, chosen by the final kind set in the
 * constructor. The constants begin at kind 1, so the kind 0 branch, starting a CookieSyncManager
 * sync, is reachable only through the constructor. Most branches cast the value and call one
 * method on it. Kind 1 instead reaches into a browser object's model and makes two cookie calls in
 * a fixed order.
 */
package ads.callbacks;

import android.webkit.CookieSyncManager;

import com.smaato.sdk.core.browser.BrowserModel;
import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class SdkActionConsumer implements Consumer {
    public static final SdkActionConsumer BROWSER_SYNC = new SdkActionConsumer(1);
    public static final SdkActionConsumer OBSERVER_FINISH = new SdkActionConsumer(2);
    public static final SdkActionConsumer DELEGATE_MESSAGE = new SdkActionConsumer(3);
    public static final SdkActionConsumer COLLAPSE = new SdkActionConsumer(4);
    public static final SdkActionConsumer MUTE = new SdkActionConsumer(5);
    public static final SdkActionConsumer PROGRESS = new SdkActionConsumer(6);
    public static final SdkActionConsumer CONTENT_LOAD = new SdkActionConsumer(7);

    public final int kind;

    public SdkActionConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                ((CookieSyncManager) value).startSync();
                break;
            // The model is read once from field b, and both calls go to the same object held in
            // its field d: sync is stopped first and a cookie sync is then forced.
            case 1:
                BrowserModel model = ((com.smaato.sdk.core.browser.a_2) value).b;
                model.d.stopSync();
                model.d.forceCookieSync();
                break;
            case 2:
                ((ViewVisibilityObserver) value).finishObserving();
                break;
            // The value must itself be a Consumer; it is passed on to a static method of
            // InterstitialAdBaseDelegate.
            case 3:
                InterstitialAdBaseDelegate.m((Consumer) value);
                break;
            case 4:
                ((MraidInteractor.Callback) value).processCollapse();
                break;
            case 5:
                ((VastVideoPlayer.EventListener) value).onMute();
                break;
            // Always passes true, so this kind can only show the progress indicator, never hide
            // it.
            case 6:
                ((VastVideoAdPlayerView) value).showProgressIndicator(true);
                break;
            // Kind 7 and any kind without a case land here.
            default:
                ((VastElementPresenter) value).onContentStartedToLoad();
                break;
        }
    }
}
