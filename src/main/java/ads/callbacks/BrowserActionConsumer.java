/*
 * Packs eleven callback actions into one Consumer class. The int type fixed at construction
 * selects which action accept runs on the object it is given. Each static instance is built once
 * with one type from 0 to 10, so callers can pass a ready-made consumer. Each branch casts the
 * target to its own expected type, so a consumer must only receive that kind of object, or the
 * cast throws ClassCastException. Several branches forward a DiRegistry or Consumer to a static
 * SDK method; the rest call one method on a callback or view.
 */
package ads.callbacks;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class BrowserActionConsumer implements Consumer {
    public static final BrowserActionConsumer contentLoaded;

    public static final BrowserActionConsumer forwardAction;
    public static final BrowserActionConsumer interstitialRegistrar;

    public static final BrowserActionConsumer jsPromptViolation;
    public static final BrowserActionConsumer macrosRegistrar;
    public static final BrowserActionConsumer mraidRegistrar;
    public static final BrowserActionConsumer mvvmRegistrar;
    public static final BrowserActionConsumer pauseAction;
    public static final BrowserActionConsumer repositoryRegistrar;
    public static final BrowserActionConsumer violationRegistrar;
    public static final BrowserActionConsumer visibilityCheck;
    /**
     * Values 0 to 9 pick explicit cases; 10 (contentLoaded) and any unlisted value fall to the
     * default onContentLoaded branch.
     */
    public final int type;

    static {
        pauseAction = new BrowserActionConsumer(0);
        forwardAction = new BrowserActionConsumer(1);
        mvvmRegistrar = new BrowserActionConsumer(2);
        repositoryRegistrar = new BrowserActionConsumer(3);
        violationRegistrar = new BrowserActionConsumer(4);
        interstitialRegistrar = new BrowserActionConsumer(5);
        visibilityCheck = new BrowserActionConsumer(6);
        mraidRegistrar = new BrowserActionConsumer(7);
        jsPromptViolation = new BrowserActionConsumer(8);
        macrosRegistrar = new BrowserActionConsumer(9);
        contentLoaded = new BrowserActionConsumer(10);
    }

    public BrowserActionConsumer(int type) {
        this.type = type;
    }

    @Override
    public final void accept(Object target) {
        switch (this.type) {
            default:
                ((VastElementPresenter)target).onContentLoaded();
                break;
            case 9:
                DiMacros.c((DiRegistry)target);
                break;
            case 8: {
                int ignored = RichMediaWebView.c.b;
                ((RichMediaWebView.Callback)target).onAdViolation("JS_PROMPT_DIALOG", "");
                break;
            }
            case 7:
                MraidInteractor.r((MraidInteractor.Callback)target);
                break;
            case 6:
                ((MraidInteractor.Callback)target).processVisibilityParamsCheck();
                break;
            case 5:
                InterstitialAdBaseDelegate.n((Consumer)target);
                break;
            case 4:
                DiAdQualityViolationReporterLayer.b((DiRegistry)target);
                break;
            case 3:
                SmaatoSdkRepository.o((Consumer)target);
                break;
            case 2:
                MvvmCommonInterface.a((DiRegistry)target);
                break;
            case 1:
                // Cases 0 and 1 cast the same way and reach the same target.b.e object;
                // pauseAction calls onPause on it and forwardAction calls goForward.
                Objects.requireNonNull(((com.smaato.sdk.core.browser.a_2)target).b.e).goForward();
                break;
            case 0:
                Objects.requireNonNull(((com.smaato.sdk.core.browser.a_2)target).b.e).onPause();
                break;
        }
    }
}
