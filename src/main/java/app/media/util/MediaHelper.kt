/*
 * MediaHelper implements many media, ad and parsing callback interfaces in one class and picks
 * some behaviour from the integer type fixed at construction. fromBundle rebuilds a MediaItem when
 * type is 6 and an AdPlaybackState for any other type. apply picks its parser by whether type is
 * 3. parse turns a JSONObject into a SAVASTMedia. The companion object holds stateless helpers for
 * string building, logging and size sums. The only instance state is the immutable type field, so
 * call order does not matter.
 */
package app.media.util

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.SurfaceView

import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.offline.DownloadHelper
import androidx.media3.exoplayer.trackselection.TrackSelector

import adevents.AdUnitEventSink
import zendanex.AdUnitStorageImpl
import bitmaps.BitmapDecoding
import com.applovin.impl.q2_2
import com.applovin.impl.v4_2
import com.explorestack.protobuf.p_2
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.extractor.Extractor
import com.google.android.exoplayer2.extractor.ExtractorsFactory
import com.google.android.exoplayer2.extractor.ts.Ac3Extractor
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.DebugViewProvider
import com.google.android.exoplayer2.util.Log
import com.google.android.gms.internal.play_billing.zzep
import com.ironsource.mediationsdk.logger.IronLog
import com.smaato.sdk.video.fi.CheckedFunction
import com.smaato.sdk.video.vast.parser.MediaFileParser

import app.codec.DecoderException
import errors.InvalidDataException
import history.HistorySync
import imaging.BitmapDecoder
import json.JsonHelper
import json.JsonParser
import listeners.ListenerGroup
import playback.PlaybackListener
import suppliers.Supplier2
import transition.Transition

import java.io.IOException
import java.lang.reflect.Constructor

import org.json.JSONObject

import tv.superawesome.lib.samodelspace.vastad.SAVASTMedia

