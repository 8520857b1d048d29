/*
 * Starts creation of the interstitial's video content view from the captured video ad object,
 * reading skippability and clickability from the delegate at call time.
 */
package app.interstitial.consumers;

import com.smaato.sdk.core.api.ImpressionCountingType;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;

public final class VideoContentConsumer implements BiConsumer {

    public final InterstitialAdBaseDelegate.a listener;
    public final Object videoAdObject;
    public final ImpressionCountingType countingType;

    public VideoContentConsumer(InterstitialAdBaseDelegate.a listener, Object videoAdObject, ImpressionCountingType countingType) {
        this.listener = listener;
        this.videoAdObject = videoAdObject;
        this.countingType = countingType;
    }

    @Override
    public final void accept(Object o, Object o2) {
        InterstitialAdBaseDelegate delegate = listener.this$0;
        // Unlike the other content consumers, the Runnable is not run here but handed to
        // createVideoAdContentView, which decides when it runs; the first argument is ignored.
        delegate.createVideoAdContentView(videoAdObject,
                delegate.videoIsSkippable(), listener.this$0.videoIsClickable(), countingType, (Runnable) o2);
    }
}
