/*
 * Captures an EventTime and a boolean for later delivery to a listener. Kind 0 forwards to
 * DefaultAnalyticsCollector.t0, while any other kind calls onIsPlayingChanged on an exoplayer2
 * listener, so the kind must match the listener type the dispatcher holds.
 */
package androidx.media3.exoplayer.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

import util.ListenerDispatcher;

public final class v_2 implements ListenerDispatcher.Event, ListenerSet.Event {
    // Selects which listener method this instance forwards to.
    public final int b;
    public final Object d;
    public final boolean c;

    public v_2(int kind, Object target, boolean playing) {
        this.b = kind;
        this.d = target;
        this.c = playing;
    }


    @Override
    public final void invoke(Object listener) {
        switch (this.b) {
            case 0:
                DefaultAnalyticsCollector.t0((AnalyticsListener.EventTime) this.d, this.c, (AnalyticsListener) listener);
                return;
            default:
                ((com.google.android.exoplayer2.analytics.AnalyticsListener) listener).onIsPlayingChanged((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) this.d, this.c);
                return;
        }
    }
}
