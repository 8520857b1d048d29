/*
 * Serves as a ChangeNotifier listener for two unrelated targets picked by kind. Kind 0 forwards
 * exposure properties to an MraidInteractor, and any other kind forwards a connectivity flag to a
 * NetworkStateMonitor.
 */
package app.mraid;

import com.smaato.sdk.core.network.NetworkStateMonitor;
import com.smaato.sdk.core.util.notifier.ChangeNotifier;
import com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties;
import com.smaato.sdk.richmedia.mraid.interactor.MraidInteractor;

public final class ExposureListener implements ChangeNotifier.Listener {

    public final int kind;
    public final Object target;

    public ExposureListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onNextValue(Object obj) {
        switch (kind) {
            case 0:
                MraidInteractor.c((MraidInteractor) target, (MraidExposureProperties) obj);
                return;
            default:
                // Unboxing throws NullPointerException if the notifier emits a null Boolean.
                boolean connected = (Boolean) obj;
                NetworkStateMonitor.c((NetworkStateMonitor) target, connected);
                return;
        }
    }
}
