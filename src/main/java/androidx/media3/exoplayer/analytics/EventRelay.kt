/*
 * Carries two captured values, first and second, and applies them through whichever callback
 * interface the caller uses. accept and invoke branch on kind to choose the payload types and the
 * target method, while apply and get ignore kind. Every branch casts without checking, so the kind
 * and the captured values must agree or delivery throws a ClassCastException.
 */
package androidx.media3.exoplayer.analytics

import androidx.media3.common.f_2
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.window.extensions.core.util.function.Consumer

import com.google.android.exoplayer2.util.ListenerSet
import com.smaato.sdk.video.fi.CheckedFunction
import com.smaato.sdk.video.fi.CheckedFunctionUtils
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.vast.model.Linear
import com.smaato.sdk.video.vast.parser.LinearParser
import com.smaato.sdk.video.vast.parser.ParseResult

import embedding.SplitBackend
import embedding.SplitCompat

import logging.MessageSupplier

import mediautil.ListenerGroup

import waterfall.WaterfallRequest

/** Shared callback whose behaviour is selected by [kind]; [first] and [second] are the captured values. */
class EventRelay(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) :
    ListenerGroup.ListenerEvent<Any?>,
    ListenerSet.Event<Any?>,
    Consumer<Any?>,
    CheckedFunction<Any?, Any?>,
    NonNullConsumer<Any?>,
    MessageSupplier {
    override fun accept(it: Any?) {
        // Kind 5 translates the raw split info list through the compat adapter before the callback
        // sees it; any other kind treats the argument as a parse result for the captured Linear
        // builder and list.
        when (kind) {
            5 -> {
                val splitInfoList = it as List<*>
                val callback = first as SplitBackend.SplitCallback
                val compat = second as SplitCompat
                callback.onSplitInfoChanged(compat.adapter.translate(splitInfoList))
            }

            else -> {
                it as ParseResult<*>
                LinearParser.a(first as Linear.Builder, second as List<*>, it)
            }
        }
    }

    /**
     * Composes the two captured functions through CheckedFunctionUtils.a and applies the result to
     * the input.
     */
    override fun apply(it: Any?): Any? {
        return CheckedFunctionUtils.a(
            first as CheckedFunction<Any?, Any?>, second as CheckedFunction<Any?, Any?>, it,
        )
    }

    /**
     * Builds a log line such as "(tag) onWaterfallRequestFail - reason"; a null reason prints as
     * null.
     */
    override fun get(): Any? {
        return "(${(first as WaterfallRequest).tag}) onWaterfallRequestFail - ${second as String?}"
    }

    override fun invoke(it: Any?) {
        // Kinds 0 to 3 forward the captured event time and payload to DefaultAnalyticsCollector
        // helpers for the media3 listener; any other kind targets the
        // com.google.android.exoplayer2 listener type.
        when (kind) {
            0 -> {
                val listener = it as AnalyticsListener
                DefaultAnalyticsCollector.K(first as AnalyticsListener.EventTime, second as DecoderCounters, listener)
            }

            1 -> {
                val listener = it as AnalyticsListener
                DefaultAnalyticsCollector.h(first as AnalyticsListener.EventTime, second as f_2, listener)
            }

            2 -> {
                val listener = it as AnalyticsListener
                DefaultAnalyticsCollector.J(first as AnalyticsListener.EventTime, second as MediaLoadData, listener)
            }

            3 -> {
                val listener = it as AnalyticsListener
                DefaultAnalyticsCollector.i0(
                    first as AnalyticsListener.EventTime, second as AudioSink.AudioTrackConfig, listener,
                )
            }

            else -> {
                it as com.google.android.exoplayer2.analytics.AnalyticsListener
                val eventTime = first as com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime
                val counters = second as com.google.android.exoplayer2.decoder.DecoderCounters
                // Reports the video-specific callback first, then the generic decoder callback
                // with track type 2 (video in ExoPlayer's track type constants), so both kinds of
                // listener receive the same counters.
                it.onVideoEnabled(eventTime, counters)
                it.onDecoderEnabled(eventTime, 2, counters)
            }
        }
    }
}
