/*
 * Runs one of twenty-nine fixed two-argument calls picked by an integer code, so the call can be
 * queued as a Runnable and run later on whichever thread runs it. Each branch casts the stored
 * receiver and input to its own types and forwards them, most of them straight to one helper. Four
 * longer branches carry their own logic: code 1 resolves a worker's future under a lock, code 25
 * exposes a handler to a WebView's JavaScript, code 26 parses an RTB bid and queues the next
 * adapter step, and code 27 reschedules a banner refresh timer.
 */
package app.callbacks

import android.app.Activity
import android.content.Context
import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.amazon.aps.shared.util.ApsAsyncUtil
import com.applovin.impl.bc_2
import com.applovin.impl.ce_2
import com.applovin.impl.ig_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.n9_2
import com.applovin.impl.p1_2
import com.applovin.impl.rr
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.l_2
import com.applovin.impl.xq_2
import com.applovin.sdk.AppLovinBidTokenCollectionListener
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.impl.a1_2
import com.chartboost.sdk.impl.c4_2
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.common.util.concurrent.ListenableFuture
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.kd_2
import com.ironsource.di_2
import com.ironsource.eo_2
import com.ironsource.hi_2
import com.ironsource.k5_2
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.qi_2
import com.ironsource.tr_2
import com.ironsource.ug_2
import com.ironsource.zf_2
import com.ixtenix.inventory.navidad.ads.banners.BannerAdAdapter
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter
import com.unity3d.ironsourceads.InitListener
import com.unity3d.mediation.LevelPlayAdInfo
import banner.ads.BannerAdController
import ads.rtb.Dimensions
import app.rtb2.RtbRequestContext
import app.ads.rtb.RtbInterstitialAdapterLegacy
import ads.format.AdRequestType
import app.ads.type.AdType
import ads.markers.LoggerProvider
import app.retry.RetryFutures
import app.web.JsInitializationHandler
import news.NewsAdModel
import news.NewsController
import org.json.JSONObject
import org.slf4j.Logger
import org.slf4j.Marker
import java.util.Objects

/**
 * As in EventRunnable, a code paired with values of the wrong types fails with a cast exception
 * only when run() executes.
 */
