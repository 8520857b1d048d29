/*
 * One class implements many unrelated callback interfaces and stores only an integer kind. Two
 * methods, onIteration and apply(Any?), switch on that kind. The other overrides behave the same
 * whatever the kind. The companion holds stateless helpers for strings, unsigned comparison,
 * broadcast receivers, layout rules and JSON. The media overrides build Media3 and ExoPlayer
 * extractors, and the corner-size operator clamps absolute sizes for Material shapes.
 */
package app.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.widget.RelativeLayout

import androidx.media3.common.MediaItem
import androidx.media3.common.r_2
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadManagerListener
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.c_2

import promo.PromoHost

import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.PlayerId
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.TrackOutput
import com.google.android.exoplayer2.extractor.b_2
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor
import com.google.android.exoplayer2.source.chunk.ChunkExtractor
import com.google.android.exoplayer2.source.chunk.MediaParserChunkExtractor
import com.google.android.exoplayer2.util.Log
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.shape.AbsoluteCornerSize
import com.google.android.material.shape.ClampedCornerSize
import com.google.android.material.shape.CornerSize
import com.google.android.material.shape.ShapeAppearanceModel
import com.ironsource.ac_2
import com.smaato.sdk.core.datacollector.GoogleAdvertisingClientInfo
import com.smaato.sdk.core.util.fi.Function
import com.smaato.sdk.video.fi.CheckedFunction
import com.smaato.sdk.video.fi.CheckedFunctionUtils

import logging.CachedResponseLogTask

import io.bidmachine.AdProcessCallback
import io.bidmachine.Executable
import io.bidmachine.media3.common.a_2

import listeners.ListenerRegistry

import cache.CachedAdResponse

import org.json.JSONObject

import revenue.PaidUserLog
import revenue.CreativeCallback

import hooks.Hook

import handlers.HandlerSet

import tracking.TrackedEvent

