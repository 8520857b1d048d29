/*
 * Gathers eleven callback actions into a single Consumer, covering browser navigation, MRAID,
 * process lifecycle and VAST video player targets. The int type set at construction chooses the
 * action that accept runs. A static instance exists for each type from 0 to 10, so callers reuse
 * those instead of allocating. Each branch casts the target to the type it needs, and handing a
 * consumer the wrong kind of object throws ClassCastException.
 */
package ads.callbacks;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

public final class VideoActionConsumer implements Consumer {
    public static final VideoActionConsumer backAction;
    public static final VideoActionConsumer clearAction;
    public static final VideoActionConsumer completeHandler;
    public static final VideoActionConsumer lastActivityStopped;
    public static final VideoActionConsumer orientationRestorer;
    public static final VideoActionConsumer playerRegistrar;
    public static final VideoActionConsumer progressShower;
    public static final VideoActionConsumer renderGone;
    public static final VideoActionConsumer videoModuleRegistrar;
    public static final VideoActionConsumer visibilityCheck;
    public static final VideoActionConsumer whateverConsumer;
    /**
     * Values 0 to 9 map to explicit cases; 10 (clearAction) and any other value reach the default,
     * which calls clear on the target's g field.
     */
    public final int type;

    static {
        backAction = new VideoActionConsumer(0);
        lastActivityStopped = new VideoActionConsumer(1);
        orientationRestorer = new VideoActionConsumer(2);
        visibilityCheck = new VideoActionConsumer(3);
        whateverConsumer = new VideoActionConsumer(4);
        renderGone = new VideoActionConsumer(5);
        videoModuleRegistrar = new VideoActionConsumer(6);
        playerRegistrar = new VideoActionConsumer(7);
        completeHandler = new VideoActionConsumer(8);
        progressShower = new VideoActionConsumer(9);
        clearAction = new VideoActionConsumer(10);
    }

    public VideoActionConsumer(int type) {
        this.type = type;
    }

    @Override
    public final void accept(Object target) {
        switch (this.type) {
            default:
                ((com.smaato.sdk.video.vast.vastplayer.b_2)target).g.clear();
                break;
            case 9:
                ((VastVideoAdPlayerView)target).showProgressIndicator(false);
                break;
            case 8:
                ((VastVideoPlayer.EventListener)target).onComplete();
                break;
            case 7:
                DiPlayerLayer.g((DiRegistry)target);
                break;
            case 6:
                VideoModuleInterface.H((DiRegistry)target);
                break;
            case 5:
                ((RichMediaWebView.Callback)target).onRenderProcessGone();
                break;
            case 4:
                ((Consumer)target).accept(Whatever.INSTANCE);
                break;
            case 3:
                ((MraidInteractor.Callback)target).processVisibilityParamsCheck();
                break;
            case 2:
                ((MraidInteractor.Callback)target).processRestoreOriginalOrientation();
                break;
            case 1:
                ((ProcessLifecycleOwner.Listener)target).onLastActivityStopped();
                break;
            case 0:
                // Follows the same target.b.e path as the pause and forward actions in
                // BrowserActionConsumer, but calls goBack.
                Objects.requireNonNull(((com.smaato.sdk.core.browser.a_2)target).b.e).goBack();
                break;
        }
    }
}
