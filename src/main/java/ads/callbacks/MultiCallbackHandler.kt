/*
 * One object implements many single-method callback interfaces, and each method hands its
 * arguments to one helper with the target cast to the class that method needs. Only apply and
 * invoke also branch on type. Every other method ignores type, so one instance serves whichever
 * interface a caller uses. parseCues reads cue text into timed image regions, stores them on the
 * ThumbnailCache target, then queues one request per distinct image key.
 */
package ads.callbacks

import ads.listeners.BannerAdListener2
import android.view.View
import android.widget.ImageView
import androidx.media3.exoplayer.analytics.ImageResponseListener
import androidx.media3.exoplayer.analytics.CallbackDispatcher
import app.ads.AdImpressionMapper
import app.ads.bridge.AdUtils
import app.ads.bridge.CaptionRegion
import app.ads.bridge.CropRect
import app.ads.bridge.ThumbnailCache
import app.net.ThumbnailRequest
import app.player.TaskDispatcher
import app.setup.RequestQueueProvider
import app.util6.ValueCallbackWithError
import app.web.TypedHelper
import bidding.HeaderBiddingCollector
import bz.f0_2
import com.applovin.impl.g4_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.v4_2
import com.applovin.mediation.adapter.MaxAdapter
import com.chartboost.sdk.impl.p2_2
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.tasks.OnSuccessListener
import com.ironsource.g0_2
import com.ironsource.ot_2
import com.ironsource.qd_2
import com.smaato.sdk.core.appconfigcheck.AppConfigChecker
import com.smaato.sdk.core.util.fi.Predicate
import kotlin.jvm.internal.j0_2
import org.json.JSONArray
import suppliers.Supplier2
import taskrunner.TaskRunner
import tasks.ExecutableTask
import timing.DelayTimer
import transform.Transforms
import tv.superawesome.sdk.publisher.SAInterstitialAd
import yy.h0_2

