/*
 * Captures an EventTime, an int and the before and after j0_2.d_2 values, which are passed to
 * DefaultAnalyticsCollector.P for each listener in the order int, before, after, unlike the
 * constructor's order.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.j0_2;

import util.ListenerDispatcher;

public final class o0_2 implements ListenerDispatcher.Event {
    public final AnalyticsListener.EventTime b;
    public final int c;
    public final j0_2.d_2 d;
    public final j0_2.d_2 e;

    public o0_2(AnalyticsListener.EventTime eventTime, j0_2.d_2 before, j0_2.d_2 after, int windowIndex) {
        this.b = eventTime;
        this.c = windowIndex;
        this.d = before;
        this.e = after;
    }


    @Override
    public final void invoke(Object listener) {
        DefaultAnalyticsCollector.P(this.b, this.c, this.d, this.e, (AnalyticsListener) listener);
    }
}
