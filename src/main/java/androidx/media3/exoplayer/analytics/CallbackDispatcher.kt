/*
 * Packs several unrelated callback bodies into one class that implements many listener interfaces,
 * with the constructor's t, target and argument deciding what each call does. Only accept and
 * invoke branch on t. Every other method always treats target and argument the same way. Callers
 * must pair t with the interface they register the object under, because each body casts target
 * and argument to its own types and a mismatch throws ClassCastException. Several builder-style
 * methods return this unchanged, so those configuration calls have no effect.
 */
package androidx.media3.exoplayer.analytics

import android.app.Activity
import android.content.Context
import android.net.Uri

import androidx.media3.common.n_2
import androidx.media3.common.t_2
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory

import com.explorestack.protobuf.MessageOrBuilder
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.analytics.AnalyticsListener as LegacyAnalyticsListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.vast.model.Creative
import com.smaato.sdk.video.vast.model.InLine
import com.smaato.sdk.video.vast.parser.CreativeParser
import com.smaato.sdk.video.vast.parser.InLineParser
import com.smaato.sdk.video.vast.parser.ParseResult
import com.smaato.sdk.video.vast.parser.WrapperParser

import eventdata.EventPayload

import extraction.MediaExtractor
import extraction.PaidUserLog

import failurehandling.FailureHandler

import imageloading.PromoHost
import imageloading.RequestError

import listenerutil.ListenerRegistry

import logsupplier.LogMessageSupplier

import org.json.JSONObject

import reportconfig.ReportConfig

import reporting.ReportSender

import reportstore.ReportStore

import review.InAppReviewer

import app.player2.ReviewManagerProvider

import subtitles.TextTrackParser

