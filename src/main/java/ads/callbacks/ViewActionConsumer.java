/*
 * Maps seven type codes to single-call actions on progress bars, viewability trackers, view
 * models, web-view clients, MRAID callbacks and VAST event listeners. accept runs the action
 * chosen by the type fixed at construction. Types 4 and 5 both call processVisibilityParamsCheck,
 * so visibilityCheck and visibilityRecheck behave the same.
 */
package ads.callbacks;

import android.widget.ProgressBar;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.mvvm.viewmodel.SmaatoSdkViewModel;
import com.smaato.sdk.core.openmeasurement.ViewabilityTracker;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.webview.BaseWebViewClient;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;

public final class ViewActionConsumer implements Consumer {
    /**
     * Created in its field initializer with type 6, before the static block runs; 6 has no
     * explicit case and lands in the default onAdClick branch.
     */
    public static final ViewActionConsumer adClickHandler = new ViewActionConsumer(6);
    public static final ViewActionConsumer progressHider;
    public static final ViewActionConsumer renderGoneHandler;
    public static final ViewActionConsumer viewModelBinder;
    public static final ViewActionConsumer viewabilityStopper;
    public static final ViewActionConsumer visibilityCheck;
    public static final ViewActionConsumer visibilityRecheck;
    /**
     * Values 0 to 5 select explicit cases; 6 and any other value fall to onAdClick.
     */
    public final int type;

    static {
        progressHider = new ViewActionConsumer(0);
        viewabilityStopper = new ViewActionConsumer(1);
        viewModelBinder = new ViewActionConsumer(2);
        renderGoneHandler = new ViewActionConsumer(3);
        visibilityCheck = new ViewActionConsumer(4);
        visibilityRecheck = new ViewActionConsumer(5);
    }

    public ViewActionConsumer(int type) {
        this.type = type;
    }

    @Override
    public final void accept(Object target) {
        switch (this.type) {
            default:
                ((VastVideoPlayer.EventListener)target).onAdClick();
                break;
            case 5:
                ((MraidInteractor.Callback)target).processVisibilityParamsCheck();
                break;
            case 4:
                ((MraidInteractor.Callback)target).processVisibilityParamsCheck();
                break;
            case 3:
                ((BaseWebViewClient.WebViewClientCallback)target).onRenderProcessGone();
                break;
            case 2:
                SmaatoSdkViewModel.a((Consumer)target);
                break;
            case 1:
                ((ViewabilityTracker)target).stopTracking();
                break;
            case 0:
                SmaatoSdkBrowserActivity.h((ProgressBar)target);
                break;
        }
    }
}