class MultiCallbackHandler(
    @JvmField val target: Any,
    @JvmField val type: Int,
) : DelayTimer.Listener, Transforms.Mapper, MaxAdapter.OnCompletionListener, ExecutableTask,
    com.ironsource.mediationsdk.p_2.c_2, com.ironsource.c0_2, zz.e_2.d_2,
    OnSuccessListener<Any?>, OnPaidEventListener, Supplier2<Any?>, bz.o_2.a_2<Any?>, ValueCallbackWithError,
    Predicate<Any?> {

    /**
     * The source argument is dropped. state becomes the target and type 13 routes invoke to its
     * last branch, which calls a(state) on the incoming object.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(source: gz.b_2.a_2, state: h0_2) : this(state, 13)

    override fun a(adData: com.ironsource.a0_2, adInfo: g0_2): com.ironsource.z_2 =
        qd_2.j(target as qd_2, adData, adInfo)

    override fun apply(o: Any?): Any? {
        // Type 3 passes the value on as a nullable v4_2. Every other type treats it as a nullable
        // JSONArray.
        return when (type) {
            3 -> {
                val nativeAd = target as com.applovin.impl.sdk.ad.b_2
                com.applovin.impl.sdk.ad.b_2.E(nativeAd, o as v4_2?)
            }
            else -> {
                val jSONArray: JSONArray? = o as JSONArray?
                val appLovinNativeAdImpl: AppLovinNativeAdImpl =
                    target as AppLovinNativeAdImpl
                AppLovinNativeAdImpl.x(appLovinNativeAdImpl, jSONArray)
            }
        }
    }

    override fun onError(e: Throwable) {}

    // Each cue is a "start --> end" line followed by an image line that may carry a "#xywh=" crop
    override fun parseCues(o: Any?) {
        var trimmed: String = o as String
        val thumbnailCache = target as ThumbnailCache
        val url: String = thumbnailCache.thumbnailUrl
        val parsedCaptionRegions: ArrayList<CaptionRegion> = ArrayList<CaptionRegion>()
        // Worked case: for 00:00.000 --> 00:05.000, a newline, then sprite.jpg#xywh=0,0,160,90,
        // the times are the trimmed text on each side of the arrow. The crop is x 0, y 0, width
        // 160, height 90. The image key is the thumbnail URL up to its last slash plus
        // /sprite.jpg. The loop ends once no arrow is left in the remaining text.
        while (true) {
            val startTimeStart: Int = trimmed.indexOf("-->")
            if (startTimeStart == -1) {
                break
            }
            // The start time begins after the last newline before the arrow, or at index 0 for the
            // first cue in the text.
            var startTimeEnd: Int = trimmed.lastIndexOf('\n', startTimeStart)
            if (startTimeEnd == -1) {
                startTimeEnd = 0
            }
            // The arrow line must be followed by a newline. Otherwise endTimeEnd is -1 and the
            // substring call below throws.
            val endTimeEnd: Int = trimmed.indexOf('\n', startTimeStart)
            val substring: String = trimmed.substring(startTimeEnd, startTimeStart)
            val substring2: String = trimmed.substring(startTimeStart + 3, endTimeEnd)
            val trim: String = substring.trim()
            val trim2: String = substring2.trim()
            val parseDurationSeconds: Double = AdUtils.parseDurationSeconds(trim)
            val parseDurationSeconds2: Double = AdUtils.parseDurationSeconds(trim2)
            // The image line runs to the next newline or, for the last cue, to the end of the
            // text.
            var lineEnd: Int = trimmed.indexOf('\n', endTimeEnd + 1)
            if (lineEnd == -1) {
                lineEnd = trimmed.length
            }
            val imageLine: String = trimmed.substring(endTimeEnd, lineEnd).trim()
            val indexOf: Int = imageLine.indexOf("#xywh=")
            if (indexOf == -1) {
                parsedCaptionRegions.add(
                    CaptionRegion(
                        parseDurationSeconds,
                        parseDurationSeconds2, null,
                        TaskDispatcher.concatWithChar('/', url.substring(
                            0,
                            url.lastIndexOf('/')
                        ), imageLine)
                    )
                )
            } else {
                val cropRect: CropRect = CropRect()
                val indexOf2: Int = imageLine.indexOf('\n', indexOf)
                val lengthInt: Int = if (indexOf2 == -1) imageLine.length else indexOf2
                // The crop needs at least four comma-separated integers. Fewer parts, or text that
                // is not a number, make the assignments below throw.
                val div: Array<String> = imageLine.substring(indexOf + 6, lengthInt).split(",")
                    .toTypedArray()
                cropRect.x = div[0].toInt()
                cropRect.y = div[1].toInt()
                cropRect.width = div[2].toInt()
                cropRect.height = div[3].toInt()
                var substring3: String = imageLine.substring(0, indexOf)
                substring3 = substring3.substring(substring3.lastIndexOf('\n') + 1, indexOf).trim()
                parsedCaptionRegions.add(
                    CaptionRegion(
                        parseDurationSeconds,
                        parseDurationSeconds2, cropRect, TypedHelper.concat3(url.substring(
                            0,
                            url.lastIndexOf('/')
                        ), "/", substring3)
                    )
                )
            }
            // Cutting the text at the image line's end makes the next indexOf find the following
            // cue's arrow.
            trimmed = trimmed.substring(lineEnd)
        }
        thumbnailCache.thumbnailRegions = parsedCaptionRegions
        // Collects distinct imageKey values in first-seen order, so regions that share one image
        // lead to a single request.
        val arrayList: ArrayList<String> = ArrayList<String>()
        for (captionRegion: CaptionRegion in thumbnailCache.thumbnailRegions) {
            if (!arrayList.contains(captionRegion.imageKey)) {
                arrayList.add(captionRegion.imageKey)
            }
        }
        for (imageKey: String in arrayList) {
            RequestQueueProvider.getInstance(thumbnailCache.context)
                .add(
                    ThumbnailRequest(
                        imageKey,
                        ImageResponseListener(1, thumbnailCache, imageKey),
                        ImageView.ScaleType.CENTER,
                        CallbackDispatcher(4, thumbnailCache, imageKey)
                    )
                )
        }
    }

    override fun onDelayElapsed() {
        (target as SAInterstitialAd).c.setVisibility(View.VISIBLE)
    }

    override fun execute(o: Any?) {
        TaskRunner.run(this, o)
    }

    override operator fun get(): Any {
        val request = target as HeaderBiddingCollector.Request
        // For example, adapter name Foo and id 42 give Foo (42) - Header bidding collect fail:
        // timeout.
        val format: String = String.format(
            "%s (%s) - Header bidding collect fail: timeout",
            *arrayOf<Any?>(request.adapterName, request.adapterId)
        )
        return format
    }

    override fun invoke(o: Any?) {
        // Types 11 and 12 cast the argument to w_2.c_2 and pass it a value read from the target.
        // Any other type, including 13 from the secondary constructor, expects a gz.b_2.
        when (type) {
            11 -> (o as yy.w_2.c_2).D((target as io.bidmachine.media3.exoplayer.d_2).O)
            12 -> (o as yy.w_2.c_2).B((target as io.bidmachine.media3.exoplayer.d_2.a_2).`this$0`.P)
            else -> {
                val listener = o as gz.b_2
                val state = target as h0_2
                listener.a(state)
            }
        }
    }

    override fun onCompletion(status: MaxAdapter.InitializationStatus?, s: String?) {
        com.applovin.impl.mediation.e_2.b(target as g4_2, status, s)
    }

    override fun onExecute(o: Any?) {}

    override fun onPaidEvent(it: AdValue) {
        val bannerListener: BannerAdListener2 = target as BannerAdListener2
        val response = bannerListener.adapter.response
        // The impression map is built only when the adapter already has a response to hold it.
        // Otherwise the paid event is dropped.
        if (response != null) {
            response.payload = AdImpressionMapper.buildImpressionMap(it, bannerListener.adView.responseInfo)
        }
    }

    override fun onSuccess(o: Any?) {
        p2_2.a(target as ChartboostTask, o)
    }

    override fun test(o: Any?): Boolean {
        return AppConfigChecker.b(target as AppConfigChecker, o as Class<*>?)
    }

    override fun timeUsToTargetTime(l: Long): Long {
        val metadata = target as zz.v_2
        // Multiplies by metadata.e before dividing by 1,000,000, so l = 2,500,000 with e = 30
        // gives 75. A very large l can overflow Long before the division. The result goes to
        // f0_2.j together with 0 and metadata.j - 1.
        val j2: Long = l * metadata.e / 1000000L
        return f0_2.j(j2, 0L, metadata.j - 1L)
    }

    override fun a(s: String) {
        ot_2.b(target as j0_2, s)
    }
}
