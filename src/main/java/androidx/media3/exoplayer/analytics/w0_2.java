/*
 * Serves either as an analytics event carrying an EventTime and a long, or as a rule for evicting
 * bandwidth samples. The constructor used fixes what b and c hold, and only the matching method
 * casts c without a ClassCastException.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.util.Deque;

import util.ListenerDispatcher;
import util.TimeSource;

public final class w0_2 implements ListenerDispatcher.Event, SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
    public final long b;
    public final Object c;

    public w0_2(AnalyticsListener.EventTime eventTime, long totalElapsedMs) {
        this.c = eventTime;
        this.b = totalElapsedMs;
    }

    public w0_2(long maxAgeMs, TimeSource timeSource) {
        this.b = maxAgeMs;
        this.c = timeSource;
    }


    @Override
    public void invoke(Object listener) {
        DefaultAnalyticsCollector.j((AnalyticsListener.EventTime) this.c, this.b, (AnalyticsListener) listener);
    }


    @Override
    public boolean shouldEvictSample(Deque samples) {
        // Delegates to SlidingWeightedAverageBandwidthStatistic.a with b, the TimeSource in c and
        // the deque exactly as received.
        return SlidingWeightedAverageBandwidthStatistic.a(this.b, (TimeSource) this.c, samples);
    }
}
