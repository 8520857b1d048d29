/*
 * Each instance carries only the kind code set at construction. Every other member ignores that
 * code. Callers hand the same class to whichever implemented interface they need. The secondary
 * constructors accept playback event data but keep none of it. The companion holds stateless
 * helpers that map small codes to bracket characters, do Int arithmetic and join strings or append
 * them to a caller's StringBuilder.
 */
package androidx.activity

import analytics.PlaybackListener
import app.playback.DrmCallbackAdapter
import app.playback.PlayerHost
import android.os.Bundle
import androidx.lifecycle.f1_2
import androidx.lifecycle.i1_2
import com.applovin.impl.a3_2
import com.applovin.impl.v4_2
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.HeartRating
import com.google.android.exoplayer2.PercentageRating
import com.google.android.exoplayer2.Rating
import com.google.android.exoplayer2.StarRating
import com.google.android.exoplayer2.ThumbRating
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.metadata.id3.Id3Decoder
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.util.Assertions
import com.google.common.base.MoreObjects
import com.smaato.sdk.core.datacollector.GoogleAdvertisingClientInfo
import com.smaato.sdk.core.util.fi.Function
import extras.ModelExtras
import items.Item
import kotlin.reflect.KClass
import listeners.ListenerNotifier
import listeners.ValueConsumer
import mapping.Mapper
import media.PlayerController
import providers.ValueProvider
import settings.SettingsState
import settings.SettingsTask
import stats.PlaybackCounters
import text.StringHelper

/**
 * One class serves several single-method interfaces. Kind selects behaviour only in apply,
 * fromBundle and invoke. Kind 19 is PlayerHost's DRM request listener (onRequestStart).
 */