class TaskRunnable(@JvmField val target: Any?, @JvmField val argument: Any?, @JvmField val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val operation = target as androidx.fragment.app.h_2.d_2
                val signal = argument as androidx.fragment.app.b_2.g_2
                if (FragmentManager.isLoggingEnabled(2)) {
                    Objects.toString(operation)
                }
                // Same steps as EventRunnable code 0.
                operation.e(signal)
                return
            }
            1 -> {
                val worker = target as ConstraintTrackingWorker
                // Unchecked generic cast: only ListenableFuture is verified at run time, not its
                // result type.
                val delegate = argument as ListenableFuture<androidx.work.c_2.a_2>
                // The check of worker.d and the update of worker.f both happen while holding the
                // monitor of worker.c, so they cannot interleave with other blocks synchronized on
                // the same object.
                synchronized(worker.c) {
                    // When worker.d is set, the delegate is not used and worker.f goes to
                    // RetryFutures.setRetry; otherwise worker.f receives the delegate through k.
                    if (worker.d) {
                        val future = worker.f
                        RetryFutures.setRetry(future)
                    } else {
                        worker.f.k(delegate)
                    }
                }
                return
            }
            2 -> {
                val runnable = target as ApsAsyncUtil.ApsReturnRunnable
                val listener = argument as ApsAsyncUtil.ApsExecutionListener
                ApsAsyncUtil.a(runnable, listener)
            }
            3 -> {
                val listener = target as AppLovinBidTokenCollectionListener
                val tokenData = argument as String
                bc_2.m(listener, tokenData)
            }
            4 -> {
                val source = target as ig_2
                val uid = argument as String
                ig_2.f(source, uid)
            }
            5 -> {
                val view = target as MaxAdViewImpl
                val ad = argument as ce_2
                MaxAdViewImpl.l(view, ad)
            }
            6 -> {
                val request = target as p1_2.a_2
                val exception = argument as Exception
                p1_2.a_2.f(request, exception)
            }
            7 -> {
                val rrVar = target as rr
                val webView = argument as WebView
                rr.b(rrVar, webView)
            }
            8 -> {
                val service = target as AppLovinAdServiceImpl
                val signal = argument as n9_2
                AppLovinAdServiceImpl.c(service, signal)
            }
            9 -> {
                val diagnosticsService = target as l_2
                val listener = argument as AppLovinBidTokenCollectionListener
                l_2.b(diagnosticsService, listener)
            }
            10 -> {
                val request = target as xq_2.a_2
                val exception = argument as Exception
                xq_2.a_2.d(request, exception)
            }
            11 -> {
                val listener = target as BannerCallback
                val banner = argument as Banner
                a1_2.b(listener, banner)
            }
            12 -> {
                val listener = target as InterstitialCallback
                val interstitial = argument as Interstitial
                c4_2.c(listener, interstitial)
            }
            13 -> {
                val counters = argument as DecoderCounters
                AudioRendererEventListener.EventDispatcher.j(
                    target as AudioRendererEventListener.EventDispatcher,
                    counters
                )
            }
            14 -> {
                val request = target as com.inmobi.ads.controllers.a_2
                val assets = argument as JSONObject
                com.inmobi.ads.controllers.a_2.a(request, assets)
            }
            15 -> {
                val sdk = target as com.inmobi.ads.controllers.e_2
                val metaInfo = argument as AdMetaInfo
                com.inmobi.ads.controllers.e_2.m(sdk, metaInfo)
            }
            16 -> {
                val kdVar = target as kd_2
                // argument is forwarded without a cast, so any value, including null, reaches
                // kd_2.a.
                kd_2.a(kdVar, argument)
            }
            17 -> {
                val provider = target as di_2
                val adInfo = argument as LevelPlayAdInfo
                di_2.g(provider, adInfo)
            }
            18 -> {
                val adInfo = target as AdInfo
                val listener = argument as hi_2
                hi_2.h(adInfo, listener)
            }
            19 -> {
                val manager = target as k5_2
                val adSession = argument as tr_2
                k5_2.H(manager, adSession)
            }
            20 -> {
                val nativeAd = target as LevelPlayNativeAd
                val adInfo = argument as AdInfo
                LevelPlayNativeAd.c(nativeAd, adInfo)
            }
            21 -> {
                val error = target as IronSourceError
                val listener = argument as qi_2
                qi_2.f(error, listener)
            }
            22 -> {
                val listener = target as InitListener
                val init = argument as eo_2
                ug_2.c(listener, init)
            }
            23 -> {
                val currPublisherErrorEventBase = target as zf_2
                val ironSourceError = argument as IronSourceError
                zf_2.b(currPublisherErrorEventBase, ironSourceError)
            }
            24 -> {
                val webView = target as WebView
                val context = argument as Context
                com.jwplayer.a.a.f_2.o(webView, context)
            }
            25 -> {
                val handler = target as JsInitializationHandler
                val webView = argument as WebView
                Objects.requireNonNull(handler)
                // Page JavaScript reaches the handler as the global InitializationHandler, and
                // only its methods annotated @JavascriptInterface are callable. The object becomes
                // visible to scripts only from the next page load on, so this needs to run before
                // the page that uses it loads.
                webView.addJavascriptInterface(handler, "InitializationHandler")
            }
            26 -> {
                val adapter = target as RtbInterstitialAdapterLegacy
                val parentActivity = argument as Activity
                val auctionRecord = adapter.auctionRecord
                Objects.requireNonNull(LoggerProvider.getLogger())
                // S2S requests skip the onLoadStarted notification; every other source reports the
                // start with the adapter's auction record before the bid is parsed.
                if (adapter.adSource != AdRequestType.S2S) {
                    adapter.adapterListener.onLoadStarted(adapter, adapter.auctionRecord)
                }
                // The context carries the environment, ad unit, placement and the auction record's
                // params, and its last parameter is left null.
                val context = RtbRequestContext(
                    adapter.environment, adapter.adUnitId, adapter.placement,
                    auctionRecord.params, null
                )
                val renderer = adapter.renderer
                val adType = AdType.REWARDED
                val adUnitId = adapter.adUnitId
                val rtbPayload = adapter.rtbPayload
                val sizeProvider = adapter.sizeProvider
                // The dimensions given to the parser come from the adapter's size provider,
                // evaluated for this activity.
                val width = sizeProvider.widthFor(parentActivity)
                val height = sizeProvider.heightFor(parentActivity)
                val winningBid = renderer.parseBidResponse(
                    parentActivity, adType, adUnitId,
                    rtbPayload, Dimensions(width, height),
                    adapter.adSettings, adapter.adSource, context, auctionRecord
                )
                // Stored on the adapter before the follow-up step is posted, so it is already in
                // place when that step runs.
                adapter.winningBid = winningBid
                val price = winningBid.price
                // Only a positive price replaces bidPrice: 1.25 sets it to 1.25, while 0.0, a
                // negative price or NaN keeps the previous value.
                if (price > 0.0) {
                    adapter.bidPrice = price
                }
                Objects.requireNonNull(LoggerProvider.getLogger())
                // The next step does not run inline: it is posted to the adapter's task executor
                // with this activity and code 8.
                adapter.taskExecutor.post(com.applovin.impl.adview.AdapterStepTask(adapter, parentActivity, 8))
            }
            27 -> {
                val adController = target as BannerAdController
                val inventoryAdapter = argument as AdAdapter
                val defaultState = BannerAdController.DEFAULT_STATE
                // Without a current slot nothing is rescheduled; the branch only fetches the
                // logger.
                val slot = adController.currentSlot()
                if (slot == null) {
                    Objects.requireNonNull(LoggerProvider.getLogger())
                } else {
                    // Throws ClassCastException if the slot entry's adapter is not a
                    // BannerAdAdapter.
                    val currentAdapter = (slot.getEntry()
                        .adapter as BannerAdAdapter)
                    // The timer is touched only when the current slot's adapter and the given
                    // adapter share an ad unit id; otherwise the timer is left as it is.
                    if (currentAdapter.getAdUnitId().equals(inventoryAdapter.getAdUnitId())) {
                        val refreshDelay =
                            (currentAdapter.getLoadTimeoutMillis() * 0.9).toLong()
                        val logger: Logger = LoggerProvider.getLogger()
                        Objects.toString(adController.currentState)
                        // The timer is stopped, given the new delay through schedule, and only
                        // then started with 3000 and false, so the new delay is set while the
                        // timer is stopped.
                        adController.refreshTimer.stop()
                        Objects.requireNonNull(logger)
                        adController.refreshTimer.schedule(refreshDelay)
                        adController.refreshTimer.start(3000L, false)
                    } else {
                        val logger: Logger = LoggerProvider.getLogger()
                        String.format(
                            "Current adapter and storage adapter don't match [current=%s, storage=%s]",
                            inventoryAdapter.getAdUnitId(), currentAdapter.getAdUnitId()
                        )
                        Objects.requireNonNull(logger)
                    }
                }
            }
            else -> {
                // Reached for code 28 and for any other code outside 0 to 27. Unlike EventRunnable
                // code 23, which performs the start steps inline, this path calls
                // controller.start.
                val controller = target as NewsController
                val adModel = argument as NewsAdModel
                val marker: Marker = NewsController.marker
                controller.start(adModel)
            }
        }
    }
}
