/*
 * Runs one of several deferred actions chosen by kind, casting receiver and payload to the types
 * that branch expects. A mismatched pair throws ClassCastException when run is called, not at
 * construction.
 */
package app.ui.controls;

import com.google.android.gms.ads.LoadAdError;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.unity3d.services.store.core.api.Store;

import app.ads.AdLoader;
import app.errors.AdLoadError;
import app.talbevio.TalbeVioButtonHandler;
import app.talbevio.TalbeVioContext;
import talbevio.TalbeVioController;
import app.talbevio.TalbeVioManager;
import placement.PlacementRequest;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object payload;

    public DispatchRunnable(int kind, Object receiver, Object payload) {
        this.kind = kind;
        this.receiver = receiver;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                ((ControlsRegistry) receiver).applyConfig((PlayerConfig) payload);
                return;
            case 1:
                // One runnable, built from the controller and the request, is passed to every
                // handler of the manager in list order, each with the flag false.
                TalbeVioController controller = (TalbeVioController) receiver;
                PlacementRequest ctx = (PlacementRequest) payload;
                // The payload must actually be a TalbeVioContext, not just any PlacementRequest.
                TalbeVioManager m = ((TalbeVioContext) ctx).manager;
                androidx.media3.exoplayer.source.l_2 r = new androidx.media3.exoplayer.source.l_2(10, controller, ctx);
                int i = 0;
                while (i < m.handlers.size()) {
                    m.notifyButton((TalbeVioButtonHandler) m.handlers.get(i), r, false);
                    i++;
                }
                return;
            case 2:
                AdLoader.ErrorReporter errorReporter = (AdLoader.ErrorReporter) receiver;
                // Copies the ad error's code and message into an AdLoadError tagged LOAD_FAILED,
                // then reports it with the reporter's own source.
                AdLoadError loadError = new AdLoadError(AdLoadError.LOAD_FAILED, ((LoadAdError) payload).getCode(), ((LoadAdError) payload).getMessage());
                errorReporter.listener.reportError(errorReporter.source, loadError);
                return;
            default:
                // Every kind other than 0, 1 and 2 lands here, so receiver must be an Integer and
                // payload a String.
                Store.a((Integer) receiver, (String) payload);
                return;
        }
    }
}
