/*
 * Captures an EventTime and a boolean so a listener event can be delivered later. Kind 0 forwards
 * to DefaultAnalyticsCollector.N for this package's listener, and any other kind calls
 * onShuffleModeChanged on an exoplayer2 listener.
 */
package androidx.media3.exoplayer.analytics;

import com.google.android.exoplayer2.util.ListenerSet;

import util.ListenerDispatcher;

public final class m_2 implements ListenerDispatcher.Event, ListenerSet.Event {
    // Selects which listener method this instance forwards to.
    public final int b;
    public final Object d;
    /**
     * The flag reaches whichever listener call b selects without any change.
     */
    public final boolean c;

    public m_2(int kind, Object eventTime, boolean shuffleEnabled) {
        this.b = kind;
        this.d = eventTime;
        this.c = shuffleEnabled;
    }


    @Override
    public final void invoke(Object listener) {
        switch (this.b) {
            case 0:
                DefaultAnalyticsCollector.N((AnalyticsListener.EventTime) this.d, this.c, (AnalyticsListener) listener);
                return;
            default:
                ((com.google.android.exoplayer2.analytics.AnalyticsListener) listener).onShuffleModeChanged((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) this.d, this.c);
                return;
        }
    }
}
