/*
 * Applies one of six actions to a value passed to accept, chosen by the final kind fixed at
 * construction; the constants cover kinds 0 to 5. The branches start a cookie sync through a
 * browser model, run a Runnable, pass the raw value to a static function helper, or forward a
 * Consumer, BiConsumer or DiRegistry to static SDK methods. Every kind outside 0 to 4 reaches the
 * DiRegistry branch.
 */
package ads.callbacks;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.util.fi.FunctionUtils;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods;
import com.smaato.sdk.video.framework.VideoModuleInterface;

public final class MraidDispatchConsumer implements Consumer {
    public static final MraidDispatchConsumer BROWSER_SYNC_START = new MraidDispatchConsumer(0);
    public static final MraidDispatchConsumer RUNNABLE_RUN = new MraidDispatchConsumer(1);
    public static final MraidDispatchConsumer FUNCTION_APPLY = new MraidDispatchConsumer(2);
    public static final MraidDispatchConsumer DELEGATE_LISTEN = new MraidDispatchConsumer(3);
    public static final MraidDispatchConsumer JS_METHODS_HANDLE = new MraidDispatchConsumer(4);
    public static final MraidDispatchConsumer VIDEO_REGISTER = new MraidDispatchConsumer(5);

    public final int kind;

    public MraidDispatchConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            // Reaches the sync object through field b and then d; a null anywhere on that chain
            // throws NullPointerException.
            case 0:
                ((com.smaato.sdk.core.browser.a_2) value).b.d.startSync();
                break;
            case 1:
                ((Runnable) value).run();
                break;
            case 2:
                // The only branch without a cast: the value goes to FunctionUtils.a as a plain
                // Object.
                FunctionUtils.a(value);
                break;
            case 3:
                InterstitialAdBaseDelegate.j((Consumer) value);
                break;
            case 4:
                MraidJsMethods.h((BiConsumer) value);
                break;
            // Used by VIDEO_REGISTER and by any unlisted kind, so a wrong kind leads to a
            // ClassCastException unless the value happens to be a DiRegistry.
            default:
                VideoModuleInterface.y((DiRegistry) value);
                break;
        }
    }
}
