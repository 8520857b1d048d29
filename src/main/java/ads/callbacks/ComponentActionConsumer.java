/*
 * Dispatches a Consumer value to one of ten actions, picked by the final kind given at
 * construction. Each branch casts the value and either calls a lifecycle method on it or passes it
 * to a static SDK method. The named constants start at kind 1, so the kind 0 branch, which syncs a
 * CookieSyncManager, is reached only by calling the constructor with 0. Kinds above 8, and
 * negative ones, all take the default branch.
 */
package ads.callbacks;

import android.webkit.CookieSyncManager;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin;
import com.smaato.sdk.core.ui.AdContentView;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class ComponentActionConsumer implements Consumer {
    public static final ComponentActionConsumer BROWSER_RESUME = new ComponentActionConsumer(1);
    public static final ComponentActionConsumer REPOSITORY_INIT = new ComponentActionConsumer(2);
    public static final ComponentActionConsumer AD_VIEW_DESTROY = new ComponentActionConsumer(3);
    public static final ComponentActionConsumer OM_VIEWABILITY_REGISTER = new ComponentActionConsumer(4);
    public static final ComponentActionConsumer DELEGATE_INIT = new ComponentActionConsumer(5);
    public static final ComponentActionConsumer WEBVIEW_LOADED = new ComponentActionConsumer(6);
    public static final ComponentActionConsumer VIDEO_REGISTER = new ComponentActionConsumer(7);
    public static final ComponentActionConsumer VIDEO_RESUME = new ComponentActionConsumer(8);
    public static final ComponentActionConsumer CONFIG_CHANGE = new ComponentActionConsumer(9);

    public final int kind;

    /**
     * No range check: an out-of-range kind silently selects the default VastElementPresenter
     * branch instead of failing.
     */
    public ComponentActionConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0:
                ((CookieSyncManager) value).sync();
                break;
            // requireNonNull throws at once when field e of the model b is null, so onResume runs
            // only on a present object and a missing one fails here rather than later.
            case 1:
                Objects.requireNonNull(((com.smaato.sdk.core.browser.a_2) value).b.e).onResume();
                break;
            // Kinds 2, 5 and 7 hand their value to static methods; kinds 2 and 5 expect a
            // Consumer, kind 7 a DiRegistry.
            case 2:
                SmaatoSdkRepository.c((Consumer) value);
                break;
            case 3:
                ((AdContentView) value).destroy();
                break;
            case 4:
                OMViewabilityPlugin.d((DiRegistry) value);
                break;
            case 5:
                InterstitialAdBaseDelegate.i((Consumer) value);
                break;
            case 6:
                ((RichMediaWebView.Callback) value).onWebViewLoaded();
                break;
            case 7:
                VideoModuleInterface.q((DiRegistry) value);
                break;
            case 8:
                ((com.smaato.sdk.video.vast.vastplayer.b_2.a_2) value).onVideoResumed();
                break;
            // Covers CONFIG_CHANGE (kind 9) and any other kind without its own case.
            default:
                ((VastElementPresenter) value).onConfigurationChanged();
                break;
        }
    }
}
