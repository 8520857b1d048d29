/*
 * Gathers many unrelated one-method callbacks in one class, so a single instance can serve as an
 * extractor or track-selector factory, a Bundle restorer, a window-insets listener, a predicate, a
 * mapper or an event callback. Only fromBundle changes its result with token; the three secondary
 * constructors fix token at 18, 19 or 20 and keep none of their arguments. Several factory
 * overrides pass this to static helpers or simply return this, so configuration calls leave the
 * instance unchanged. The companion object holds independent static helpers for string building,
 * logging, parcel reading and mapping reason names to codes.
 */
package app.media.util

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.media3.common.Format
import androidx.media3.exoplayer.analytics.PlayerId
import androidx.media3.exoplayer.hls.HlsExtractorFactory
import androidx.media3.exoplayer.hls.HlsMediaChunkExtractor
import androidx.media3.exoplayer.hls.MediaParserHlsMediaChunkExtractor
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.trackselection.TrackSelector
import com.a11.compliance.core.renderer.ComplianceWebViewActivity
import com.applovin.impl.q2_2
import com.applovin.impl.v4_2
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Rating
import com.google.android.exoplayer2.StarRating
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.Log
import com.google.android.gms.dynamic.IObjectWrapper
import com.smaato.sdk.core.errorreport.Report
import com.smaato.sdk.core.remoteconfig.publisher.Param
import com.smaato.sdk.core.util.fi.Predicate
import events.ListenerSet
import extraction.ExtractorInput
import extractors.StreamExtractor
import io.bidmachine.AdProcessCallback
import io.bidmachine.Executable
import kotlin.jvm.internal.Intrinsics
import mediautil.MessageLog
import mediautil.TimestampAdjuster
import playback.PlaybackListener
import resources.ResourceHolder
import subtitles.SubtitleParser
import supply.ValueSupplier
import transform.Mapper
import java.util.UUID

/**
 * Implements several unrelated callbacks; [token] selects the behaviour where they differ.
 */