class MediaHelper(type: Int) : TrackSelector.InvalidationListener, BitmapDecoder, Bundleable.Creator<Bundleable>, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, ExtractorsFactory,
    DebugViewProvider, ListenerGroup.Event, Supplier2, JsonParser, CheckedFunction<Any?, Any?>, Transition.ListenerNotifier {


    /**
     * The input must be a JSONObject or the cast throws. All five fields are reset first, so a key
     * that is missing or unusable leaves null for the strings and 0 for the numbers. For example,
     * {"width":640} gives e = 640 and d = f = 0.
     */
    override fun parse(input: Any?): Any? {
        val json = input as JSONObject
        val media = SAVASTMedia(0)
        media.b = null
        media.c = null
        media.d = 0
        media.e = 0
        media.f = 0

        // type
        media.b = JsonHelper.optString(json, "type", null)

        // url
        media.c = JsonHelper.optString(json, "url", null)

        // bit rate
        try {
            // getInt throws when the key is absent or the value cannot be read as an int, and the
            // empty catch keeps the preset 0; the same holds for width and height below.
            media.d = json.getInt("bitrate")
        } catch (_: Exception) {
        }

        // width
        try {
            media.e = json.getInt("width")
        } catch (_: Exception) {
        }

        // height
        try {
            media.f = json.getInt("height")
        } catch (_: Exception) {
        }

        return media
    }

    /**
     * This factory offers exactly one extractor, an Ac3Extractor, so only AC-3 parsing is
     * available through it.
     */
    override fun createExtractors(): Array<Extractor?> {
        return arrayOf(Ac3Extractor())
    }

    @Throws(ClassNotFoundException::class, NoSuchMethodException::class)
    override fun getConstructor(): Constructor<out Extractor> {
        val extractorFlags = DefaultExtractorsFactory.o
        // The class is loaded by name at runtime. This throws ClassNotFoundException if the class
        // is absent, ClassCastException from asSubclass if it is not an Extractor, and
        // NoSuchMethodException if it lacks a public no-argument constructor.
        return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor").asSubclass(Extractor::class.java)
            .getConstructor()
    }

    /**
     * Returns null for every width and height, so no debug preview surface is ever supplied.
     */
    override fun getDebugPreviewSurfaceView(i: Int, i2: Int): SurfaceView? {
        return null
    }

    /**
     * The flag is ignored, and every call resumes the listener.
     */
    override fun notifyListener(listener: Transition.TransitionListener, transition: Transition, flag: Boolean) {
        listener.onTransitionResume(transition)
    }

    override fun fromBundle(bundle: Bundle): Bundleable {
        when (type) {
            6 -> {
                // getString with a default returns the default when the key is missing or mapped
                // to null, so the not-null check passes in both cases.
                val mediaId = Assertions.checkNotNull(bundle.getString(MediaItem.b, ""))
                val liveBundle = bundle.getBundle(MediaItem.c)
                // Each nested bundle that is absent falls back to the library's UNSET or EMPTY
                // constant, and one that is present is rebuilt by that type's CREATOR; clipping,
                // metadata and request data below follow the same rule.
                val liveConfiguration = if (liveBundle == null) MediaItem.LiveConfiguration.UNSET
                else MediaItem.LiveConfiguration.CREATOR.fromBundle(liveBundle)
                val metadataBundle = bundle.getBundle(MediaItem.d)
                val mediaMetadata = if (metadataBundle == null) MediaMetadata.EMPTY
                else MediaMetadata.CREATOR.fromBundle(metadataBundle)
                val clippingBundle = bundle.getBundle(MediaItem.e)
                val clippingProperties = if (clippingBundle == null) MediaItem.ClippingProperties.UNSET
                else MediaItem.ClippingConfiguration.CREATOR.fromBundle(clippingBundle)
                val requestBundle = bundle.getBundle(MediaItem.f)
                val requestMetadata = if (requestBundle == null) MediaItem.RequestMetadata.EMPTY
                else MediaItem.RequestMetadata.CREATOR.fromBundle(requestBundle)
                // The third constructor argument is null, so nothing for that slot is restored
                // from the bundle.
                return MediaItem(mediaId, clippingProperties, null, liveConfiguration, mediaMetadata, requestMetadata)
            }
            else -> {
                // A missing list gives an empty group array. Otherwise each element is cast to
                // Bundle and rebuilt in order, so a list of 3 bundles yields 3 AdGroups at indexes
                // 0 to 2.
                val parcelableArrayList = bundle.getParcelableArrayList<Bundle>(AdPlaybackState.d)
                val groups: Array<AdPlaybackState.AdGroup?>
                if (parcelableArrayList == null) {
                    groups = arrayOfNulls(0)
                } else {
                    groups = arrayOfNulls(parcelableArrayList.size)
                    for (i in 0 until parcelableArrayList.size) {
                        groups[i] = AdPlaybackState.AdGroup.CREATOR.fromBundle(parcelableArrayList[i] as Bundle)
                    }
                }
                // Defaults come from AdPlaybackState.NONE, so a bundle without these keys gets
                // NONE's resume position, content duration and removed-group count.
                val state = AdPlaybackState.NONE
                val adResumePositionUs = state.adResumePositionUs
                val resumePosition = bundle.getLong(AdPlaybackState.e, adResumePositionUs)
                val contentDuration = bundle.getLong(AdPlaybackState.f, state.contentDurationUs)
                val removedCount = bundle.getInt(AdPlaybackState.g, state.removedAdGroupCount)
                return AdPlaybackState(null, groups, resumePosition, contentDuration, removedCount)
            }
        }
    }

    companion object {
        @JvmStatic
        fun scaleOffset(value: Double, originalStart: Double, scale: Double, offset: Double): Double {
            return (value - originalStart) * scale + offset
        }


        @JvmStatic
        fun computeSize(fieldNumber: Int, value: Int, computeSizeNoTag: Int): Int {
            return zzep.zzC(fieldNumber) + value + computeSizeNoTag
        }

        @JvmStatic
        fun computeSerializedSize(size: Int, value: Int?): Int {
            return p_2.m(value) + size
        }

        @JvmStatic
        fun createChecked(adUnitEventSink: AdUnitEventSink?, url: String?, sink: AdUnitEventSink?, ready: Boolean): AdUnitStorageImpl {
            // adUnitEventSink and url go only to the preceding check call, and the new storage is
            // built from sink and ready alone.
            kotlin.jvm.internal.r_2.f(adUnitEventSink, url)
            return AdUnitStorageImpl(sink, ready)
        }

        @JvmStatic
        fun appendClassName(`object`: Class<*>, result: StringBuilder, charcode: Char): String {
            // The caller's builder is mutated, and the return holds all of its contents, so a
            // builder holding "x" with String::class.java and ':' gives "xjava.lang.String:".
            result.append(`object`.name)
            result.append(charcode)
            return result.toString()
        }

        @JvmStatic
        fun concat(baseUrl: String, suffix: String): String {
            return baseUrl + suffix
        }

        @JvmStatic
        fun fetchDeviceInfoAsync(builder: StringBuilder, prefix: String, number: Int, suffix: String): String {
            // Appends to the caller's builder and returns its full text, for example an empty
            // builder with "id=", 7, ";" gives "id=7;".
            builder.append(prefix)
            builder.append(number)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun logWarning(value: Int, of: String, tag: String) {
            // The prefix and the value are joined with no separator, so of = "count=" and value 3
            // log "count=3" under tag.
            Log.w(tag, "$of$value")
        }

        @JvmStatic
        fun emitEvent(event: io.bidmachine.media3.common.a_2.a_3, sync: HistorySync) {
            sync.post(io.bidmachine.media3.common.a_2(event))
        }

        @JvmStatic
        fun appendLong(builder: StringBuilder, prefix: String, number: Long, value: String) {
            // Returns nothing, so the caller reads the result from the builder it passed in.
            builder.append(prefix)
            builder.append(number)
            builder.append(value)
        }

        @JvmStatic
        fun logVerbose(builder: StringBuilder, prefix: String, suffix: String, logger: IronLog) {
            // The logged text includes anything the builder already held before these two appends.
            builder.append(prefix)
            builder.append(suffix)
            logger.verbose(builder.toString())
        }
    }

    @JvmField
    val type = type
    override fun onTrackSelectionsInvalidated() {
        DownloadHelper.a()
    }

    override fun onRendererCapabilitiesChanged(renderer: Renderer) {
        androidx.media3.exoplayer.trackselection.w_2.a(this, renderer)
    }

    override fun createExtractors(uri: Uri, map: Map<String, List<String>>): Array<Extractor> {
        return com.google.android.exoplayer2.extractor.b_2.a(this, uri, map)
    }

    /**
     * Decodes a bitmap from a byte array.
     *
     * @param data The byte array whose range from [0, length) holds the encoded bitmap data.
     * @param length The number of bytes of the encoded bitmap data held in data.
     * @return The bitmap.
     * @throws DecoderException If a read error occurs or data cannot be decoded.
     */
    @Throws(DecoderException::class)
    fun decodeBitmap(data: ByteArray, length: Int): Bitmap {
        return try {
            BitmapDecoding.decode(data, length)
        } catch (exception: InvalidDataException) {
            // Invalid data gets a message with both the real array size and the requested length,
            // for example 1024 and 512. An IOException is wrapped with no extra message.
            throw DecoderException(
                    "Could not decode image data with BitmapFactory. (data.length = ${data.size}, input length = $length)",
                    exception)
        } catch (exception: IOException) {
            throw DecoderException(exception)
        }
    }

    override fun invoke(listener: Any?) {
        return when(type) {
            14->{(listener as PlaybackListener).javaClass
                return
            }
            else-> {(listener as PlaybackListener).javaClass
                return
            }
        }

    }

    override fun apply(input: Any?): Any? {
        return when(type) {
            // With type 3 the input must be a v4_2; with any other type it must be a String. A
            // mismatch throws from the cast.
            3-> q2_2.y(input as v4_2)
            else->MediaFileParser.d(input as String)

        }

    }

    override fun get(): Any {
        // Returns the same fixed message on every call, whatever the type.
        return "BrokenCreativeDetector algorithms is empty"
    }

    /**
     * Both arguments are ignored and type becomes 14, so fromBundle takes the AdPlaybackState
     * branch and apply takes the String branch.
     */
    constructor(eventInfo: PlaybackListener.EventInfo?, error: Exception?) : this(14)

    /**
     * All arguments are ignored and type becomes 15, which also routes fromBundle to the
     * AdPlaybackState branch and apply to the String branch.
     */
    constructor(eventInfo: PlaybackListener.EventInfo?, flag: Boolean, count: Int) : this(15)
}
