/*
 * Runs one of several fixed actions on the object it is given. The kind set at construction picks
 * the action, and accept casts the argument to the type that action needs before using it. An
 * argument of another type makes the cast throw ClassCastException, so each kind must be paired
 * with its matching argument type.
 */
package app.di;

import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.mvvm.view.ViewVisibilityObserver;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;

public final class SdkObjectConsumer implements Consumer {
    /**
     * Kinds 0 through 8 have their own actions. Any other value runs the default, which expects a
     * VastVideoPlayer.EventListener.
     */
    public final int kind;

    public SdkObjectConsumer(int i) {
        kind = i;
    }

    @Override
    public final void accept(Object obj) {
        // Dispatches to the action selected by kind.
        switch (kind) {
            case 0:
                // Like kind 4, this takes a DiRegistry and hands it to a static method. Kinds 5 to
                // 8 do the same with their own argument types.
                DiAdQualityViolationReporterLayer.b((DiRegistry) obj);
                return;
            case 1:
                ((ViewVisibilityObserver) obj).finishObserving();
                return;
            case 2:
                ((InterstitialAdBaseDelegate) obj).onCloseClicked();
                return;
            case 3:
                ((ImageButton) obj).setVisibility(0);
                return;
            case 4:
                VideoModuleInterface.c((DiRegistry) obj);
                return;
            case 5:
                MraidJsMethods.f((BiConsumer) obj);
                return;
            case 6:
                MraidInteractor.d((MraidInteractor.Callback) obj);
                return;
            case 7:
                SmaatoSdkBrowserActivity.i((ProgressBar) obj);
                return;
            case 8:
                CompanionParser.a((ParseError) obj);
                return;
            default:
                ((VastVideoPlayer.EventListener) obj).onResumed();
                return;
        }
    }
}
