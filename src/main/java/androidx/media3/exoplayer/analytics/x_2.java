/*
 * Serves either as an analytics event with an EventTime and an int, or as a log-message supplier
 * for a BidMachineError. The error constructor fixes b at 2, so its instances would reach invoke's
 * default branch, while the other constructor takes the kind from the caller.
 */
package androidx.media3.exoplayer.analytics;

import errors.BidMachineError;

import logging.Supplier2;

import util.ListenerDispatcher;

public final class x_2 implements ListenerDispatcher.Event, Supplier2 {
    // Selects which listener method this instance forwards to.
    public final int b;
    public final int d;
    public final Object c;

    public x_2(int errorCode, BidMachineError bidMachineError) {
        this.b = 2;
        this.d = errorCode;
        this.c = bidMachineError;
    }

    public x_2(AnalyticsListener.EventTime eventTime, int audioSessionId, int kind) {
        this.b = kind;
        this.c = eventTime;
        this.d = audioSessionId;
    }


    @Override
    public Object get() {
        // The error is appended through string concatenation, which uses its toString, so the
        // message holds whatever BidMachineError renders there.
        return "Sending error event to server - " + this.d + ", error - " + ((BidMachineError) this.c);
    }


    @Override
    public void invoke(Object listener) {
        int kind = this.b;
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        // Kind 0 goes to L; all other kinds, 2 included, go to d.
        switch (kind) {
            case 0:
                DefaultAnalyticsCollector.L((AnalyticsListener.EventTime) this.c, this.d, analyticsListener);
                return;
            default:
                DefaultAnalyticsCollector.d((AnalyticsListener.EventTime) this.c, this.d, analyticsListener);
                return;
        }
    }
}
