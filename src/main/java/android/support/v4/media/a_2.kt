/*
 * Bundles many unrelated callback and factory roles into one class, where the constructor-fixed
 * `kind` picks the branch taken by `apply`, `fromBundle` and `get`. The other overrides ignore
 * `kind` and behave the same for every instance. `kind` is the only field, is never changed, and
 * no other state is kept between calls. The companion object holds stateless static helpers. These
 * helpers concatenate strings, report integers to `Telemetry` and pass built messages to `o0_2.b`
 * or `zzdt.zzc`.
 */
package android.support.v4.media

import android.net.Uri
import android.os.Bundle

import androidx.media3.exoplayer.hls.HlsDataSourceFactory
import androidx.media3.exoplayer.hls.playlist.DefaultHlsPlaylistTracker
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import androidx.media3.exoplayer.upstream.CmcdConfiguration
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

import cache.CachedAdResponse

import callbacks.MediaCallback

import com.applovin.impl.q2_2
import com.applovin.impl.v4_2
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PercentageRating
import com.google.android.exoplayer2.Rating
import com.google.android.exoplayer2.ThumbRating
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.ts.TsExtractor
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.util.Assertions
import com.google.android.gms.internal.ads.zzdt
import com.google.android.gms.internal.atv_ads_framework.zzcv
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.mbridge.msdk.foundation.tools.o0_2
import com.smaato.sdk.core.errorreport.Report
import com.smaato.sdk.core.remoteconfig.publisher.Param
import com.smaato.sdk.core.util.fi.Function

import core.PromoHost
import core.Telemetry

import functions.Supplier2

import holder.Holder

import io.bidmachine.AdProcessCallback
import io.bidmachine.Executable

import news.NewsData

import utils.AndroidUtils

