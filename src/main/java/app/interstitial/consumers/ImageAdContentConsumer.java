/*
 * Creates the interstitial's image content view from the captured bitmap, companions and counting
 * type, using the Context passed as the first argument, then runs the Runnable passed as the
 * second.
 */
package app.interstitial.consumers;

import android.content.Context;
import android.graphics.Bitmap;

import com.smaato.sdk.core.api.ImpressionCountingType;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;

import java.util.List;

public final class ImageAdContentConsumer implements BiConsumer {

    public final InterstitialAdBaseDelegate.a listener;
    public final Bitmap image;
    public final List companions;
    public final ImpressionCountingType countingType;

    public ImageAdContentConsumer(InterstitialAdBaseDelegate.a listener, Bitmap image, List companions, ImpressionCountingType countingType) {
        this.listener = listener;
        this.image = image;
        this.companions = companions;
        this.countingType = countingType;
    }

    @Override
    public final void accept(Object o, Object o2) {
        // The Runnable runs only after createImageAdContentView returns, so a throw there skips
        // it; either argument of the wrong class makes accept throw ClassCastException.
        listener.this$0.createImageAdContentView((Context) o, image, -1, -1, companions, countingType);
        ((Runnable) o2).run();
    }
}
