/*
 * Maps a fixed integer kind, chosen once at construction, to one action applied to whatever value
 * a Consumer caller passes in. Each kind casts the value to the type it expects and then does one
 * thing: calls a method on it, clears a field on it, or hands it to a static method of an SDK
 * class. The twelve public constants cover kinds 0 through 11. The instances hold no state beyond
 * their final kind, so one constant can be reused for every call. A value of the wrong type makes
 * the cast throw ClassCastException.
 */
package ads.callbacks;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.dns.DiDns;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.RichMediaWebView;
import com.smaato.sdk.richmedia.widget.RichMediaWebView$c;
import com.smaato.sdk.video.vast.parser.AdParser;
import com.smaato.sdk.video.vast.parser.MediaFileParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerPresenter;
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView;

public final class CallbackDispatchConsumer implements Consumer {
    public static final CallbackDispatchConsumer BROWSER_RESET = new CallbackDispatchConsumer(0);
    public static final CallbackDispatchConsumer DNS_SETUP = new CallbackDispatchConsumer(1);
    public static final CallbackDispatchConsumer DELEGATE_TEARDOWN = new CallbackDispatchConsumer(2);
    public static final CallbackDispatchConsumer RICH_MEDIA_LIGHT_SETUP = new CallbackDispatchConsumer(3);
    public static final CallbackDispatchConsumer INTERACTOR_LOAD_COMPLETED = new CallbackDispatchConsumer(4);
    public static final CallbackDispatchConsumer INTERACTOR_COLLAPSE = new CallbackDispatchConsumer(5);
    public static final CallbackDispatchConsumer VIOLATION_CONFIRM = new CallbackDispatchConsumer(6);
    public static final CallbackDispatchConsumer PARSER_ERROR = new CallbackDispatchConsumer(7);
    public static final CallbackDispatchConsumer MEDIA_PARSER_ERROR = new CallbackDispatchConsumer(8);
    public static final CallbackDispatchConsumer MACROS_SETUP = new CallbackDispatchConsumer(9);
    public static final CallbackDispatchConsumer COMPANION_SHOWN = new CallbackDispatchConsumer(10);
    public static final CallbackDispatchConsumer PRESENTER_CLEANUP = new CallbackDispatchConsumer(11);

    /**
     * Selects the branch in accept; being final, an instance always performs the same action.
     */
    public final int kind;

    /**
     * Any int is accepted: kinds 0 to 10 have their own branch and every other value reaches the
     * default, so new CallbackDispatchConsumer(42) behaves exactly like PRESENTER_CLEANUP.
     */
    public CallbackDispatchConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            // Clears field f on the passed object instead of calling anything on it; a null value
            // throws NullPointerException here.
            case 0:
                ((com.smaato.sdk.core.browser.a_2) value).f = null;
                break;
            // Kinds 1, 3 and 9 all take a DiRegistry but pass it to different static setup
            // methods, so the value's type alone does not decide the branch.
            case 1:
                DiDns.a((DiRegistry) value);
                break;
            case 2:
                InterstitialAdBaseDelegate.f((Consumer) value);
                break;
            case 3:
                RichMediaLightModuleInterface.b((DiRegistry) value);
                break;
            case 4:
                ((MraidInteractor.Callback) value).processLoadCompleted();
                break;
            case 5:
                ((MraidInteractor.Callback) value).processCollapse();
                break;
            case 6:
                int ignored = RichMediaWebView$c.b;
                ((RichMediaWebView.Callback) value).onAdViolation("JS_CONFIRM_DIALOG", "");
                break;
            // Kinds 7 and 8 both receive a ParseError and forward it unchanged to a static method
            // of the parser class concerned.
            case 7:
                AdParser.b((ParseError) value);
                break;
            case 8:
                MediaFileParser.d((ParseError) value);
                break;
            case 9:
                DiMacros.o((DiRegistry) value);
                break;
            case 10:
                ((VastVideoPlayer.EventListener) value).onCompanionShown();
                break;
            // Reached for kind 11 and for any kind not listed above; the value must be a
            // VastVideoAdPlayerView.
            default:
                VastVideoPlayerPresenter.c((VastVideoAdPlayerView) value);
                break;
        }
    }
}