/** Shared callback implementation; [kind] selects the behaviour of the multi-purpose methods. */
class a_2(@JvmField val kind: Int) :
    HlsPlaylistTracker.Factory,
    OnCompleteListener<Any?>,
    MediaCallback,
    Bundleable.Creator<Bundleable>,
    ExtractorsFactory,
    TrackSelector.InvalidationListener,
    Supplier2<Any?>,
    PromoHost.Callback,
    Executable<Any?>,
    CachedAdResponse,
    Function<Any?, Any?> {

    /**
     * Both arguments are discarded and `kind` becomes 17, which matches no branch anywhere, so
     * `apply`, `fromBundle` and `get` all take their `else` paths.
     */
    constructor(builder: Holder.Builder?, errorOccured: Exception?) : this(17)

    /**
     * The builder and flag are discarded; only `kind` is kept.
     */
    constructor(builder: Holder.Builder?, flag: Boolean, kind: Int) : this(kind)

    /**
     * The completed task is ignored, whether it succeeded or failed.
     */
    override fun onComplete(it: Task<Any?>) {}

    /**
     * With `kind` 4 the argument is cast to `v4_2` and handed to `q2_2.u`; every other kind casts
     * it to `Param` for `Report.a`, so an argument of the wrong type throws `ClassCastException`.
     */
    override fun apply(o: Any?): Any? = when (kind) {
        4 -> q2_2.u(o as v4_2?)
        else -> Report.a(o as Param?)
    }

    /**
     * A fresh `TsExtractor` is built on each call, so no extractor instance is shared between
     * callers.
     */
    override fun createExtractors(): Array<Extractor?> = arrayOf(TsExtractor())

    override fun createExtractors(uri: Uri, responseHeaders: MutableMap<String, MutableList<String>>): Array<Extractor?> =
        com.google.android.exoplayer2.extractor.b_2.a(this, uri, responseHeaders)

    /**
     * Only a static field is read and its value is discarded, so an invalidation changes nothing
     * here.
     */
    override fun onTrackSelectionsInvalidated() {
        @Suppress("DEPRECATION")
        DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS_WITHOUT_CONTEXT
    }

    /**
     * Each call returns a new `DefaultHlsPlaylistTracker` with the four arguments passed on in
     * order; `cmcdConfiguration` may be null.
     */
    override fun createTracker(
        dataSourceFactory: HlsDataSourceFactory,
        loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
        playlistParserFactory: HlsPlaylistParserFactory,
        cmcdConfiguration: CmcdConfiguration?,
    ): HlsPlaylistTracker = DefaultHlsPlaylistTracker(
        dataSourceFactory, loadErrorHandlingPolicy, playlistParserFactory, cmcdConfiguration
    )

    // Prefers the explicit key and falls back to the source's string form.
    override fun buildKey(data: NewsData): String = data.customKey ?: data.source.toString()

    override fun invoke(o: Any?) {
        // Every variant only requires a non-null holder.
        o as Holder
    }

    /**
     * `processFillAd` is called for every kind; a null or non-`AdProcessCallback` argument fails
     * the cast.
     */
    override fun execute(o: Any?) {
        (o as AdProcessCallback).processFillAd()
    }

    /**
     * Kind 5 rebuilds `MediaMetadata`, 6 a `PercentageRating`, 7 a `ThumbRating`, and any other
     * kind `TrackSelectionParameters`.
     */
    override fun fromBundle(bundle: Bundle): Bundleable = when (kind) {
        5 -> bundle.run {
            val mediaTypeMixed = MediaMetadata.MEDIA_TYPE_MIXED
            // The text, artwork, extras and URI fields are read without a presence check, because
            // a missing key yields null and leaves them unset. The artwork type is passed only
            // when its key exists, otherwise null.
            val builder = MediaMetadata.Builder()
                .setTitle(getCharSequence(MediaMetadata.b))
                .setArtist(getCharSequence(MediaMetadata.c))
                .setAlbumTitle(getCharSequence(MediaMetadata.d))
                .setAlbumArtist(getCharSequence(MediaMetadata.e))
                .setDisplayTitle(getCharSequence(MediaMetadata.f))
                .setSubtitle(getCharSequence(MediaMetadata.g))
                .setDescription(getCharSequence(MediaMetadata.h))
                .setArtworkData(
                    getByteArray(MediaMetadata.k),
                    if (containsKey(MediaMetadata.D))getInt(
                        MediaMetadata.D
                    ) else null
                )
                .setArtworkUri(getParcelable<Uri>(MediaMetadata.l))
                .setWriter(getCharSequence(MediaMetadata.w))
                .setComposer(getCharSequence(MediaMetadata.x))
                .setConductor(getCharSequence(MediaMetadata.y))
                .setGenre(getCharSequence(MediaMetadata.B))
                .setCompilation(getCharSequence(MediaMetadata.C))
                .setStation(getCharSequence(MediaMetadata.E))
                .setExtras(getBundle(MediaMetadata.H))

            // A rating is set only when its key is present and holds a non-null bundle;
            // `Rating.CREATOR` decides which rating subtype that bundle becomes.
            if (containsKey(MediaMetadata.i)) {
                getBundle(MediaMetadata.i)?.let { bundle ->
                    builder.setUserRating(Rating.CREATOR.fromBundle(bundle))
                }
            }
            if (containsKey(MediaMetadata.j)) {
                getBundle(MediaMetadata.j)?.let { bundle ->
                    builder.setOverallRating(Rating.CREATOR.fromBundle(bundle))
                }
            }
            // The numeric and boolean fields are guarded by `containsKey`, because `getInt`
            // returns 0 and `getBoolean` returns false for absent keys. Without the guard, a
            // missing track number would be set to 0 instead of staying unset.
            if (containsKey(MediaMetadata.m)) {
                builder.setTrackNumber(getInt(MediaMetadata.m))
            }
            if (containsKey(MediaMetadata.n)) {
                builder.setTotalTrackCount(getInt(MediaMetadata.n))
            }
            if (containsKey(MediaMetadata.o)) {
                builder.setFolderType(getInt(MediaMetadata.o))
            }
            if (containsKey(MediaMetadata.G)) {
                builder.setIsBrowsable(getBoolean(MediaMetadata.G))
            }
            if (containsKey(MediaMetadata.p)) {
                builder.setIsPlayable(getBoolean(MediaMetadata.p))
            }
            if (containsKey(MediaMetadata.q)) {
                getInt(MediaMetadata.q).let { builder.setRecordingYear(it) }
            }
            if (containsKey(MediaMetadata.r)) {
                getInt(MediaMetadata.r).let { builder.setRecordingMonth(it) }
            }
            if (containsKey(MediaMetadata.s)) {
                getInt(MediaMetadata.s).let { builder.setRecordingDay(it) }
            }
            if (containsKey(MediaMetadata.t)) {
                getInt(MediaMetadata.t).let { builder.setReleaseYear(it) }
            }
            if (containsKey(MediaMetadata.u)) {
                getInt(MediaMetadata.u).let { builder.setReleaseMonth(it) }
            }
            if (containsKey(MediaMetadata.v)) {
                getInt(MediaMetadata.v).let { builder.setReleaseDay(it) }
            }
            if (containsKey(MediaMetadata.z)) {
                getInt(MediaMetadata.z).let { builder.setDiscNumber(it) }
            }
            if (containsKey(MediaMetadata.A)) {
                getInt(MediaMetadata.A).let { builder.setTotalDiscCount(it) }
            }
            if (containsKey(MediaMetadata.F)) {
                getInt(MediaMetadata.F).let { builder.setMediaType(it) }
            }
            builder.build()
        }

        6 -> bundle.run {
            val ratingKey = PercentageRating.d
            // The stored rating type must be 1. If the type key is absent it reads as -1, and
            // `checkArgument` throws `IllegalArgumentException`.
            Assertions.checkArgument(getInt(Rating.b, -1) == 1)
            @Suppress("DEPRECATION")
            val percent = getFloat(ratingKey, -1f)
            // -1f marks an unrated value: an absent key gives `PercentageRating()`, while a stored
            // 42.5f gives `PercentageRating(42.5f)`.
            if (percent == -1f) PercentageRating() else PercentageRating(percent)
        }

        7 -> bundle.run {
            val ratingKey = ThumbRating.e
            // This branch requires a stored type of 3, in the same way as the percentage branch.
            Assertions.checkArgument(getInt(Rating.b, -1) == 3)
            // The `e` flag says whether a rating exists. When it is false the result is an unrated
            // `ThumbRating()`; when it is true, the `f` value, defaulting to false, becomes the
            // thumb.
            @Suppress("DEPRECATION")
            val thumb = if (getBoolean(ratingKey, false)) ThumbRating(getBoolean(ThumbRating.f, false))
            else ThumbRating()
            thumb
        }

        else -> TrackSelectionParameters.fromBundle(bundle)
    }

    /**
     * Both branches return plain message strings and throw nothing. Kind 16 first reads
     * `mainHandler` and discards it.
     */
    override fun get(): Any? = when (kind) {
        16 -> {
            AndroidUtils.mainHandler
            "Manifest permission not found: android.permission.ACCESS_NETWORK_STATE. Check the integration."
        }
        else -> "ColorSource don't found. Can't create Gradient"
    }

    companion object {
        @JvmStatic
        fun getInteractionTypeName(type: Int): String {
            // Only 1 through 8 have names; any other value, such as 0 or 9, throws
            // `NullPointerException`.
            return when (type) {
                1 -> "external"
                2 -> "interaction"
                3 -> "clickthrough"
                4 -> "viewable"
                5 -> "settingsInteraction"
                6 -> "related-interaction"
                7 -> "autostart"
                8 -> "unknown"
                else -> throw NullPointerException()
            }
        }

        /**
         * The sum uses plain `Int` arithmetic, so it wraps on overflow.
         */
        @JvmStatic
        fun computeOffsetSum(tag: Int, extra: Int, base: Int) = zzcv.zzx(tag) + extra + base

        /**
         * The count comes last: ("a", "b", 3) gives "ab3". A null string is written as "null".
         */
        @JvmStatic
        fun concatStringsWithInt(count: Int, from: String?, to: String?) = "$from$to$count"

        /**
         * For example, ("id=", 7L) gives "id=7".
         */
        @JvmStatic
        fun appendLong(longValue: Long, from: String) = StringBuilder(from).append(longValue).toString()

        /**
         * A null `uri` is appended as the text "null".
         */
        @JvmStatic
        fun appendUri(uri: Uri?, from: String) = StringBuilder(from).append(uri).toString()

        @JvmStatic
        fun concatThreeStrings(from: String, to1: String?, to2: String?) = StringBuilder(from).append(to1).append(to2).toString()

        /**
         * Unlike its neighbours, this returns the `StringBuilder` itself rather than a `String`,
         * so callers can keep appending to it.
         */
        @JvmStatic
        fun buildFiveStrings(from: String, to1: String?, to2: String?, to3: String?, to4: String?) = StringBuilder(from).append(to1).append(to2).append(to3).append(to4)

        /**
         * The five values are reported one call at a time, in argument order.
         */
        @JvmStatic
        fun reportFiveInts(value1: Int, value2: Int, value3: Int, value4: Int, value5: Int) {
            Telemetry.report(value1)
            Telemetry.report(value2)
            Telemetry.report(value3)
            Telemetry.report(value4)
            Telemetry.report(value5)
        }

        /**
         * The text is `prefix` followed by `message` and is sent to `o0_2.b` under `tag`; a null
         * message appears as "null".
         */
        @JvmStatic
        fun logMessage(prefix: String, message: String?, tag: String?) {
            o0_2.b(tag, StringBuilder(prefix).append(message).toString())
        }

        /**
         * The error is appended through its string form, so a null `error` becomes "null".
         */
        @JvmStatic
        fun logError(prefix: String, tag: String?, error: Throwable?) {
            o0_2.b(tag, StringBuilder(prefix).append(error).toString())
        }

        /**
         * The caller's builder is modified, and all of its content is logged, including anything
         * already in it. For example, a builder holding "x=" with ("a", 5) logs "x=a5" and keeps
         * that text.
         */
        @JvmStatic
        fun appendAndReport(builder: StringBuilder, text: String?, n: Int, tag: String?) {
            builder.append(text)
            builder.append(n)
            zzdt.zzc(tag, builder.toString())
        }

        /**
         * `key2` is written after `key1`, so if the two keys are equal, `ref` replaces `value`.
         * `value` itself may be stored as null.
         */
        @JvmStatic
        fun putBothEntries(map: HashMap<String?, Any?>, key1: String?, value: Int?, ref: Int, key2: String?) {
            map[key1] = value
            map[key2] = ref
        }
    }
}
