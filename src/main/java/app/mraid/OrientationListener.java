/*
 * Listener bound to one MraidInteractor that routes each emitted value by kind: location
 * properties for kind 0, a Rect for kind 1, and orientation properties for every other kind. The
 * kind must match what the notifier emits, since the cast happens before the value is forwarded.
 */
package app.mraid;

import android.graphics.Rect;

import com.smaato.sdk.core.util.notifier.ChangeNotifier;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidLocationProperties;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class OrientationListener implements ChangeNotifier.Listener {

    public final int kind;
    public final MraidInteractor interactor;

    public OrientationListener(MraidInteractor interactor, int kind) {
        this.kind = kind;
        this.interactor = interactor;
    }

    @Override
    public final void onNextValue(Object obj) {
        switch (kind) {
            case 0:
                MraidInteractor.H(interactor, (MraidLocationProperties) obj);
                return;
            case 1:
                MraidInteractor.i(interactor, (Rect) obj);
                return;
            // Any kind above 1, and any negative kind, ends up here.
            default:
                interactor.handleOrientationPropertiesChange((MraidOrientationProperties) obj);
                return;
        }
    }
}
