/*
 * Receives Boolean results as a ValueCallbackWithError. execute hands the value to
 * CallbackSupport.dispatch. onExecute ignores the value and tells the controller's callbacks that
 * visibility changed.
 */
package ad.phase;

import app.icons.PromoHost;
import app.util6.ValueCallbackWithError;
import support.CallbackSupport;

public final class ReadyListener implements ValueCallbackWithError<Boolean>
{
    public final AdPhaseController controller;

    public ReadyListener(AdPhaseController controller)
    {
        this.controller = controller;
    }

    @Override
    public void onExecute(Boolean value)
    {
        PhaseCallbacks callbacks = controller.callbacks;
        // When no callbacks are set yet, the result is dropped without any call.
        if (callbacks != null)
        {
            callbacks.onVisibilityChanged();
        }
    }

    @Override
    public void execute(Boolean value)
    {
        CallbackSupport.dispatch(this, value);
    }

    @Override
    public void onError(Throwable error)
    {
        PromoHost.report(error);
    }
}