class b_2 constructor(val kind: Int) : Mapper, Bundleable.Creator<Bundleable>, Id3Decoder.FramePredicate,
    Function<Any?, Any?>, ListenerNotifier.Event, SettingsTask.Listener, ValueProvider, ValueConsumer,
    DrmCallbackAdapter.DrmRequestListener {

    /**
     * The event info is not stored, so b_2(info) behaves exactly like b_2(15).
     */
    constructor(eventInfo: PlaybackListener.EventInfo) : this(15)

    /**
     * All three arguments are dropped and only kind 16 is kept.
     */
    constructor(
        eventInfo: PlaybackListener.EventInfo,
        data: io.bidmachine.media3.common.a_2,
        counters: PlaybackCounters
    ) : this(16)

    /**
     * The event info and value are discarded, and kind passes through unchanged.
     */
    constructor(eventInfo: PlaybackListener.EventInfo, value: Any?, kind: Int) : this(kind)

    /**
     * Sets a shared flag on SettingsState, and repeated calls leave it true.
     */
    override fun onComplete() {
        SettingsState.completed = true
    }

    /**
     * Kind 19, app/playback/PlayerHost's DRM request listener: a key or provisioning request marks
     * playback as started (PlayerHost.playbackStarted, which releasePlayer clears), as the other
     * version's request observer sets app/player/MediaPlayerController.sCookiePolicySet
     * (app/media/factory/MediaComponentFactory.onRequest).
     */
    override fun onRequestStart() {
        PlayerHost.playbackStarted = true
    }

    /**
     * The argument must be a PlayerController.Entry. Its player is released, but the entry itself
     * is neither removed nor changed here.
     */
    override fun accept(obj: Any) {
        val entry = obj as PlayerController.Entry
        val mediaPlayer = entry.player
        mediaPlayer.release()
    }

    /**
     * Every kind other than 4 and 11 takes the Item branch, so an unexpected kind with a non-Item
     * argument throws ClassCastException.
     */
    override fun apply(obj: Any?): Any? {
        return when (kind) {
            4 -> a3_2.h(obj as v4_2)
            11 -> (obj as GoogleAdvertisingClientInfo).advertisingId
            else -> (obj as Item).value
        }
    }

    // Accepts "COMM" and "MLLT" frames (the last byte is ignored for version 2 tags).
    override fun evaluate(version: Int, first: Int, second: Int, third: Int, fourth: Int): Boolean {
        // Trace: version 2 with 67, 79, 77 and any fourth value makes every clause false, so the
        // method returns true. Version 3 with 67, 79, 77, 0 passes this test and falls through to
        // the second name check, which then returns false.
        if (first != 67 || second != 79 || third != 77 || (fourth != 77 && version != 2)) {
            return first == 77 && second == 76 && third == 76 && (fourth == 84 || version == 2)
        }
        return true
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        return when (kind) {
            6 -> {
                // A missing type key yields -1, which, like any code outside 0 to 3, throws
                // IllegalArgumentException with the code in its message.
                when (val i = bundle.getInt(Rating.b, -1)) {
                    0 -> HeartRating.CREATOR.fromBundle(bundle)
                    1 -> PercentageRating.CREATOR.fromBundle(bundle)
                    2 -> StarRating.CREATOR.fromBundle(bundle)
                    3 -> ThumbRating.CREATOR.fromBundle(bundle)
                    else -> throw IllegalArgumentException(StringHelper.concat(i, "Unknown RatingType: "))
                }
            }
            else -> {
                // The nested group bundle is required, and checkNotNull throws when it is absent,
                // before anything else is read.
                val trackGroup = TrackGroup.CREATOR.fromBundle(
                    Assertions.checkNotNull(bundle.getBundle(Tracks.Group.f))
                )
                // A missing support or selection array defaults to a zero-filled or all-false
                // array sized to the group's track count, so 3 tracks give [0, 0, 0].
                val trackSupportArray = MoreObjects.firstNonNull(
                    bundle.getIntArray(Tracks.Group.g),
                    IntArray(trackGroup.length)
                )
                val trackSelectedArray = MoreObjects.firstNonNull(
                    bundle.getBooleanArray(Tracks.Group.h),
                    BooleanArray(trackGroup.length)
                )
                // Adaptive support defaults to false. The constructor takes it before the two
                // arrays, in a different order from the reads above.
                val adaptiveSupported = bundle.getBoolean(Tracks.Group.i, false)
                Tracks.Group(trackGroup, adaptiveSupported, trackSupportArray, trackSelectedArray)
            }
        }
    }

    /**
     * Returns the same fixed warning text on every call, whatever the kind.
     */
    override fun get(): Any {
        return "Not all colors were parsed, check if the colors are specified correctly"
    }

    override operator fun invoke(obj: Any) {
        // The cast throws for a non-PlaybackListener argument before kind is examined.
        val listener = obj as PlaybackListener
        if (kind == 14) {
            listener.javaClass
        } else if (kind != 15) {
            if (kind != 16) {
                listener.javaClass
            } else {
                listener.javaClass
            }
        } else {
            listener.javaClass
        }
    }

    companion object {
        /**
         * Passes the Java class behind the KClass, together with the extras, straight to the
         * factory's a method.
         */
        @JvmStatic
        fun b(factory: i1_2.c_2, modelClass: KClass<*>, extras: ModelExtras): f1_2 {
            return factory.a(modelClass.java, extras)
        }

        /**
         * Odd codes 1 and 3 give a brace and even codes 2 and 4 a square bracket. Any other code
         * throws NullPointerException.
         */
        @JvmStatic
        fun c(i: Int): Char {
            return when (i) {
                1 -> '{'
                2 -> '['
                3 -> '{'
                4 -> '['
                else -> throw NullPointerException()
            }
        }

        /**
         * The closing counterpart of c with the same code mapping, so c(2) and d(2) form a
         * matching [ and ] pair.
         */
        @JvmStatic
        fun d(i: Int): Char {
            return when (i) {
                1 -> '}'
                2 -> ']'
                3 -> '}'
                4 -> ']'
                else -> throw NullPointerException()
            }
        }

        /**
         * Example: e(10, 5, 3, 2) = 10 + 5 - 3 + 2 = 14. Int arithmetic wraps silently on
         * overflow.
         */
        @JvmStatic
        fun e(i: Int, width: Int, load: Int, id: Int): Int {
            return i + width - load + id
        }

        /**
         * Example: f(1, 2, 3, 4, 5) = ((1 + 2) * 3 + 4) * 5 = 65. Overflow wraps without error.
         */
        @JvmStatic
        fun f(write: Int, close: Int, api: Int, showInterstitial: Int, requestSizeKey: Int): Int {
            return ((write + close) * api + showInterstitial) * requestSizeKey
        }

        @JvmStatic
        fun g(tracker: String): com.mbridge.msdk.foundation.same.report.l_2 {
            return com.mbridge.msdk.foundation.same.report.l_2.b_2(tracker).a()
        }

        /**
         * Builds the message, the number and the property in that order, so h(5, "size ", " px")
         * gives "size 5 px".
         */
        @JvmStatic
        fun h(t: Long, errorMessage: String, errorProperty: String): String {
            return StringBuilder(errorMessage).append(t).append(errorProperty).toString()
        }

        /**
         * Concatenates the four strings in parameter order with no separators.
         */
        @JvmStatic
        fun i(g: String, messageId: String, method: String, timestamp: String): String {
            return g + messageId + method + timestamp
        }

        /**
         * Appends to the caller's builder, so the builder keeps the added text and the returned
         * string includes whatever it already held.
         */
        @JvmStatic
        fun j(sb: StringBuilder, reason: Int, ad: Char): String {
            sb.append(reason)
            sb.append(ad)
            return sb.toString()
        }

        /**
         * Works like j. The boolean prints as true or false before the suffix, so an empty builder
         * with false and ';' returns "false;".
         */
        @JvmStatic
        fun k(sb: StringBuilder, adUnitId: Boolean, reason: Char): String {
            sb.append(adUnitId)
            sb.append(reason)
            return sb.toString()
        }

        /**
         * Works like k but takes a String suffix.
         */
        @JvmStatic
        fun l(sb: StringBuilder, adUnitId: Boolean, reason: String): String {
            sb.append(adUnitId)
            sb.append(reason)
            return sb.toString()
        }

        /**
         * The append order differs from the parameter order: priority, view, vertical type, path.
         * So m(1, 2, "v", "p", sb) appends "1v2p". Nothing is returned, and the result stays in
         * sb.
         */
        @JvmStatic
        fun m(
            trackerPriority: Int,
            verticalType: Int,
            view: String,
            path: String,
            sb: StringBuilder
        ) {
            sb.append(trackerPriority)
            sb.append(view)
            sb.append(verticalType)
            sb.append(path)
        }
    }
}
