/*
 * Packs a kind and two object slots to serve as either a VAST icon-parse callback or an analytics
 * listener event. accept ignores the kind and passes both slots as lists to IconParser.e with the
 * incoming ParseResult, while invoke uses the kind to choose the listener call. The slots must
 * hold the types the chosen method casts to, or ClassCastException follows.
 */
package androidx.media3.exoplayer.analytics;

import com.google.android.exoplayer2.util.ListenerSet;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.parser.IconParser;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.List;

import util.ListenerDispatcher;

public final class l0_2 implements ListenerDispatcher.Event, ListenerSet.Event, NonNullConsumer {
    // Selects which listener method this instance forwards to.
    public final int b;
    public final Object c;
    public final Object d;

    public l0_2(int kind, Object target, Object argument) {
        this.b = kind;
        this.c = target;
        this.d = argument;
    }


    @Override
    public void accept(Object result) {
        // The cast happens before the call, so a value that is not a ParseResult fails here rather
        // than inside IconParser.
        ParseResult parseResult = (ParseResult) result;
        IconParser.e((List) this.c, (List) this.d, parseResult);
    }


    @Override
    public void invoke(Object listener) {
        // Kind 0 sends a c1_2 value and kind 1 an Exception, both to this package's
        // AnalyticsListener; any other kind expects an exoplayer2 listener and a String in d.
        switch (this.b) {
            case 0:
                DefaultAnalyticsCollector.o((AnalyticsListener.EventTime) this.c, (androidx.media3.common.c1_2) this.d, (AnalyticsListener) listener);
                return;
            case 1:
                DefaultAnalyticsCollector.m0((AnalyticsListener.EventTime) this.c, (Exception) this.d, (AnalyticsListener) listener);
                return;
            default:
                ((com.google.android.exoplayer2.analytics.AnalyticsListener) listener).onVideoDecoderReleased((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) this.c, (String) this.d);
                return;
        }
    }
}
