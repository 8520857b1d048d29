/*
 * Adapts a single (c, b) pair to nine callback interfaces, covering an adaptive selection factory,
 * a content commit callback, token and native-ad callbacks, an intent predicate, a value supplier
 * and a time-to-sample converter. Only get switches on b. Every other method casts c to the type
 * its role needs and either delegates or computes directly. commitContent is the longest path: it
 * may request permission, then wraps the content in a ClipData and hands the built payload to the
 * receiving view.
 */
package androidx.media3.exoplayer.trackselection

import android.content.ClipData
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.core.view.i_2
import androidx.core.view.z0_2
import androidx.window.extensions.core.util.function.Predicate

import com.applovin.impl.d0_2
import com.applovin.impl.g4_2
import com.applovin.impl.p1_2
import com.applovin.impl.v4_2
import com.google.ads.mediation.unity.UnityMediationAdapter
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.ads.nativead.NativeAd
import com.unity3d.ads.IUnityAdsTokenListener

import io.bidmachine.BidMachine
import io.bidmachine.protobuf.rendering.Rendering

import ads.AdxNativeBannerAdapter
import ads.callbacks.CallbackAdapter
import content.ReceivedContent
import embedding.PairRule
import errors.BidMachineError
import input.ContentCallback
import numeric.Numbers
import seeking.SearchSeeker
import seeking.StreamMetadata
import supply.ValueSupplier
import widget.ContentReceiverView

/**
 * 按 b 的取值把各类回调分派到 c 所持对象上。
 */
class v_2 : TrackSelectionUtil.AdaptiveTrackSelectionFactory, g4_2.b_2, d0_2.c_2, ContentCallback,
    IUnityAdsTokenListener, Predicate<Any?>, NativeAd.OnNativeAdLoadedListener, ValueSupplier,
    SearchSeeker.TimestampConverter {
    @JvmField
    val b: Int

    @JvmField
    val c: Any?

    constructor(c: Any?, b: Int) {
        this.b = b
        this.c = c
    }

    override fun a(view: View?) {
        p1_2.g(c as p1_2, view)
    }

    override fun apply(o: Any?): Any? {
        return com.applovin.impl.sdk.ad.b_2.d(c as com.applovin.impl.sdk.ad.b_2, o as v4_2)
    }

    fun commitContent(info: ReceivedContent, flags: Int, bundle: Bundle?): Boolean {
        val sdkInt = Build.VERSION.SDK_INT
        var committed = false
        // opts starts as the caller's bundle and is replaced by a copy only when permission is
        // requested, so the caller's Bundle is not written to here.
        var opts: Bundle? = bundle
        // 需要授予读取权限时先申请，并把内容信息放进附加参数
        if (sdkInt >= 25 && (flags and 1) != 0) {
            try {
                info.impl.requestPermission()
            } catch (e: Exception) {
                return committed
            }
            val parcelable = info.impl.getInfo() as Parcelable
            opts = if (bundle == null) Bundle() else Bundle(bundle)
            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable)
        }
        val payload = info.impl
        val data = ClipData(info.impl.getDescription(), ClipData.Item(payload.getContentUri()))
        val builder: i_2.b_2
        // API 31 and later use one builder; older versions use the compat builder with data and
        // the source value 2 set directly. Both paths then receive the link URI and the options.
        if (sdkInt >= 31) {
            builder = i_2.a_2(data, 2)
        } else {
            val compatBuilder = i_2.c_2()
            builder = compatBuilder
            compatBuilder.a = data
            compatBuilder.b = 2
        }
        builder.a(payload.getLinkUri())
        builder.setExtras(opts)
        val content = builder.build()
        // committed becomes true only when z0_2.k returns null for the receiver view and the built
        // content.
        if (z0_2.k(c as ContentReceiverView, content) == null) {
            committed = true
        }
        return committed
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(c as RandomTrackSelection.Factory, definition)
    }

    override fun get(): Any? {
        val value = c
        // Builds a message on demand; any b other than 8, 9 and 11 formats c as a View.
        return when (b) {
            8 -> "processLoadFail - " + (value as BidMachineError)
            9 -> BidMachine.h(value as Boolean)
            11 -> "Unsupported ViewComponentType - " +
                (value as Rendering.Phase.ViewComponent.ViewComponentType).name
            else -> String.format("Stop tracking - %s", value as View)
        }
    }

    override fun onNativeAdLoaded(ad: NativeAd) {
        val adapter = c as AdxNativeBannerAdapter
        // The paid-event listener is attached to the ad before the ad is stored and the load is
        // reported, so notifyAdLoaded finds the ad already in place.
        ad.setOnPaidEventListener(CallbackAdapter(adapter, 5))
        adapter.nativeAd = ad
        adapter.notifyAdLoaded()
    }

    override fun onUnityAdsTokenReady(token: String?) {
        UnityMediationAdapter.a(c as SignalCallbacks, token)
    }

    override fun test(o: Any?): Boolean {
        val intent = o as Intent
        val rule = c as PairRule
        // Returns true when any filter matches the intent, and false for an empty filter list.
        return rule.filters.any { it.matches(intent) }
    }

    // 把微秒时间换算成采样序号，并限制在 [0, 总采样数 - 1] 之内
    override fun timeUsToTargetTime(timeUs: Long): Long {
        val metadata = c as StreamMetadata
        // The time is multiplied before dividing, so no precision is lost to truncation. For
        // example, at 44,100 samples per second, 2,000,000 µs gives 2,000,000 × 44,100 / 1,000,000
        // = 88,200. That value is returned unchanged when totalSamples exceeds 88,200, and
        // negative times clamp to 0.
        return Numbers.constrain(timeUs * metadata.sampleRate / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    override fun a(flag: Boolean, value: Any?, extra: Any?) {
        g4_2.d(c as g4_2.a_2, flag, value, extra)
    }
}
