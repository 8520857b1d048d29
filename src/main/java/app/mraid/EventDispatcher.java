/*
 * Lets one Consumer class stand for six different callbacks, chosen by the kind fixed at
 * construction. accept casts its argument to the type that kind expects and forwards it, so an
 * object of another type throws ClassCastException.
 */
package app.mraid;

import com.smaato.sdk.core.browser.a_2;
import com.smaato.sdk.core.di.DiRegistry;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer;
import com.smaato.sdk.video.vast.widget.element.VastElementPresenter;

public final class EventDispatcher implements Consumer {

    public final int kind;

    public EventDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                MraidInteractor.o((MraidInteractor.Callback) obj);
                return;
            // Kind 1 passes field e of the argument's field b through requireNonNull before
            // calling goForward on it.
            case 1:
                Objects.requireNonNull(((a_2) obj).b.e).goForward();
                return;
            case 2:
                DiPlayerLayer.b((DiRegistry) obj);
                return;
            case 3:
                ((VastVideoPlayer.EventListener) obj).onClose();
                return;
            case 4:
                ((VastElementPresenter.Listener) obj).onVastElementRendered();
                return;
            // Every kind outside 0 to 4 lands here, so an unexpected kind treats its argument as a
            // VastElementPresenter.
            default:
                ((VastElementPresenter) obj).onRenderProcessGone();
                return;
        }
    }
}
