/*
 * One Consumer class stands in for several single-method callbacks: each shared instance carries a
 * type code, and accept casts its argument to the class that code expects and either passes it to
 * a static SDK method or invokes a callback method on it.
 */
package app.interstitial.consumers;

import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;
import com.smaato.sdk.rewarded.view.RewardedAdDelegate;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.richmedia.widget.ClosableView;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.ParseError;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;

/**
 * Routes a consumed value to one of several SDK callbacks, selected by the dispatcher's type.
 */
public final class ConsumerDispatcher implements Consumer {

    public static final ConsumerDispatcher INTERSTITIAL_CONSUMER = new ConsumerDispatcher(0);
    public static final ConsumerDispatcher REWARDED_CONSUMER = new ConsumerDispatcher(1);
    public static final ConsumerDispatcher MRAID_CALLBACK = new ConsumerDispatcher(2);
    public static final ConsumerDispatcher CLOSE_CLICK = new ConsumerDispatcher(3);
    public static final ConsumerDispatcher COMPANION_ERROR = new ConsumerDispatcher(4);
    public static final ConsumerDispatcher DI_REGISTRY = new ConsumerDispatcher(5);
    public static final ConsumerDispatcher UNMUTE = new ConsumerDispatcher(6);
    public static final ConsumerDispatcher VIDEO_PAUSED = new ConsumerDispatcher(7);
    public static final ConsumerDispatcher RUNNABLE = new ConsumerDispatcher(8);

    /**
     * Fixed at construction; codes 0 to 7 match the constants above, and any other value, 8
     * included, reaches the default branch.
     */
    public final int type;

    public ConsumerDispatcher(final int type) {
        this.type = type;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void accept(final Object o) {
        // The argument must be of the class its branch casts to, otherwise accept throws
        // ClassCastException; a null argument makes the branches that call a method on it throw
        // NullPointerException.
        switch (type) {
            case 0:
                InterstitialAdBaseDelegate.l((Consumer) o);
                break;
            case 1:
                RewardedAdDelegate.r((Consumer) o);
                break;
            case 2:
                MraidInteractor.o((MraidInteractor.Callback) o);
                break;
            case 3:
                ((ClosableView.OnCloseClickListener) o).onCloseClick();
                break;
            case 4:
                CompanionParser.h((ParseError) o);
                break;
            case 5:
                DiPlayerLayer.y((DiRegistry) o);
                break;
            case 6:
                ((VastVideoPlayer.EventListener) o).onUnmute();
                break;
            case 7:
                ((com.smaato.sdk.video.vast.vastplayer.b_2.a_2) o).onVideoPaused();
                break;
            // Covers RUNNABLE and every unlisted code, so a dispatcher built with type 42 also
            // runs its argument as a Runnable.
            default:
                ((Runnable) o).run();
        }
    }
}
