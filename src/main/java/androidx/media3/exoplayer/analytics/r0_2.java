/*
 * Holds a session object, an int position and a kind, and acts either as a visibility callback for
 * ad progress or as a listener event. onVisibilityChecked treats d as a ProgressTracker and may
 * send a tracking request, while invoke treats d as an EventTime and uses the kind to choose the
 * listener call.
 */
package androidx.media3.exoplayer.analytics;

import ads.ProgressTracker;

import com.google.android.exoplayer2.util.ListenerSet;

import app.tracking.EventRequest;

import tracking.EventTracker;
import tracking.VisibilityMonitor;

import util.ListenerDispatcher;

public final class r0_2 implements ListenerDispatcher.Event, VisibilityMonitor.Callback, ListenerSet.Event {
    // Selects which listener method this instance forwards to.
    public final int b;
    public final Object d;
    public final int c;

    public r0_2(Object session, int position, int kind) {
        this.b = kind;
        this.d = session;
        this.c = position;
    }


    @Override
    public void onVisibilityChecked(boolean isVisible) {
        ProgressTracker tracker = (ProgressTracker) this.d;
        if (isVisible) {
            // Integer division makes the check true only for a gap of 5000 to 9999: from
            // lastPosition 0, position 7200 fires and becomes the new mark, while 12000 gives 2,
            // fires nothing and leaves lastPosition unchanged.
            int position = this.c;
            // Fires once each time playback advances into the next 5000-unit step.
            if ((position - tracker.lastPosition) / 5000 == 1) {
                // lastPosition moves before the tracker lookups, so the step is used up even when
                // no request can be sent.
                tracker.lastPosition = position;
                EventTracker eventTracker = tv.superawesome.sdk.publisher.b_2.a.a;
                if (eventTracker == null) {
                    return;
                }
                EventRequest eventRequest = eventTracker.eventRequest;
                if (eventRequest != null) {
                    eventRequest.send();
                    return;
                }
                return;
            }
            return;
        }
        // While hidden, only a null check on the tracker happens and the position is not recorded.
        tracker.getClass();
    }


    @Override
    public void invoke(Object listener) {
        // Kind 0 forwards to DefaultAnalyticsCollector.s0; any other kind calls
        // onRepeatModeChanged on an exoplayer2 listener with c as the mode.
        switch (this.b) {
            case 0:
                DefaultAnalyticsCollector.s0((AnalyticsListener.EventTime) this.d, this.c, (AnalyticsListener) listener);
                return;
            default:
                ((com.google.android.exoplayer2.analytics.AnalyticsListener) listener).onRepeatModeChanged((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) this.d, this.c);
                return;
        }
    }
}
