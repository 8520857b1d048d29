/*
 * Adapts one object to eight callback interfaces. Each method casts the stored values first and
 * second to the types its call needs and forwards them, with any argument it receives, to a
 * parser, cache, uploader, analytics listener, ad adapter or message builder. Only accept, get and
 * invoke read tag to pick a branch. Nothing changes after construction, so a method, tag and
 * values that don't match fail with ClassCastException when called.
 */
package androidx.media3.exoplayer.analytics

import android.content.Context
import android.graphics.Bitmap

import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.StringConcat

import com.amazon.aps.ads.Aps
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.nativead.NativeAd
import com.smaato.sdk.video.fi.NonNullConsumer
import com.smaato.sdk.video.vast.model.Creative
import com.smaato.sdk.video.vast.model.InLine
import com.smaato.sdk.video.vast.parser.ArrayXmlClassParser
import com.smaato.sdk.video.vast.parser.CreativeParser
import com.smaato.sdk.video.vast.parser.InLineParser
import com.smaato.sdk.video.vast.parser.ParseResult

import bitmaps.BitmapLoader

import io.bidmachine.protobuf.Waterfall

import events.ListenerRegistry

import admob.NativeAdAdapter
import bidding.HeaderBidding
import errors.BidMachineError
import functions.Supplier2
import app.ads.bridge.ThumbnailCache
import app.ads.AdImpressionMapper
import waterfall.AdHandle
import waterfall.AdLogFormat
import waterfall.AdUnitCache

class SwitchingCallback(@JvmField val tag: Int, @JvmField val first: Any?, @JvmField val second: Any?) :
    ListenerRegistry.Event,
    BitmapLoader.Listener,
    OnPaidEventListener,
    ApsAsyncUtil.ApsReturnRunnable,
    SynchronizationGuard.CriticalSection<Any>,
    ListenerSet.Event<Any>,
    Supplier2,
    NonNullConsumer<Any> {
    override fun accept(o: Any?) {
        // o is cast before branching, so a value that isn't a ParseResult fails for every tag.
        // Tags other than 7 and 8 all go to InLineParser.k.
        val result = o as ParseResult<*>
        when (tag) {
            7 -> ArrayXmlClassParser.c(first as List<*>, second as List<*>, result)
            8 -> CreativeParser.c(first as Creative.Builder, second as List<*>, result)
            else -> InLineParser.k(first as InLine.Builder, second as List<*>, result)
        }

    }

    override fun cacheBitmap(o: Any?) {
        // Tag is ignored here; the bitmap goes into the cache's bitmaps under the key held in
        // second.
        val bitmap = (o as Bitmap)
        ((first as ThumbnailCache).bitmaps).put(second as String, bitmap)

    }

    override fun execute(): Any? {
        // Returns what hasPendingEventsFor reports for the stored transport context.
        return (first as Uploader).c.hasPendingEventsFor((second as TransportContext))

    }

    /**
     * Tag 6 describes a failed header bidding collect, tag 10 a cache removal, and every other tag
     * an onAdLoaded line.
     */
    override fun get(): Any? {
        if (tag != 6) {
            if (tag != 10) {
                return StringConcat.g(
                    "onAdLoaded (",
                    AdLogFormat.format((first as AdHandle).adData),
                    ", ",
                    AdLogFormat.formatPrice((second as Waterfall.Result.EstimatedPrice)),
                    ")"
                )
            } else {
                val cache = first as AdUnitCache
                val handle: AdHandle = second as AdHandle
                // For example, a handle whose cache key has size 3 gives "Remove ad from caches
                // (<handle>, size - 3)".
                return java.lang.String.format(
                    "Remove ad from caches (%s, size - %s)",
                    *arrayOf<Any>(handle, cache.size(handle.cacheKey))
                )
            }
        } else {
            val request = (first as HeaderBidding.Request)
            return "${request.name} (${request.detail}) - Header bidding collect fail - ${second as BidMachineError}"

        }

    }

    public override fun invoke(o: Any?) {
        // Tag 0 uses this package's AnalyticsListener types, and every other tag uses the
        // com.google.android.exoplayer2 listener.
        if (tag != 0) {
            (o as com.google.android.exoplayer2.analytics.AnalyticsListener).onTrackSelectionParametersChanged(
                first as com.google.android.exoplayer2.analytics.AnalyticsListener.EventTime,
                second as TrackSelectionParameters
            )
        } else {
            DefaultAnalyticsCollector.C(
                first as AnalyticsListener.EventTime,
                second as DecoderCounters,
                (o as AnalyticsListener)
            )
        }

    }

    override fun onPaidEvent(adValue: AdValue) {
        val nativeAdAdapter = first as NativeAdAdapter
        // Nothing is sent when the adapter's proxy is null.
        nativeAdAdapter.proxy?.setExtras(
            AdImpressionMapper.buildImpressionMap(
                adValue,
                (second as NativeAd).responseInfo
            )
        )

    }

    public override fun run(): Any? {
            val str = first as String
            val context = second as Context
            // first holds the string and second the context, which is the reverse of the order
            // Aps.c takes them in.
            return Aps.c(context, str)
    }
}