class TypedDispatcher(
    val token: Int,
) : HlsExtractorFactory,
    TrackSelector.Factory,
    Mapper,
    Bundleable.Creator<Bundleable>,
    ExtractorsFactory,
    extraction.ExtractorsFactory,
    ResourceHolder.Releasable,
    OnApplyWindowInsetsListener,
    Executable<Any?>,
    ListenerSet.Event,
    ValueSupplier,
    Predicate<Any?> {
    constructor(
        source: PlaybackListener.Source?,
        index: Int,
    ) : this(19)

    constructor(
        source: PlaybackListener.Source?,
        index: Int,
        count: Int,
        enabled: Boolean,
    ) : this(18)

    constructor(
        source: PlaybackListener.Source?,
        enabled: Boolean,
    ) : this(20)

    /**
     * Casts the input to v4_2 and returns q2_2.w of it; any other input type throws
     * ClassCastException.
     */
    override fun apply(input: Any?): Any? = q2_2.w(input as v4_2)

    /**
     * Forwards every argument unchanged to MediaParserHlsMediaChunkExtractor.a and returns its
     * result.
     */
    override fun createExtractor(
        uri: Uri,
        format: Format,
        muxedCaptionFormats: List<Format>?,
        timestampAdjuster: TimestampAdjuster,
        responseHeaders: Map<String, List<String>>,
        sniffingExtractorInput: ExtractorInput,
        playerId: PlayerId,
    ): HlsMediaChunkExtractor =
        MediaParserHlsMediaChunkExtractor.a(
            uri,
            format,
            muxedCaptionFormats,
            timestampAdjuster,
            responseHeaders,
            sniffingExtractorInput,
            playerId,
        )

    override fun createExtractors_2(
        uri: Uri,
        responseHeaders: Map<String, List<String>>,
    ): Array<Extractor> = com.google.android.exoplayer2.extractor.b_2.a(this, uri, responseHeaders)

    /**
     * Builds a new DefaultTrackSelector on each call.
     */
    override fun createTrackSelector(context: Context): TrackSelector = DefaultTrackSelector(context)

    /**
     * An input that is not an AdProcessCallback throws ClassCastException before processClosed
     * runs.
     */
    override fun execute(input: Any?) {
        (input as AdProcessCallback).processClosed()
    }

    override fun experimentalParseSubtitlesDuringExtraction(enabled: Boolean): HlsExtractorFactory =
        androidx.media3.exoplayer.hls.a_2.a(this, enabled)

    override fun experimentalSetCodecsToParseWithinGopSampleDependencies_2(codecFlags: Int): HlsExtractorFactory =
        androidx.media3.exoplayer.hls.a_2.b(this, codecFlags)

    /**
     * Ignores the flag and returns this; the codec-flag and subtitle-parser setters of this
     * interface do the same, so configuration chains without effect.
     */
    override fun experimentalSetTextTrackTranscodingEnabled(enabled: Boolean): extraction.ExtractorsFactory = this

    /**
     * Token 8 restores a playback exception, 9 a live configuration, and any other value,
     * including 18 to 20 from the secondary constructors, a star rating.
     */
    override fun fromBundle(args: Bundle): Bundleable =
        when (token) {
            8 -> ExoPlaybackException(args)

            // Every absent key falls back to the matching field of LiveConfiguration.UNSET, so an
            // empty Bundle restores UNSET's values.
            9 -> {
                val def = MediaItem.LiveConfiguration.UNSET
                val bundleTargetOffsetMs = def.targetOffsetMs
                val baseVal = args.getLong(MediaItem.LiveConfiguration.b, bundleTargetOffsetMs)
                val minOff = args.getLong(MediaItem.LiveConfiguration.c, def.minOffsetMs)
                val maxOff = args.getLong(MediaItem.LiveConfiguration.d, def.maxOffsetMs)
                val minSpeed = args.getFloat(MediaItem.LiveConfiguration.e, def.minPlaybackSpeed)
                val maxSpeed = args.getFloat(MediaItem.LiveConfiguration.f, def.maxPlaybackSpeed)
                MediaItem.LiveConfiguration(baseVal, minOff, maxOff, minSpeed, maxSpeed)
            }

            else -> {
                val type = args.getInt(Rating.b, -1)
                // Throws IllegalArgumentException unless the stored int is 2; a Bundle without
                // that key reads -1 and fails here.
                Assertions.checkArgument(type == 2)
                val maxRating = args.getInt(StarRating.e, 5)
                val ratingVal = args.getFloat(StarRating.f, -1.0f)
                // -1.0 means no stored rating: with no maximum stored the default is 5, so such a
                // bundle gives StarRating(5), while a stored 3.5 gives StarRating(5, 3.5).
                if (ratingVal == -1.0f) {
                    StarRating(maxRating)
                } else {
                    StarRating(maxRating, ratingVal)
                }
            }
        }

    /**
     * Returns the same fixed string on every call.
     */
    override fun get(): Any = "PlaceholderSource don't found. Set one of: name, color, gradient"

    override fun getOutputTextFormat(format: Format): Format =
        androidx.media3.exoplayer.hls.a_2.c(this, format)

    override fun invoke(input: Any?) {
        val listener = input as PlaybackListener
        // Each kind only requires a non-null listener.
        when (token) {
            18 -> listener.javaClass
            19 -> listener.javaClass
            else -> listener.javaClass
        }
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        ComplianceWebViewActivity.j
        // getInsets with the combined mask returns the union of both inset types, so each side
        // takes the larger of the status bar and cutout inset.
        val bars: Insets =
            insets.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout())
        // This replaces any padding the view had before.
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom)
        // Returning CONSUMED leaves no insets for the view's children to apply again.
        return WindowInsetsCompat.CONSUMED
    }

    override fun release() {}

    override fun setSubtitleParserFactory_2(factory: SubtitleParser.Factory): HlsExtractorFactory =
        androidx.media3.exoplayer.hls.a_2.d(this, factory)

    override fun test(input: Any?): Boolean = Report.b(input as Param)

    /**
     * Returns a new one-element array holding a fresh AdtsExtractor.
     */
    override fun createExtractors_3(): Array<Extractor> = arrayOf(AdtsExtractor())

    override fun experimentalSetCodecsToParseWithinGopSampleDependencies(codecFlags: Int): extraction.ExtractorsFactory =
        this

    override fun setSubtitleParserFactory(factory: SubtitleParser.Factory): extraction.ExtractorsFactory = this

    /**
     * Ignores the uri and headers; the result matches the no-argument overload, one new
     * StreamExtractor.
     */
    override fun createExtractors(
        uri: Uri,
        responseHeaders: Map<String, List<String>>,
    ): Array<extraction.Extractor> = createExtractors()

    override fun createExtractors(): Array<extraction.Extractor> = arrayOf<extraction.Extractor>(StreamExtractor())

    companion object {
        // Multiplies before dividing, and integer division truncates: value 7, numerator 3,
        // denominator 2, offset 1 gives 21 / 2 = 10, then 11. A zero denominator throws
        // ArithmeticException, and a product beyond Int range wraps before the division.
        @JvmStatic
        fun scaleAndOffset(
            value: Int,
            numerator: Int,
            denominator: Int,
            offset: Int,
        ): Int = value * numerator / denominator + offset

        @JvmStatic
        fun readObjectWrapper(parcel: Parcel): IObjectWrapper? {
            val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
            // The parcel is recycled here, so the caller must not touch it after this call.
            parcel.recycle()
            return wrapper
        }

        // The expression string is only the message for the not-null check.
        @JvmStatic
        fun newUuidString(expression: String?): String {
            val id = UUID.randomUUID().toString()
            Intrinsics.checkNotNullExpressionValue(id, expression)
            return id
        }

        // A null fragment or suffix appends the text null, as StringBuilder does.
        @JvmStatic
        fun describeFragment(
            prefix: String,
            fragment: Fragment?,
            suffix: String?,
        ): String = StringBuilder(prefix).append(fragment).append(suffix).toString()

        // Changes the passed builder in place and returns its whole content, not only the appended
        // part; the string overload below works the same way.
        @JvmStatic
        fun appendFloatAndChar(
            builder: StringBuilder,
            value: Float,
            suffix: Char,
        ): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendStringAndChar(
            builder: StringBuilder,
            value: String?,
            suffix: Char,
        ): String {
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun appendInternedAndString(
            builder: StringBuilder,
            value: String,
            suffix: String?,
        ): String {
            // intern() returns an equal pooled string, so the appended text equals value.
            builder.append(value.intern())
            builder.append(suffix)
            return builder.toString()
        }

        // error.message may be null and is passed on as is; the returned builder is new and seeded
        // only with prefix.
        @JvmStatic
        fun reportThrowable(
            error: Throwable,
            reporter: com.mbridge.msdk.video.bt.component.a_2,
            target: Any?,
            prefix: String,
        ): StringBuilder {
            reporter.a(target, error.message)
            return StringBuilder(prefix)
        }

        // HashMap allows null for both key and value, so either argument may be null.
        @JvmStatic
        fun singletonHashMap(
            key: String?,
            value: String?,
        ): HashMap<String?, String?> {
            val map = HashMap<String?, String?>()
            map[key] = value
            return map
        }

        // This and the two methods below join prefix and suffix, a null suffix becoming the text
        // null, and differ only in where the text is logged.
        @JvmStatic
        fun logConcatenated(
            prefix: String,
            suffix: String?,
        ) {
            MessageLog.write(StringBuilder(prefix).append(suffix).toString())
        }

        @JvmStatic
        fun logConcatenatedTo(
            prefix: String,
            suffix: String?,
            logger: com.applovin.impl.sdk.n_2,
            tag: String?,
        ) {
            logger.a(tag, StringBuilder(prefix).append(suffix).toString())
        }

        @JvmStatic
        fun warnConcatenated(
            prefix: String,
            suffix: String?,
            tag: String?,
        ) {
            Log.w(tag, StringBuilder(prefix).append(suffix).toString())
        }

        // Exact, case-sensitive match: AUTO_START 1, INTERACTION 2, CLICK_THROUGH 3, VIEWABLE 4,
        // EXTERNAL 5, UNKNOWN 6.
        @JvmStatic
        fun adPlayReasonCode(name: String?): Int {
            // Null is rejected with NullPointerException before any comparison.
            if (name == null) {
                throw NullPointerException("Name is null")
            }
            if (name == "AUTO_START") {
                return 1
            }
            if (name == "INTERACTION") {
                return 2
            }
            if (name == "CLICK_THROUGH") {
                return 3
            }
            if (name == "VIEWABLE") {
                return 4
            }
            if (name == "EXTERNAL") {
                return 5
            }
            // Any other name throws IllegalArgumentException that includes the name.
            if (name != "UNKNOWN") {
                throw IllegalArgumentException("No enum constant com.jwplayer.pub.api.events.AdPlayReason." + name)
            }
            return 6
        }
    }
}
