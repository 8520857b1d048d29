/*
 * Consumer bound to one MraidInteractor. Kind 0 passes a Callback with the interactor to the
 * static helper h, and any other kind passes the argument as a String to handlePlayVideo.
 */
package app.mraid;

import com.smaato.sdk.core.util.fi.Consumer;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class InteractorConsumer implements Consumer {

    public final int kind;
    public final MraidInteractor interactor;

    public InteractorConsumer(MraidInteractor interactor, int kind) {
        this.kind = kind;
        this.interactor = interactor;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                MraidInteractor.h(interactor, (MraidInteractor.Callback) obj);
                return;
            default:
                interactor.handlePlayVideo((String) obj);
                return;
        }
    }
}
