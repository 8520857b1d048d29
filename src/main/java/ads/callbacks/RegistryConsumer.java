/*
 * Provides ten stateless Consumer constants that act only on the argument passed to accept. Three
 * hand a DiRegistry to a module's static registration helper, one runs a Runnable, and one
 * triggers another Consumer. The rest call a single listener method. Nothing is captured, so one
 * shared instance per kind is enough, but the argument's runtime type must match what the kind
 * expects or the cast fails.
 */
package ads.callbacks;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner;
import com.smaato.sdk.core.util.Whatever;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.richmedia.widget.OrientationChangeWatcher;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class RegistryConsumer implements Consumer {

    /**
     * Any value outside 0 to 8 reaches the VAST element rendered branch in the default.
     */
    public final int kind;

    public RegistryConsumer(int kind) {
        super();
        this.kind = kind;
    }

    public static final RegistryConsumer BROWSER_REGISTRY;
    public static final RegistryConsumer FIRST_ACTIVITY_STARTED;
    public static final RegistryConsumer RUN_RUNNABLE;
    public static final RegistryConsumer RICH_MEDIA_REGISTRY;
    public static final RegistryConsumer WHATEVER_CONSUMER;
    public static final RegistryConsumer ORIENTATION_CHANGE;
    public static final RegistryConsumer JS_BEFORE_UNLOAD_VIOLATION;

    public static final RegistryConsumer VIDEO_REGISTRY;

    public static final RegistryConsumer VAST_ERROR;
    public static final RegistryConsumer VAST_ELEMENT_RENDERED;

    static {
        BROWSER_REGISTRY = new RegistryConsumer(0);
        FIRST_ACTIVITY_STARTED = new RegistryConsumer(1);
        RUN_RUNNABLE = new RegistryConsumer(2);
        RICH_MEDIA_REGISTRY = new RegistryConsumer(3);
        WHATEVER_CONSUMER = new RegistryConsumer(4);
        ORIENTATION_CHANGE = new RegistryConsumer(5);
        JS_BEFORE_UNLOAD_VIOLATION = new RegistryConsumer(6);
        VIDEO_REGISTRY = new RegistryConsumer(7);
        VAST_ERROR = new RegistryConsumer(8);
        VAST_ELEMENT_RENDERED = new RegistryConsumer(9);
    }

    @Override
    public final void accept(Object param) {
        switch (this.kind) {
            case 0: {
                DiBrowserLayer.e((DiRegistry) param);
                return;
            }

            case 1: {
                ((ProcessLifecycleOwner.Listener) param).onFirstActivityStarted();
                return;
            }

            case 2: {
                ((Runnable) param).run();
                return;
            }

            case 3: {
                RichMediaLightModuleInterface.p((DiRegistry) param);
                return;
            }

            case 4: {
                ((Consumer) param).accept(Whatever.INSTANCE);
                return;
            }

            case 5: {
                ((OrientationChangeWatcher.Listener) param).onOrientationChange();
                return;
            }

            case 6: {
                // The value is unused; the read initializes the nested class
                int ignored = RichMediaWebView.c.b;
                ((RichMediaWebView.Callback) param).onAdViolation("JS_ON_BEFORE_UNLOAD_DIALOG", "");
                return;
            }

            case 7: {
                VideoModuleInterface.O((DiRegistry) param);
                return;
            }

            case 8: {
                ((VastVideoPlayer.EventListener) param).onAdError();
                return;
            }

            default:
                ((VastElementPresenter.Listener) param).onVastElementRendered();
        }
    }
}
