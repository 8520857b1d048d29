/*
 * Lets one object stand in for whichever listener a caller needs by implementing many unrelated
 * callback interfaces. Each callback casts the stored target to the type it expects and forwards
 * the call to it. The kind field is read only by get(), where it picks which error message to
 * build; the other callbacks ignore it. A target of the wrong type for the callback actually
 * invoked fails with ClassCastException, so whoever creates the object must pair each target with
 * the interface it will be registered under.
 */
package androidx.media3.exoplayer.audio

import activityrules.ActivityMatchRule
import android.app.Activity
import android.graphics.Canvas
import androidx.media3.exoplayer.offline.ProgressiveDownloader
import androidx.window.extensions.core.util.function.Predicate
import callbackdefaults.ValueCallbackDefaults
import app.util6.ValueCallbackWithError
import com.applovin.impl.v4_2
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.navigation.NavigationView
import com.ysocorp.ysonetwork.YNManager
import com.ysocorp.ysonetwork.enums.YNEnumActionError
import completion.CompletionTask
import functional.Mapper
import io.bidmachine.NetworkAdUnit
import io.bidmachine.protobuf.rendering.Rendering
import logging.MessageSupplier
import progress.ProgressTracker
import tv.superawesome.sdk.publisher.SAInterstitialAd
import viewability.ViewabilityMonitor
import waterfall.WaterfallRequest
import adapters.yso.YsoErrorMapper
import adapters.yso.YsoHbRewardedInterstitialAdapter

/**
 * Shared callback object; [kind] selects which message [get] produces, the other
 * callbacks all act on [target].
 */
class CallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int) : AudioCapabilitiesReceiver.Listener, ProgressTracker.Listener, ViewabilityMonitor.Listener, MessageSupplier<Any?>, ListenerSet.Event<Any?>, CanvasCompat.CanvasOperation, Predicate<Any?>, Mapper<Any?, Any?>, YNManager.ActionLoad, ValueCallbackWithError<Any?> {

    /**
     * Only a change to visible does anything; becoming hidden is ignored. Each step is
     * null-guarded, so a missing session, event request or listener skips just that step and the
     * rest still runs.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        val adapter = target as tv.superawesome.sdk.publisher.a_2
        if (visible) {
            val session = adapter.h.a
            if (session != null) {
                val eventRequest = session.eventRequest
                if (eventRequest != null) {
                    eventRequest.send()
                }
            }
            val listener = adapter.q
            if (listener != null) {
                val sAInterstitialAd = listener as SAInterstitialAd
                // touches the static state of SAInterstitialAd before the view is shown
                SAInterstitialAd.g
                // 0 is View.VISIBLE, so the interstitial's view is shown.
                sAInterstitialAd.c.setVisibility(0)
            }
        }
    }

    // errors are ignored
    override fun onError(error: Throwable?) {
    }

    override fun apply(o: Any?): Any? {
        return com.applovin.impl.sdk.ad.b_2.A(this.target as com.applovin.impl.sdk.ad.b_2, o as v4_2)
    }

    override fun execute(o: Any?) {
        ValueCallbackDefaults.execute(this, o)
    }

    /**
     * Kinds 7 and 9 have their own messages; every other kind, including unknown ones, falls to
     * the waterfall message, so the target must then be a WaterfallRequest. For example, kind 7
     * with a CacheType named X gives "Unsupported CacheType - X".
     */
    override fun get(): Any? {
        val obj = this.target
        return when (this.kind) {
            7 -> "Unsupported CacheType - " + (obj as Rendering.CacheType).name
            9 -> android.support.v4.media.a_2.g("Fail to load interstitial (Can't find reserved ad by network ad unit id - ", (obj as NetworkAdUnit).id, ")")
            else -> "(" + (obj as WaterfallRequest).tag + ") Fail to start loading waterfall"
        }
    }

    /**
     * Used as a ListenerSet event: each AnalyticsListener the set invokes receives the stored
     * EventTime.
     */
    override fun invoke(o: Any?) {
        (o as AnalyticsListener).onDrmSessionReleased(this.target as AnalyticsListener.EventTime)
    }

    override fun onAudioCapabilitiesChanged(audioCapabilities: AudioCapabilities) {
        (this.target as DefaultAudioSink).onAudioCapabilitiesChanged(audioCapabilities)
    }

    override fun onExecute(o: Any?) {
        (this.target as CompletionTask).complete()
    }

    /**
     * Any value other than None, null included, is mapped to an ad error and reported. On None,
     * the price of the bid taken from the RTB context's bid list is stored before handleLoaded
     * runs. If the context, seat bid or bid list is null, bidPrice becomes null rather than
     * keeping its old value.
     */
    override fun onLoad(error: YNEnumActionError?) {
        val ysoHbRewardedInterstitialAdapter = this.target as YsoHbRewardedInterstitialAdapter
        if (error != YNEnumActionError.None) {
            ysoHbRewardedInterstitialAdapter.runWithEvent(YsoErrorMapper.toAdError(error))
        } else {
            val rtbContext = YsoHbRewardedInterstitialAdapter.getRtbContext(ysoHbRewardedInterstitialAdapter)
            val firstBid = rtbContext?.seatBid?.bid?.let { o30.v_2.g0(it) }
            ysoHbRewardedInterstitialAdapter.bidPrice = firstBid?.price
            ysoHbRewardedInterstitialAdapter.handleLoaded()
        }
    }

    /**
     * Passes the three progress counters unchanged to the downloader's static handler.
     */
    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        ProgressiveDownloader.a(this.target as ProgressiveDownloader, requestLength, bytesCached, newBytesCached)
    }

    override fun run(canvas: Canvas) {
        NavigationView.b(this.target as NavigationView, canvas)
    }

    // true when any of the rule's matchers accepts the activity
    override fun test(o: Any?): Boolean {
        // A non-Activity argument throws ClassCastException, and a rule with an empty filter list
        // returns false.
        val activity = o as Activity
        val rule = this.target as ActivityMatchRule
        return rule.filters.any { it.matches(activity) }
    }
}
