/*
 * Applies a CSM ad object to the interstitial delegate reached through the listener, then runs the
 * completion Runnable passed as the second argument; the first argument is ignored.
 */
package app.interstitial.consumers;

import android.view.View;

import com.smaato.sdk.core.api.ImpressionCountingType;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmBaseDelegate;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;

import java.util.Objects;

public final class CsmContentConsumer implements BiConsumer {

    public final InterstitialAdBaseDelegate.a listener;
    public final Object csmAdObject;
    public final ImpressionCountingType countingType;

    public CsmContentConsumer(InterstitialAdBaseDelegate.a listener, Object csmAdObject, ImpressionCountingType countingType) {
        this.listener = listener;
        this.csmAdObject = csmAdObject;
        this.countingType = countingType;
    }

    @Override
    public final void accept(Object o, Object o2) {
        // Fails fast with NullPointerException before any branch when no listener was given.
        Objects.requireNonNull(listener);
        // A View becomes an image content view and an InterstitialCsmBaseDelegate is stored on the
        // delegate, and either way the Runnable then runs; any other object, null included,
        // reports a failure to the view model and the Runnable never runs.
        if (csmAdObject instanceof View) {
            listener.this$0.createCsmImageAdContentView((View) csmAdObject, countingType);
            ((Runnable) o2).run();
        } else if (csmAdObject instanceof InterstitialCsmBaseDelegate) {
            listener.this$0.csmDelegate = (InterstitialCsmBaseDelegate) csmAdObject;
            ((Runnable) o2).run();
        } else {
            listener.this$0.interstitialAdBaseViewModel.onFailedToCreateContentView(
                    new Exception("CsmAdObject not of type view: " + csmAdObject)
            );
        }
    }
}
