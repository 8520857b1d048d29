/*
 * Runs one of 30 actions on a single target, chosen by an integer kind, in the same way as
 * ActionRunnable but with its own numbering. Most branches cast target and forward it to one
 * method. Kind 1 starts a one-thread pool to run a ContextTask. Kind 19 records a breadcrumb,
 * fires a first-open event once, and then shows, refreshes or hands over pending news depending on
 * its state. Kind 28 records a viewable-impression beacon before notifying the player's listener,
 * and every kind above 28 or below 0 dispatches a PendingAction.
 */
package app.tasks2

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.emoji2.text.f_2
import com.amazon.device.ads.DTBAdMRAIDBannerController
import com.amazon.device.ads.DTBAdMRAIDController
import com.amazon.device.ads.DTBAdRequest
import com.appsflyer.AFLogger
import com.chartboost.sdk.impl.w5_2
import com.google.android.exoplayer2.analytics.AnalyticsCollector
import com.google.android.exoplayer2.offline.DownloadHelper
import com.inmobi.media.e9_2
import com.inmobi.media.hd_2
import com.inmobi.media.m1_2
import com.ironsource.ar_2
import com.ironsource.i3_2
import com.ironsource.k5_2
import com.ironsource.ko_2
import com.ironsource.nh_2
import com.ironsource.po_2
import com.ironsource.vm_2
import com.ironsource.xf_2
import com.ixtenix.engine.promo.SelsaNixManager
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.smaato.sdk.core.lifecycle.ProcessLifecycleOwner
import com.smaato.sdk.core.openmeasurement.OMWebViewViewabilityTracker
import com.smaato.sdk.video.vast.model.VastBeaconEvent
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayer
import com.smaato.sdk.video.vast.vastplayer.VastVideoPlayerModel
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import app.eldania.DeferredQueryThunk
import app.init.LoggerHolder
import app.display.InterstitialAdapter
import banner.ads.BannerAdController
import ads.callbacks.TeardownConsumer
import core.PendingAction
import perf.PerformanceTracker
import startup.ContextTask
import ui.ProgressOverlay
import webview.PreloadWebViewFactory

/**
 * A wrong pairing of target type and kind shows up only when run executes, as a
 * ClassCastException.
 */
class DispatchRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            // Calls c() on the same font request helper type that ActionRunnable kind 0 drives.
            0 -> {
                (target as f_2.b_2).c()
            }
            1 -> {
                val context = target as Context
                // A new pool is built on every run: core size 0, at most one thread, zero
                // keep-alive and an unbounded queue. The submitted task still gets a worker
                // thread, and that thread ends once it is idle.
                ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
                    .execute(ContextTask(context, 0))
            }
            2 -> {
                DTBAdMRAIDBannerController.r(target as DTBAdMRAIDBannerController)
            }
            3 -> {
                DTBAdMRAIDController.d(target as DTBAdMRAIDController)
            }
            4 -> {
                DTBAdRequest.c(target as DTBAdRequest)
            }
            5 -> {
                // The cast is unchecked, so only the fact that target is a Function1 is verified,
                // not its parameter and return types.
                AFLogger.b(target as Function1<String, Unit>)
            }
            6 -> {
                w5_2.a(target as w5_2)
            }
            7 -> {
                AnalyticsCollector.p(target as AnalyticsCollector)
            }
            8 -> {
                DownloadHelper.b(target as DownloadHelper)
            }
            9 -> {
                e9_2.B(target as e9_2)
            }
            10 -> {
                val mapObj2 = target as HashMap<String, Any?>
                hd_2.b(mapObj2)
            }
            11 -> {
                m1_2.g(target as m1_2)
            }
            12 -> {
                ar_2.i(target as ar_2)
            }
            13 -> {
                i3_2.f(target as nh_2)
            }
            14 -> {
                k5_2.L(target as k5_2)
            }
            15 -> {
                po_2.i(target as ko_2)
            }
            16 -> {
                vm_2.i(target as vm_2)
            }
            17 -> {
                xf_2.h(target as xf_2)
            }
            18 -> {
                com.jwplayer.a.b.b_2.b(target as com.jwplayer.a.b.b_2)
            }
            19 -> {
                val selsaNixManager = target as SelsaNixManager
                val name = SelsaNixManager.marker.name
                FelisErrorReporting.reportBreadcrumb(name, "openZenmeVia")
                // compareAndSet succeeds only for the first run on this manager, so onFirstOpen
                // fires at most once even across threads.
                if (selsaNixManager.zenmeViaOpened.compareAndSet(false, true)) {
                    selsaNixManager.newsAnalytics.onFirstOpen()
                }
                val newsController = selsaNixManager.newsController
                LoggerHolder.getLogger()
                val news = newsController.pendingNews
                // There are three paths. Available news with the controller closed is handed to
                // the listener and shown. Available news with the controller open refreshes the
                // screen and clears the loading state. Null or unavailable news is still passed to
                // onNews, possibly as null, and then shown.
                if (news != null && news.available) {
                    if (!newsController.isOpen()) {
                        val listener = newsController.listener
                        if (listener != null) {
                            listener.onNews(newsController.pendingNews)
                            // The listener is read again through the controller at this point, not
                            // through the local copy checked just above.
                            newsController.listener!!.onShow()
                        }
                    } else {
                        newsController.screen.refresh()
                        val listener = newsController.listener
                        if (listener != null) {
                            listener.onLoading(false)
                        }
                    }
                } else {
                    val listener = newsController.listener
                    if (listener != null) {
                        listener.onNews(news)
                        newsController.listener!!.onShow()
                    }
                }
            }
            20 -> {
                val clickLambda = target as View
                // Runs the view's click handling as if the user had tapped it.
                clickLambda.performClick()
            }
            21 -> {
                val webViewFactory = target as PreloadWebViewFactory
                LoggerHolder.getLogger()
                // Only the label and the factory, wrapped with kind 3, reach the tracker.
                PerformanceTracker.getInstance().track("PreloadWebViewFactory", DeferredQueryThunk(webViewFactory, 3))
                LoggerHolder.getLogger()
            }
            22 -> {
                val linFixed = target as ProgressBar
                // invalidate only requests a redraw, and Android expects this call on the UI
                // thread.
                linFixed.invalidate()
            }
            23 -> {
                val controller = target as BannerAdController
                controller.loadTimeoutTimer.start()
            }
            24 -> {
                (target as InterstitialAdapter).refresh()
            }
            25 -> {
                ProgressOverlay.dismiss(target as ProgressOverlay)
            }
            26 -> {
                ProcessLifecycleOwner.a(target as ProcessLifecycleOwner)
            }
            27 -> {
                OMWebViewViewabilityTracker.b(target as WebView)
            }
            28 -> {
                val playerModel = target as VastVideoPlayerModel
                // The impression beacon is recorded before the listener from c is notified, so
                // that listener sees the beacon already sent.
                playerModel.c(VastBeaconEvent.SMAATO_VIEWABLE_IMPRESSION)
                com.smaato.sdk.core.util.Objects.onNotNull(
                    playerModel.c.get() as VastVideoPlayer.EventListener?,
                    TeardownConsumer.VIDEO_IMPRESSION
                )
            }
            else -> {
                // Covers every kind outside 0 to 28 and requires a PendingAction target.
                PendingAction.Dispatcher.dispatch(target as PendingAction)
            }
        }
    }
}
