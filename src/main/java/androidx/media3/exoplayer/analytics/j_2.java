/*
 * Holds a kind selector b and two object slots so one class can act as a listener event, a
 * supplier and a consumer, with each method casting c and d and forwarding them. Only invoke reads
 * b, and the casts throw ClassCastException if the slots were filled for a different method.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.common.j0_2;
import androidx.media3.exoplayer.DecoderCounters;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.util.ListenerSet;

import functions.Consumer;

import io.bidmachine.AdRequest;

import logging.Supplier2;

import serialization.Operation;
import serialization.SerialExecutor;

import util.ListenerDispatcher;

public final class j_2 implements ListenerDispatcher.Event, ListenerSet.Event, Supplier2, Consumer {
    // Selects which listener method this instance forwards to.
    public final int b;
    /**
     * For accept this must be a SerialExecutor.Entry, whose key and value become the first two
     * arguments of submit.
     */
    public final Object c;
    public final Object d;

    public j_2(int kind, Object target, Object argument) {
        this.b = kind;
        this.c = target;
        this.d = argument;
    }


    /**
     * The argument is the executor itself, and the stored entry and the operation in d are
     * submitted to it, so one instance can be applied to different executors.
     */
    @Override
    public void accept(Object serializationExecutor) {
        ((SerialExecutor) serializationExecutor).submit(((SerialExecutor.Entry) this.c).key, ((SerialExecutor.Entry) this.c).value, (Operation) this.d);
    }


    @Override
    public Object get() {
        // Delegates wholly to AdRequest.h with the stored request and the supplier in d; nothing
        // is cached, so each get runs it again.
        return AdRequest.h((AdRequest) this.c, (Supplier2) this.d);
    }


    @Override
    public void invoke(Object listener) {
        // Kinds 0 to 2 target this package's AnalyticsListener; any other kind is treated as an
        // exoplayer2 listener receiving audio attributes.
        switch (this.b) {
            case 0:
                DefaultAnalyticsCollector.d0((AnalyticsListener.EventTime) this.c, (j0_2.a_2) this.d, (AnalyticsListener) listener);
                return;
            case 1:
                DefaultAnalyticsCollector.v((AnalyticsListener.EventTime) this.c, (androidx.media3.common.x0_2) this.d, (AnalyticsListener) listener);
                return;
            case 2:
                DefaultAnalyticsCollector.D((AnalyticsListener.EventTime) this.c, (DecoderCounters) this.d, (AnalyticsListener) listener);
                return;
            default:
                ((com.google.android.exoplayer2.analytics.AnalyticsListener) listener).onAudioAttributesChanged((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) this.c, (AudioAttributes) this.d);
                return;
        }
    }
}
