/*
 * Builds the interstitial's rich media content view from the captured markup, using the delegate's
 * own content view creator and the Context passed as the first argument, then runs the Runnable
 * passed as the second.
 */
package app.interstitial.consumers;

import android.content.Context;

import com.smaato.sdk.core.api.ImpressionCountingType;
import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate;

public final class RichMediaContentConsumer implements BiConsumer {

    public final InterstitialAdBaseDelegate.a listener;
    public final String markup;
    public final ImpressionCountingType countingType;

    public RichMediaContentConsumer(InterstitialAdBaseDelegate.a listener, String markup, ImpressionCountingType countingType) {
        this.listener = listener;
        this.markup = markup;
        this.countingType = countingType;
    }

    @Override
    public final void accept(Object o, Object o2) {
        InterstitialAdBaseDelegate delegate = listener.this$0;
        // The Runnable runs synchronously after view creation returns; if creation throws, it
        // never runs.
        delegate.createRichMediaAdContentView(delegate.richMediaAdContentViewCreator, (Context) o, markup, -1, -1, true, countingType);
        ((Runnable) o2).run();
    }
}
