/*
 * Carries an EventTime, two objects and an int for later delivery to a listener, with the
 * constructor fixing the kind. The media3 constructor sets kind 0 and stores load info and media
 * load data, and the exoplayer2 one sets kind 1 and stores old and new positions with a reason.
 * invoke uses the kind to cast the slots to the matching types.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

import util.ListenerDispatcher;

public final class x0_2 implements ListenerDispatcher.Event, ListenerSet.Event {
    // Selects which listener method this instance forwards to.
    public final int b;
    public final Object d;
    public final Object e;
    public final Object f;
    public final int c;

    public x0_2(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int windowIndex) {
        this.b = 0;
        this.d = eventTime;
        this.c = windowIndex;
        this.e = loadEventInfo;
        this.f = mediaLoadData;
    }


    @Override
    public final void invoke(Object listener) {
        switch (this.b) {
            case 0:
                DefaultAnalyticsCollector.p((AnalyticsListener.EventTime) this.d, (LoadEventInfo) this.e, (MediaLoadData) this.f, this.c, (AnalyticsListener) listener);
                return;
            // Both onPositionDiscontinuity overloads are called, the int-only one first and then
            // the one with old and new positions.
            default:
                ((com.google.android.exoplayer2.analytics.AnalyticsListener) listener).onPositionDiscontinuity((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) this.d, this.c);
                ((com.google.android.exoplayer2.analytics.AnalyticsListener) listener).onPositionDiscontinuity((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) this.d, (Player.PositionInfo) this.e, (Player.PositionInfo) this.f, this.c);
                return;
        }
    }

    /**
     * Only this constructor sets kind 1; no constructor here produces any kind other than 0 or 1.
     */
    public x0_2(com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime eventTime, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        this.b = 1;
        this.d = eventTime;
        this.c = reason;
        this.e = oldPosition;
        this.f = newPosition;
    }
}
