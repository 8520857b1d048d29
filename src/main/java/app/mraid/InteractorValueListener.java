/*
 * Listener bound to one MraidInteractor that forwards each emitted value to a static helper chosen
 * by kind: a Boolean goes to B for kind 0, and an MraidAppOrientation goes to z for any other
 * kind.
 */
package app.mraid;

import com.smaato.sdk.core.util.notifier.ChangeNotifier;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class InteractorValueListener implements ChangeNotifier.Listener {

    public final int kind;
    public final MraidInteractor interactor;

    public InteractorValueListener(MraidInteractor interactor, int kind) {
        this.kind = kind;
        this.interactor = interactor;
    }

    @Override
    public final void onNextValue(Object obj) {
        switch (kind) {
            case 0:
                // A value that is not a Boolean throws ClassCastException here, before the
                // interactor sees it.
                MraidInteractor.B(interactor, (Boolean) obj);
                return;
            default:
                MraidInteractor.z(interactor, (MraidAppOrientation) obj);
                return;
        }
    }
}
