/*
 * Provides eleven stateless Consumer constants. Each applies one fixed action to whatever object
 * accept receives: a browser, web view or video player action, a listener notification, or a
 * DiRegistry registration through a static layer helper. No target is captured, so the argument
 * must be of the type the kind casts to. A single shared instance per kind can be passed wherever
 * a consumer of that object is wanted.
 */
package ads.callbacks;

import android.widget.ProgressBar;

import com.smaato.sdk.core.browser.BrowserView;
import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.locationaware.DiLocationAware;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VideoPlayerView;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class ViewActionConsumer2 implements Consumer {

    /**
     * Any value outside 0 to 9 falls to the default, which detaches a VastElementPresenter's view.
     */
    public final int kind;

    public ViewActionConsumer2(int kind) {
        super();
        this.kind = kind;
    }

    public static final ViewActionConsumer2 CLOSE_BROWSER;
    public static final ViewActionConsumer2 HIDE_PROGRESS_BAR;
    public static final ViewActionConsumer2 RELOAD_BROWSER;
    public static final ViewActionConsumer2 REGISTER_LOCATION_AWARE;
    public static final ViewActionConsumer2 WEB_VIEW_ERROR;
    public static final ViewActionConsumer2 REGISTER_PLAYER_LAYER;
    public static final ViewActionConsumer2 PLAYER_RESUMED;
    public static final ViewActionConsumer2 HIDE_PROGRESS_INDICATOR;
    public static final ViewActionConsumer2 VIDEO_COMPLETED;
    public static final ViewActionConsumer2 RELEASE_VIDEO_VIEW;
    public static final ViewActionConsumer2 DETACH_VIEW;

    static {
        CLOSE_BROWSER = new ViewActionConsumer2(0);
        HIDE_PROGRESS_BAR = new ViewActionConsumer2(1);
        RELOAD_BROWSER = new ViewActionConsumer2(2);
        REGISTER_LOCATION_AWARE = new ViewActionConsumer2(3);
        WEB_VIEW_ERROR = new ViewActionConsumer2(4);
        REGISTER_PLAYER_LAYER = new ViewActionConsumer2(5);
        PLAYER_RESUMED = new ViewActionConsumer2(6);
        HIDE_PROGRESS_INDICATOR = new ViewActionConsumer2(7);
        VIDEO_COMPLETED = new ViewActionConsumer2(8);
        RELEASE_VIDEO_VIEW = new ViewActionConsumer2(9);
        DETACH_VIEW = new ViewActionConsumer2(10);
    }

    @Override
    public final void accept(Object param) {
        switch (this.kind) {
            case 0: {
                ((BrowserView) param).closeBrowser();
                return;
            }
            case 1: {
                SmaatoSdkBrowserActivity.i((ProgressBar) param);
                return;
            }
            case 2: {
               // Reload is called on the value that Objects.requireNonNull returns for the
               // argument's nested b.e field, not on the argument itself.
               Objects.requireNonNull(((com.smaato.sdk.core.browser.a_2) param).b.e).reload();
                return;
            }
            case 3: {
                // Cases 3 and 5 are the only ones that take a DiRegistry; each passes it to a
                // static registration helper, in the location-aware layer and the player layer.
                DiLocationAware.d((DiRegistry) param);
                return;
            }
            case 4: {
                ((RichMediaWebView.Callback) param).onError();
                return;
            }
            case 5: {
                DiPlayerLayer.s((DiRegistry) param);
                return;
            }
            case 6: {
                ((VastVideoPlayer.EventListener) param).onResumed();
                return;
            }
            case 7: {
                ((VastVideoAdPlayerView) param).showProgressIndicator(false);
                return;
            }
            case 8: {
                ((com.smaato.sdk.video.vast.vastplayer.b_2.a_2) param).onVideoCompleted();
                return;
            }
            case 9: {
                // The player view goes to a static helper on VastVideoAdPlayerView instead of
                // having a method called on the view itself.
                VastVideoAdPlayerView.a((VideoPlayerView) param);
                return;
            }
            default:
                ((VastElementPresenter) param).detachView();
        }
    }
}
