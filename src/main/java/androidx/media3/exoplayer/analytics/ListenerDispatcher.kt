/*
 * Adapts pairs of captured values to several callback interfaces, for analytics delivery, VAST
 * parsing, function composition and ad revenue. invoke and accept choose their behaviour by kind;
 * the other overrides always use first and second the same way. Each branch casts without
 * checking, so an instance works only when its kind and its captured values were chosen together.
 */
package androidx.media3.exoplayer.analytics

import adloaders.InterstitialAdLoader
import adrevenue.PaidEventConverter

import androidx.media3.common.j0_2
import androidx.media3.common.r_2
import androidx.media3.common.v0_2
import androidx.media3.exoplayer.audio.AudioSink

import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.smaato.sdk.video.fi.CheckedFunction
import com.smaato.sdk.video.fi.CheckedFunctionUtils
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.vast.model.Linear
import com.smaato.sdk.video.vast.model.Wrapper
import com.smaato.sdk.video.vast.parser.LinearParser
import com.smaato.sdk.video.vast.parser.ParseResult
import com.smaato.sdk.video.vast.parser.WrapperParser

import mediautil.ListenerGroup

/** Shared callback whose behaviour is selected by [kind]; [first] and [second] are the captured values. */
class ListenerDispatcher(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) :
    ListenerGroup.ListenerEvent<Any?>,
    ListenerGroup.IterationEndListener<Any?>,
    OnPaidEventListener,
    ListenerSet.Event<Any?>,
    CheckedFunction<Any?, Any?>,
    NonNullConsumer<Any?> {
    /**
     * Runs after a listener group finishes one iteration over its listeners, passing the captured
     * collector and j0_2 together with the flags gathered for that listener.
     */
    override fun onIterationFinished(listener: Any?, flags: r_2) {
        val analyticsListener = listener as AnalyticsListener
        DefaultAnalyticsCollector.A(
            first as DefaultAnalyticsCollector, second as j0_2, analyticsListener, flags,
        )
    }

    override fun accept(it: Any?) {
        // Kind 9 feeds the parse result to LinearParser.g with the captured Linear builder; every
        // other kind feeds it to WrapperParser.b with a Wrapper builder.
        when (kind) {
            9 -> {
                it as ParseResult<*>
                LinearParser.g(first as Linear.Builder, second as List<*>, it)
            }

            else -> {
                it as ParseResult<*>
                WrapperParser.b(first as Wrapper.Builder, second as List<*>, it)
            }
        }
    }

    /**
     * Composes the two captured functions through CheckedFunctionUtils.b and applies the result to
     * the input.
     */
    override fun apply(it: Any?): Any? {
        return CheckedFunctionUtils.b(
            first as CheckedFunction<Any?, Any?>, second as CheckedFunction<Any?, Any?>, it,
        )
    }

    override fun invoke(it: Any?) {
        // Kinds 0, 2 and 3 go through DefaultAnalyticsCollector helpers for the media3 listener;
        // kinds 5, 6 and any other call the com.google.android.exoplayer2 listener directly.
        when (kind) {
            0 -> {
                val listener = it as AnalyticsListener
                DefaultAnalyticsCollector.a(
                    first as AnalyticsListener.EventTime, second as v0_2, listener,
                )
            }

            2 -> {
                val listener = it as AnalyticsListener
                DefaultAnalyticsCollector.M(
                    first as AnalyticsListener.EventTime, second as List<*>, listener,
                )
            }

            3 -> {
                val listener = it as AnalyticsListener
                DefaultAnalyticsCollector.q(
                    first as AnalyticsListener.EventTime, second as AudioSink.AudioTrackConfig, listener,
                )
            }

            5 -> {
                it as com.google.android.exoplayer2.analytics.AnalyticsListener
                it.onPlaybackParametersChanged(
                    first as com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime,
                    second as PlaybackParameters,
                )
            }

            6 -> {
                it as com.google.android.exoplayer2.analytics.AnalyticsListener
                it.onAvailableCommandsChanged(
                    first as com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime,
                    second as Player.Commands,
                )
            }

            else -> {
                it as com.google.android.exoplayer2.analytics.AnalyticsListener
                val eventTime = first as com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime
                val counters = second as DecoderCounters
                // Reports the video-specific disable first, then the generic decoder disable with
                // track type 2, so both kinds of listener receive the same counters.
                it.onVideoDisabled(eventTime, counters)
                it.onDecoderDisabled(eventTime, 2, counters)
            }
        }
    }

    override fun onPaidEvent(it: AdValue) {
        // With no interstitial listener set the event is dropped; otherwise the value is converted
        // with the captured ad's response info before being passed on.
        val delegate = (first as InterstitialAdLoader).interstitialListener ?: return
        val paidInfo = PaidEventConverter.convert(it, (second as InterstitialAd).responseInfo)
        delegate.onPaidEvent(paidInfo)
    }
}
