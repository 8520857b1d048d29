/*
 * Packs one deferred call into a Runnable so it can be run later on whichever thread executes it.
 * run() switches on kind, casts target and argument to the types that branch needs and forwards
 * them; only the three constructor values are kept. Kinds 0 to 25 each name a call, mostly
 * one-line forwards to a static helper or a listener. Any other kind turns a rewarded-ad load
 * result into a bid response.
 */
package androidx.media3.exoplayer.analytics

import zendanex.AdUnitResult
import app.ads2.ManagedAdUnit
import android.graphics.Typeface
import android.media.metrics.NetworkEvent
import android.webkit.WebView
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.video.VideoRendererEventListener
import banners.BannerController
import player.bridge.PlayerJsBridge
import com.applovin.impl.h2_2
import com.applovin.impl.l2_2
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.s3_2
import com.applovin.impl.sdk.NativeCrashReporter
import com.applovin.impl.sdk.g_2
import com.applovin.mediation.MaxAd
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdVideoPlaybackListener
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.C7
import com.inmobi.media.Mc
import com.inmobi.media.O0
import com.inmobi.media.Q0
import com.inmobi.media.md
import com.inmobi.media.pb_2
import com.inmobi.media.qb_2
import com.smaato.sdk.interstitial.InterstitialRequestError
import com.smaato.sdk.interstitial.viewmodel.EventListenerNotifications
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import com.ysocorp.ysonetwork.YNManager
import com.ysocorp.ysonetwork.webview.YNWebViewFragment
import errors.BidMachineError
import app.event.IntPositionEvent
import fonts.FontResources
import google.LoadAdapter
import listeners.EventHandler
import mediation.LineItem
import rewardedads.PriceExtractor
import rewardedads.RewardedLoader
import serial.TaskQueue
import strings.StringSink
import tasks.TaskHost
import tracking.ActiveProviderTracker
import waterfall.BidResponse
import web.TrackerWebView
import workitems.WorkItem
import java.lang.ref.WeakReference

/** Runs one of several deferred calls; [kind] selects the call, [target] and [argument] are its operands. */
class DispatchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> MediaMetricsListener.c(target as MediaMetricsListener, argument as NetworkEvent?)
            1 -> AudioRendererEventListener.EventDispatcher.d(
                target as AudioRendererEventListener.EventDispatcher,
                argument as DecoderCounters?
            )
            2 -> VideoRendererEventListener.EventDispatcher.d(
                target as VideoRendererEventListener.EventDispatcher,
                argument as DecoderCounters?
            )
            3 -> h2_2.d(target as h2_2, argument as AppLovinAd?)
            4 -> l2_2.f(target as AppLovinAdVideoPlaybackListener, argument as AppLovinAd?)
            5 -> MaxFullscreenAdImpl.b_2.e(target as MaxFullscreenAdImpl.b_2, argument as MaxAd?)
            6 -> s3_2.b(target as s3_2, argument as WebView?)
            7 -> NativeCrashReporter.a(target as NativeCrashReporter, argument as g_2.b_2?)
            // The dispatcher supplies the window index and media period id, and argument is the
            // listener told that the session was released.
            8 -> {
                val dispatcher = target as DrmSessionEventListener.EventDispatcher
                (argument as DrmSessionEventListener)
                    .onDrmSessionReleased(dispatcher.windowIndex, dispatcher.mediaPeriodId)
            }
            9 -> EventListenerNotifications.f(
                target as EventListenerNotifications,
                argument as InterstitialRequestError?
            )
            10 -> BiddingBaseManager.a(target as BiddingBaseManager, argument as BiddingSignals?)
            11 -> YNWebViewFragment.a(target as YNWebViewFragment, argument as YNManager.YNRequest?)
            12 -> (target as ManagedAdUnit).reportError((argument as AdUnitResult).adapter, "No views were passed")
            13 -> (target as TaskHost).handler.handle(argument as WorkItem, 3)
            14 -> StringSink.deliver(target as StringSink, argument as String?)
            15 -> C7.a(target as C7, argument as md?)
            16 -> Mc.a(target as Mc, argument as InMobiAdRequestStatus?)
            17 -> O0.a(target as Q0, argument as WeakReference<*>?)
            18 -> pb_2.a(target as pb_2, argument as qb_2?)
            // try/finally advances the queue even when the task throws, so one failing task does
            // not stall the tasks behind it; the exception still propagates after runNext returns.
            19 -> {
                val task = target as Runnable
                val token = argument as TaskQueue
                try {
                    task.run()
                } finally {
                    token.runNext()
                }
            }
            // A null argument is stored as null in the bridge's player value.
            20 -> (target as PlayerJsBridge).player.value = argument as String?
            21 -> (target as EventHandler).onPositionEvent(argument as IntPositionEvent)
            // Exposes the tracker to the page's JavaScript under the name activeProviderTracker,
            // so page scripts must use exactly that name to reach it.
            22 -> {
                val tracker = target as ActiveProviderTracker
                (argument as TrackerWebView).addJavascriptInterface(tracker, "activeProviderTracker")
            }
            // Same conversion as ActionRunnable kinds 20 and 21, here for LoadAdapter callbacks.
            23 -> {
                val adapter = target as LoadAdapter.Callback
                val error = argument as LoadAdError
                adapter.listener.onLoadFailed(
                    adapter.handle,
                    BidMachineError(BidMachineError.LOAD_FAILED, error.code, error.message)
                )
            }
            24 -> (target as FontResources.FontCallback).onFontRetrieved(argument as Typeface)
            25 -> (target as BannerController.Listener).outer.lineItemCallback.onLineItem(argument as LineItem)
            else -> {
                // A null RewardedAd yields a null response. That null is still stored on the
                // handle and passed to onLoaded, so both must accept null.
                val adapter = target as RewardedLoader.Callback
                val rewardedAd = argument as RewardedAd?
                val result = rewardedAd?.let {
                    // The price comes from PriceExtractor, given the ad and a fixed array of
                    // strings; the response text is the ad's responseInfo converted to a string.
                    BidResponse(
                        PriceExtractor.extractPrice(it, arrayOf("zzb", "zza", "b", "k", "ae")),
                        it.responseInfo.toString()
                    )
                }
                val handle = adapter.handle
                // setResponse runs before onLoaded so the handle already holds the response when
                // the listener reads it.
                handle.setResponse(result)
                adapter.listener.onLoaded(handle, result)
            }
        }
    }
}