/** Shared callback object; [t] selects which callback body runs for [target] and [argument]. */
class CallbackDispatcher(
    @JvmField val t: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : ListenerRegistry.Event<Any?>, PaidUserLog, PromoHost.ErrorListener, OnCompleteListener<Any?>,
    SynchronizationGuard.CriticalSection<Any?>, ListenerSet.Event<Any?>, LogMessageSupplier, FailureHandler,
    NonNullConsumer<Any> {

    /**
     * Fixes t at 10 and stores the message as target and the tag as argument, the order get()
     * depends on when it casts them back.
     */
    constructor(tag: String?, message: MessageOrBuilder?) : this(10, message, tag)

    /**
     * Ignores code, message and retry; it only reads the sender's tag inside a try that swallows
     * any exception, including a failed cast of config.
     */
    override fun handleFailure(code: Int, message: String, retry: Boolean) {
        val sender = target as ReportSender
        try {
            (sender.config as ReportConfig).tag
        } catch (e: Exception) {
        }
        // Runs whether or not reading the tag threw, so the JSON payload held in argument is
        // queued in every case.
        ReportStore.enqueue(argument as JSONObject?)
    }

    /**
     * Branch 12 passes target as a Creative builder and branch 13 as an InLine builder. Every
     * other t goes to WrapperParser.g with target cast to a list instead.
     */
    override fun accept(obj: Any) {
        val parseResult = obj as ParseResult<*>
        when (t) {
            12 -> CreativeParser.d(target as Creative.Builder?, argument as List<*>?, parseResult)
            13 -> {
                InLineParser.n(target as InLine.Builder?, argument as List<*>?, parseResult)
            }
            else -> {
                WrapperParser.g(target as List<*>?, argument as List<*>?, parseResult)
            }
        }
    }

    /**
     * The message is built from the url held in argument, but it is neither returned nor passed
     * on.
     */
    override fun onImageError(error: RequestError) {
        "Error requesting image for thumbnails from url: " + (argument as String?)
    }

    /**
     * The uri overload below delegates here, so the uri and headers never change which extractors
     * are created.
     */
    override fun createExtractors(): Array<MediaExtractor> {
        val format = argument as t_2?
        return DefaultMediaSourceFactory.a(target as DefaultMediaSourceFactory?, format)
    }

    /**
     * Runs as a synchronization-guard critical section and returns the batch loaded for the
     * captured TransportContext through the uploader's c field.
     */
    override fun execute(): Any? {
        val uploader = target as Uploader
        val transportContext = argument as TransportContext
        return uploader.c.loadBatch(transportContext)
    }

    /**
     * Returns this without reading codecFlags.
     */
    override fun experimentalSetCodecsToParseWithinGopSampleDependencies(codecFlags: Int): PaidUserLog {
        return this
    }

    /**
     * Returns this; the enabled flag is not stored.
     */
    override fun experimentalSetTextTrackTranscodingEnabled(enabled: Boolean): PaidUserLog {
        return this
    }

    /**
     * Produces "[tag] text", where text comes from io.bidmachine.e1_2.b applied to the message;
     * for tag "net" the line starts with "[net] ".
     */
    override fun get(): Any {
        val json = io.bidmachine.e1_2.b(target as MessageOrBuilder?)
        return String.format("[%s] %s", argument as String?, json)
    }

    /**
     * Branches 0, 1 and 2 forward the event time and typed argument to DefaultAnalyticsCollector
     * helpers. Branches 7 and 8 call legacy listener methods directly. Any other t falls into the
     * video-size branch.
     */
    override fun invoke(listener: Any?) {
        when (t) {
            0 -> {
                val analyticsListener = listener as AnalyticsListener?
                DefaultAnalyticsCollector.f0(target as AnalyticsListener.EventTime?, argument as String?, analyticsListener)
            }
            1 -> {
                val analyticsListener = listener as AnalyticsListener?
                DefaultAnalyticsCollector.w(target as AnalyticsListener.EventTime?, argument as n_2?, analyticsListener)
            }
            2 -> {
                val analyticsListener = listener as AnalyticsListener?
                DefaultAnalyticsCollector.l0(target as AnalyticsListener.EventTime?, argument as EventPayload?, analyticsListener)
            }
            7 -> {
                (listener as LegacyAnalyticsListener)
                    .onPlaylistMetadataChanged(target as LegacyAnalyticsListener.EventTime, argument as MediaMetadata)
            }
            // Reports the audio-specific callback and then the generic decoder-disabled one; the 1
            // is the audio track type in the legacy constants.
            8 -> {
                val analyticsListener = listener as LegacyAnalyticsListener
                val eventTime = target as LegacyAnalyticsListener.EventTime
                val counters = argument as DecoderCounters
                analyticsListener.onAudioDisabled(eventTime, counters)
                analyticsListener.onDecoderDisabled(eventTime, 1, counters)
            }
            else -> {
                val analyticsListener = listener as LegacyAnalyticsListener
                val eventTime = target as LegacyAnalyticsListener.EventTime
                val videoSize = argument as VideoSize
                analyticsListener.onVideoSizeChanged(eventTime, videoSize)
                // Also calls the older overload with width, height, rotation and pixel ratio
                // separated, so a listener overriding either form sees the change.
                analyticsListener.onVideoSizeChanged(eventTime, videoSize.width, videoSize.height,
                    videoSize.unappliedRotationDegrees, videoSize.pixelWidthHeightRatio)
            }
        }
    }

    /**
     * Launches the review flow on the captured activity when the review request succeeded, and
     * attaches a completion listener built from a_2(3).
     */
    override fun onComplete(task: Task<Any?>) {
        val reviewer = target as InAppReviewer
        val activity = argument as Activity
        // A successful task whose result is null launches nothing.
        if (task.isSuccessful) {
            val reviewInfo = task.result as ReviewInfo?
            if (reviewInfo != null) {
                val component = reviewer.component
                ReviewManagerProvider.get(component.context as Context)
                    .launchReviewFlow(activity, reviewInfo)
                    .addOnCompleteListener(android.support.v4.media.a_2(3))
            }
        } else {
            // On failure, the exception message is read but not used further.
            val exception = task.exception
            if (exception != null) {
                exception.message
            }
        }
    }

    /**
     * Returns this; the factory is not kept.
     */
    override fun setSubtitleParserFactory(factory: TextTrackParser.Factory): PaidUserLog {
        return this
    }

    override fun createExtractors(uri: Uri, map: Map<String, List<String>>): Array<MediaExtractor> {
        return createExtractors()
    }
}
