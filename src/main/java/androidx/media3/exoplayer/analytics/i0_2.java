/*
 * Bundles an int selector b with two object slots c and d so that one final class can act as a
 * callback for six unrelated interfaces. Each callback method casts c and d to the types it needs
 * and forwards them, plus its own argument, to a single call elsewhere. Only accept and invoke
 * read b, while a, onResult and execute ignore it. An instance must be built with slot types that
 * match the method later called on it, or the casts throw ClassCastException.
 */
package androidx.media3.exoplayer.analytics;

import androidx.media3.exoplayer.DecoderCounters;
import androidx.media3.exoplayer.source.MediaLoadData;

import billing.InitErrorCallback;

import com.applovin.impl.d2_2;
import com.applovin.impl.j2_2;
import com.applovin.impl.k2_2;
import com.applovin.impl.q6_2;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.util.ListenerSet;
import com.inmobi.media.ra_2;
import com.inmobi.media.wa_2;
import com.smaato.sdk.video.fi.NonNullConsumer;
import com.smaato.sdk.video.vast.buildlight.VastResult;
import com.smaato.sdk.video.vast.buildlight.VastTreeBuilder;
import com.smaato.sdk.video.vast.model.Companion;
import com.smaato.sdk.video.vast.model.Extension;
import com.smaato.sdk.video.vast.model.Linear;
import com.smaato.sdk.video.vast.parser.CompanionAdsParser;
import com.smaato.sdk.video.vast.parser.CompanionParser;
import com.smaato.sdk.video.vast.parser.ExtensionParser;
import com.smaato.sdk.video.vast.parser.LinearParser;
import com.smaato.sdk.video.vast.parser.ParseResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import util.ListenerDispatcher;

public final class i0_2 implements ListenerDispatcher.Event, k2_2.a_2, SynchronizationGuard.CriticalSection, ListenerSet.Event, InitErrorCallback, NonNullConsumer {
    // Selects which target this instance forwards to.
    public final int b;
    /**
     * Leading operand of the forwarded call, such as a builder, a list, an Uploader or an
     * EventTime, depending on which callback is used.
     */
    public final Object c;
    /**
     * Second operand, passed through unchanged after c; for execute it must be a HashMap of String
     * keys to Integer counts.
     */
    public final Object d;

    public i0_2(int kind, Object target, Object argument) {
        this.b = kind;
        this.c = target;
        this.d = argument;
    }


    @Override
    public void a(d2_2 state, j2_2 context) {
        q6_2.a((q6_2) this.c, (com.applovin.impl.sdk.j_2) this.d, state, context);
    }


    @Override
    public void accept(Object result) {
        // Kinds 6 to 9 each pick a VAST parser step, and every other kind falls to LinearParser.f,
        // so an unexpected kind is routed to the linear parser without error.
        switch (this.b) {
            case 8:
                CompanionParser.j((Companion.Builder) this.c, (List) this.d, (ParseResult) result);
                return;
            case 7:
                CompanionAdsParser.b((List) this.c, (List) this.d, (ParseResult) result);
                return;
            case 6:
                VastTreeBuilder.a((HashSet) this.c, (NonNullConsumer) this.d, (VastResult) result);
                return;
            case 9:
                ExtensionParser.c((Extension.Builder) this.c, (List) this.d, (ParseResult) result);
                return;
            default:
                LinearParser.f((Linear.Builder) this.c, (List) this.d, (ParseResult) result);
                break;
        }
    }


    @Override
    public void onResult(com.android.billingclient.api.a_2 result, List value) {
        wa_2.b((wa_2) this.c, (ra_2) this.d, result, value);
    }


    @Override
    public Object execute() {
        Uploader uploader = (Uploader) this.c;
        // Records each dropped event count as an invalid payload.
        for (Map.Entry<?, ?> entry : ((HashMap<?, ?>) this.d).entrySet()) {
            // Unboxing throws NullPointerException on a null count; the int is widened to the long
            // that recordLogEventDropped takes.
            long count = ((Integer) entry.getValue()).intValue();
            LogEventDropped.Reason reason = LogEventDropped.Reason.INVALID_PAYLOD;
            String key = (String) entry.getKey();
            uploader.i.recordLogEventDropped(count, reason, key);
        }
        // The critical section has no value to produce, so null is its result; an empty map
        // records nothing.
        return null;
    }


    @Override
    public void invoke(Object listener) {
        // Kinds 0 and 1 cast the listener to this package's AnalyticsListener, while any other
        // kind casts both the listener and c to the exoplayer2 types, so the kind must match the
        // listener set that dispatches the event.
        switch (this.b) {
            case 0:
                DefaultAnalyticsCollector.T((AnalyticsListener.EventTime) this.c, (DecoderCounters) this.d, (AnalyticsListener) listener);
                return;
            case 1:
                DefaultAnalyticsCollector.r0((AnalyticsListener.EventTime) this.c, (MediaLoadData) this.d, (AnalyticsListener) listener);
                return;
            default:
                ((com.google.android.exoplayer2.analytics.AnalyticsListener) listener).onMediaMetadataChanged((com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime) this.c, (MediaMetadata) this.d);
                break;
        }
    }
}
