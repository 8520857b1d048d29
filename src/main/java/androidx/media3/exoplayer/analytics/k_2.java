/*
 * Serves either as an analytics event carrying an EventTime and an int, or as a log-message
 * supplier for a BidMachineError. The constructor decides which: the error one fixes b at 2, so
 * invoke would take the default branch, while the other takes the kind from the caller.
 */
package androidx.media3.exoplayer.analytics;

import errors.BidMachineError;

import logging.Supplier2;

import util.ListenerDispatcher;

public final class k_2 implements ListenerDispatcher.Event, Supplier2 {
    // Selects which listener method this instance forwards to.
    public final int b;
    /**
     * Int payload: the playback state passed to listeners, or the fallback error code that appears
     * in the log message.
     */
    public final int d;
    public final Object c;

    /**
     * Instances built here are meant for get, which casts c to BidMachineError; invoke would throw
     * on the same cast.
     */
    public k_2(int fallbackErrorCode, BidMachineError bidMachineError) {
        this.b = 2;
        this.d = fallbackErrorCode;
        this.c = bidMachineError;
    }

    public k_2(AnalyticsListener.EventTime eventTime, int playbackState, int kind) {
        this.b = kind;
        this.c = eventTime;
        this.d = playbackState;
    }


    @Override
    public Object get() {
        BidMachineError bidMachineError = (BidMachineError) this.c;
        int code = bidMachineError.code;
        StringBuilder sb = new StringBuilder("Dispatching error event to server - (");
        androidx.activity.b_2.m(this.d, code, "-", ") - ", sb);
        // The text is only built when get is called, so no string work happens unless the message
        // is requested.
        sb.append(bidMachineError.message);
        return sb.toString();
    }


    @Override
    public void invoke(Object listener) {
        int kind = this.b;
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        // Only kind 0 goes to F; every other kind, including 2 from the error constructor, goes to
        // s.
        switch (kind) {
            case 0:
                DefaultAnalyticsCollector.F((AnalyticsListener.EventTime) this.c, this.d, analyticsListener);
                return;
            default:
                DefaultAnalyticsCollector.s((AnalyticsListener.EventTime) this.c, this.d, analyticsListener);
                return;
        }
    }
}