class TaskDispatcher(
    val kind: Int
) : ListenerRegistry.IterationCallback<Any?>,
    CmcdConfiguration.Factory,
    ExtractorsFactory,
    ChunkExtractor.Factory,
    ShapeAppearanceModel.CornerSizeUnaryOperator,
    Function<Any?, Any?>,
    PromoHost.Listener,
    Executable<Any?>,
    CachedAdResponse.Handler,
    CheckedFunction<Any?, Any?>,
    Hook,
    HandlerSet.Member {

    /**
     * Each secondary constructor drops its arguments and fixes kind at 19, 18 or 17. All three
     * values reach the fallback branch of both kind switches.
     */
    constructor(source: TrackedEvent.Source?, media: a_2?, task: CachedResponseLogTask?) : this(19)

    constructor(source: TrackedEvent.Source?, label: String?, start: Long, end: Long) : this(18)

    constructor(source: TrackedEvent.Source?, log: PaidUserLog?, callback: CreativeCallback?, index: Int) : this(17)

    companion object {
        @JvmStatic
        fun wrapIndex(start: Int, delta: Int, offset: Int, size: Int): Int {
            return (start + delta - offset) % size
        }

        @JvmStatic
        fun compareUnsigned(first: Long, second: Long): Int {
            // Flipping the sign bit maps unsigned order onto signed order. -1L becomes
            // Long.MAX_VALUE and 1L becomes MIN_VALUE + 1, so -1L compares as the larger unsigned
            // value.
            return java.lang.Long.compare(first xor Long.MIN_VALUE, second xor Long.MIN_VALUE)
        }

        @JvmStatic
        fun registerReceiverFor(
            filter: String,
            context: Context,
            receiver: BroadcastReceiver
        ): Intent? {
            // The filter matches only the one action given. The result is the current sticky
            // broadcast for that action, or null if there is none.
            return context.registerReceiver(receiver, IntentFilter(filter))
        }

        @JvmStatic
        fun concatWithChar(delimiter: Char, left: String, right: String): String {
            // For example, ('=', "a", "b") gives "a=b".
            return left + delimiter + right
        }

        @JvmStatic
        fun concatStrings(first: String, second: String): String {
            return StringBuilder(first)
                .append(second).toString()
        }

        @JvmStatic
        fun appendLongTo(number: Long, prefix: String, suffix: String): StringBuilder {
            // Returns the builder instead of a String so callers can keep appending; (7, "id=",
            // ";") holds "id=7;".
            return StringBuilder(prefix)
                .append(number)
                .append(suffix)
        }

        @JvmStatic
        fun appendPair(first: Int, second: Int, label: String, separator: String, into: StringBuilder) {
            // Appends in the order label, first, separator, second; "size=", 3, "x", 4 adds
            // "size=3x4".
            into.append(label)
            into.append(first)
            into.append(separator)
            into.append(second)
        }

        /** Throws a NullPointerException naming the calling method when [isPresent] is 0. */
        @JvmStatic
        fun checkNotNullParameter(isPresent: Int, name: String) {
            // The first loop skips frames until it reaches an r_2 frame, and the second skips
            // every r_2 frame that follows. The frame after them is the caller named in the
            // message, so an r_2 frame must be on the stack.
            if (isPresent == 0) {
                val stack = Thread.currentThread().stackTrace
                val intrinsicsClassName = kotlin.jvm.internal.r_2::class.java.name
                var idx = 0
                while (stack[idx].className != intrinsicsClassName) idx++
                while (stack[idx].className == intrinsicsClassName) idx++
                val caller = stack[idx]
                val message = android.support.v4.media.a_2.h(
                    "Parameter specified as non-null is null: method ",
                    caller.className,
                    ".",
                    caller.methodName,
                    ", parameter "
                ).append(name).toString()
                val npe = NullPointerException(message)
                kotlin.jvm.internal.r_2.h(npe, kotlin.jvm.internal.r_2::class.java.name)
                throw npe
            }
        }

        @JvmStatic
        fun trimEnd(n: Int, builder: StringBuilder) {
            // An n larger than the current length gives a negative length, and setLength throws.
            builder.setLength(builder.length - n)
        }

        @JvmStatic
        fun addIdentifier(source: ac_2, identifiers: MutableSet<Any?>) {
            // A value already in the set is not added again, so repeated sources change nothing.
            identifiers.add(source.b())
        }

        @JvmStatic
        fun addRuleForHash(
            prefix: String,
            skip: Int,
            params: RelativeLayout.LayoutParams,
            rule: Int
        ) {
            // The anchor id is the hash of prefix from index skip onward; skip 2 on "idfoo" hashes
            // "foo". A skip beyond the length throws.
            val hash = prefix.substring(skip).hashCode()
            params.addRule(rule, hash)
        }

        @JvmStatic
        fun optBooleanEquals(
            json: JSONObject,
            key: String,
            expected: Boolean?
        ): Boolean {
            // A null expected throws NullPointerException. optBoolean gives false for a missing or
            // non-boolean key, so an expected value of false matches a missing key.
            return expected!! == json.optBoolean(key)
        }
    }

    override fun onIteration(listener: Any?, flags: r_2) {
        // Kind 3 sends the listener to the analytics collector. Every other kind casts it to
        // PreloadManagerListener, so a listener of the wrong type throws ClassCastException.
        when (kind) {
            3 -> DefaultAnalyticsCollector.p0(listener as AnalyticsListener, flags)
            else -> BasePreloadManager.f(listener as PreloadManagerListener, flags)
        }
    }

    /**
     * Serves both the Function and the CheckedFunction interface. Kind 16 reads the
     * limit-ad-tracking flag, kind 24 delegates, and all other kinds parse a String: "1.5" gives
     * 1.5f, and non-numeric text throws NumberFormatException.
     */
    override fun apply(value: Any?): Any? = when (kind) {
        16 -> (value as GoogleAdvertisingClientInfo).isLimitAdTrackingEnabled
        24 -> CheckedFunctionUtils.c(value)
        else -> (value as String).toFloat()
    }

    override fun createCmcdConfiguration(mediaItem: MediaItem): CmcdConfiguration? {
        return c_2.a(mediaItem)
    }

    override fun createExtractors(uri: Uri, responseHeaders: Map<String, List<String>>): Array<Extractor> {
        return b_2.a(this, uri, responseHeaders)
    }

    /**
     * Text containers get a warning and no chunk extractor. Other formats get a
     * MediaParserChunkExtractor, which receives neither enableEventMessageTrack nor
     * playerEmsgTrackOutput.
     */
    override fun createProgressiveMediaExtractor(
        primaryTrackType: Int,
        format: Format,
        enableEventMessageTrack: Boolean,
        closedCaptionFormats: List<Format>,
        playerEmsgTrackOutput: TrackOutput?,
        playerId: PlayerId
    ): ChunkExtractor? = if (MimeTypes.isText(format.containerMimeType)) {
        Log.w("MediaPrsrChunkExtractor", "Ignoring an unsupported text track.")
        null
    } else {
        MediaParserChunkExtractor(
            primaryTrackType,
            format,
            closedCaptionFormats,
            playerId
        )
    }

    override fun evaluate(first: Int, second: Int, third: Int, fourth: Int, fifth: Int): Boolean {
        // Returns false for every input, whatever kind is.
        return false
    }

    /**
     * The argument must be an AdProcessCallback, and only its click handler is called.
     */
    override fun execute(p0: Any?) {
        (p0 as AdProcessCallback).processClicked()
    }

    override fun get(): Any {
        // Supplies a fixed message string instead of a computed value.
        return "BackgroundSource don't found. Can't create Image"
    }

    override fun invoke(event: Any?) {
        // Every variant only requires the argument to be a TrackedEvent.
        event as TrackedEvent
    }

    override fun apply(cornerSize: CornerSize): CornerSize {
        MaskableFrameLayout.h
        // Absolute sizes are wrapped as clamped corner sizes; every other CornerSize is returned
        // unchanged.
        return if (cornerSize is AbsoluteCornerSize) {
            ClampedCornerSize.createFromCornerSize(cornerSize)
        } else cornerSize
    }

    override fun createExtractors(): Array<Extractor> {
        // The variant without arguments offers only a fragmented MP4 extractor, with a new
        // instance on each call.
        return arrayOf(FragmentedMp4Extractor())
    }
}
