/*
 * Runs one of 29 unrelated actions on a single target object, chosen by the integer kind given at
 * construction. Each run casts target to the type its branch expects and performs that branch
 * once. Most branches only forward target to a static or instance method elsewhere. Kind 0 carries
 * the most logic: it fetches a font result, builds a typeface and metadata inside trace sections,
 * and reports success or failure through a callback read under the helper's lock. Kind 2 turns two
 * counters on a lifecycle owner into ON_PAUSE and ON_STOP events.
 */
package app.tasks2

import android.content.Context
import android.os.Trace
import androidx.core.graphics.n_2
import androidx.emoji2.text.f_2
import androidx.fragment.app.Fragment
import androidx.lifecycle.s_2
import androidx.work.CoroutineWorker
import app.init.LoggerHolder
import app.sqlite.SqlDelegateHolder
import ads.markers.LoggerProvider
import banner.ads.BannerAdController
import callbacks.NotificationHelper
import callbacks.SubscriptionAction
import collections.EmptyList
import webad.WebAdController
import webbridge.PlayerController
import com.amazon.device.ads.DTBAdMRAIDBannerController
import com.amazon.device.ads.DTBAdRequest
import com.amazon.device.ads.DtbOmSdkSessionManager
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.bugsnag.android.ndk.NativeBridge
import com.inmobi.media.hd_2
import com.ironsource.ar_2
import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.i3_2
import com.ironsource.k5_2
import com.ironsource.mi_2
import com.ironsource.nh_2
import com.ironsource.vm_2
import com.ironsource.xf_2
import com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin
import com.smaato.sdk.interstitial.view.InterstitialAdBaseDelegate
import com.smaato.sdk.rewarded.viewmodel.RewardedAdViewModel
import com.smaato.sdk.video.vast.widget.VastVideoAdPlayerView
import com.unity3d.services.ads.operation.load.LoadModuleDecoratorTimeout
import com.unity3d.services.ads.operation.load.LoadOperationState
import java.util.Objects
import java.util.concurrent.CountDownLatch
import org.slf4j.MarkerFactory

/**
 * Both fields are fixed at construction, and nothing checks them until run. A target whose runtime
 * type does not match the kind fails with ClassCastException, for example kind 20 with a String
 * target.
 */
class ActionRunnable(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            0 -> {
                val requestHelper = target as f_2.b_2
                // The lock is held only for the null check on h, not during the slow fetch below.
                // If h is already null, the run ends without fetching anything.
                synchronized(requestHelper.d) {
                    if (requestHelper.h == null) { return }
                }
                try {
                    // Any status other than 0 is turned into an exception, for example status 1
                    // gives "fetchFonts result is not OK. (1)". The catch below then routes it to
                    // the failure callback.
                    val result = requestHelper.d()
                    val resultCode = result.statusCode
                    if (resultCode == 2) {
                        synchronized(requestHelper.d) {}
                    }
                    if (resultCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
                    }
                    // The trace sections are nested and each one closes in its own finally, so
                    // they stay balanced even when building the typeface or reading the metadata
                    // throws.
                    val emojiMetadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val typeface = androidx.core.graphics.g_2.a.b(requestHelper.a, null, arrayOf(result), 0)
                        val buffer = n_2.d(requestHelper.a, null, result.uri)
                        // A null buffer or typeface becomes an exception, so it reaches the
                        // failure callback instead of an invalid object being built.
                        if (buffer == null || typeface == null) { throw RuntimeException("Unable to open file.") }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            // This constructor call is the value of the inner try, and that value
                            // becomes emojiMetadata.
                            androidx.emoji2.text.g_2(typeface, MetadataReader.read(buffer))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // h is read again under the lock, so a callback cleared since the first check
                    // gets no result. If b itself throws, the catch below still runs.
                    synchronized(requestHelper.d) { requestHelper.h?.b(emojiMetadata) }
                    // requestHelper.b() is called on both the success path and the failure path.
                    requestHelper.b()
                } catch (t: Throwable) {
                    // Every Throwable from the fetch, the status check or the build goes to h.a,
                    // which is again read under the lock.
                    synchronized(requestHelper.d) { requestHelper.h?.a(t) }
                    requestHelper.b()
                }
            }
            1 -> {
                Fragment.b(target as Fragment)
            }
            2 -> {
                val owner = target as s_2
                // The two checks run in order, and both can fire in one run. With c=0 and b=0,
                // ON_PAUSE is sent, d becomes true, then ON_STOP is sent and f becomes true. With
                // c=1, b=0 and d false, nothing is sent.
                if (owner.c == 0) {
                    owner.d = true
                    owner.h.f(androidx.lifecycle.h_2.a_2.ON_PAUSE)
                }
                // ON_STOP needs d, which was set either just above or by an earlier run.
                if (owner.b == 0 && owner.d) {
                    owner.h.f(androidx.lifecycle.h_2.a_2.ON_STOP)
                    owner.f = true
                }
            }
            3 -> {
                val queueMessageWrapper = target as SqlDelegateHolder
                // Opens a deferred transaction with no bind arguments. In SQLite a deferred
                // transaction takes no lock until its first read or write.
                queueMessageWrapper.delegate.execSQL("BEGIN DEFERRED TRANSACTION", EmptyList.INSTANCE)
            }
            // Kinds 4 through 19 have no logic of their own. Each passes target to a single
            // method, whose behaviour is decided by that method.
            4 -> {
                CoroutineWorker.a(target as CoroutineWorker)
            }
            5 -> {
                DTBAdMRAIDBannerController.s(target as DTBAdMRAIDBannerController)
            }
            6 -> {
                val adRequest = target as DTBAdRequest
                DTBAdRequest.c(adRequest)
            }
            7 -> {
                DtbOmSdkSessionManager.b(target as DtbOmSdkSessionManager)
            }
            8 -> {
                com.applovin.impl.adview.a_2.o(target as com.applovin.impl.adview.a_2)
            }
            9 -> {
                MaxFullscreenAdImpl.l(target as MaxFullscreenAdImpl)
            }
            10 -> {
                (target as NativeBridge).refreshSymbolTable()
            }
            11 -> {
                // Only the fact that target is a Map is checked at run time. Key and value types
                // are erased, so a wrong entry type fails later, inside the callee.
                val mapObj = target as Map<String, Any?>
                hd_2.a(mapObj)
            }
            12 -> {
                ar_2.g(target as ar_2)
            }
            13 -> {
                IronSourceThreadManager.c(target as CountDownLatch)
            }
            14 -> {
                i3_2.e(target as nh_2)
            }
            15 -> {
                k5_2.I(target as k5_2)
            }
            16 -> {
                mi_2.j(target as mi_2)
            }
            17 -> {
                vm_2.j(target as vm_2)
            }
            18 -> {
                xf_2.f(target as xf_2)
            }
            19 -> {
                com.jwplayer.ima.dai.c_2.b(target as com.jwplayer.ima.dai.c_2)
            }
            20 -> {
                val playerController = target as PlayerController
                // Only the WebView held by the controller is paused; the controller itself is not
                // changed here.
                playerController.webView.onPause()
            }
            21 -> {
                // The same string is passed both to changeSubscription and to onFailed.
                val s1 = target as String
                // onFailed is called only when changeSubscription returns false, and is skipped
                // when settingsStore is null.
                if (!NotificationHelper.changeSubscription(s1, SubscriptionAction.SUBSCRIBE)) {
                    LoggerHolder.getLogger()
                    MarkerFactory.getMarker("Notifications")
                    NotificationHelper.settingsStore?.onFailed(s1)
                }
            }
            22 -> {
                val controller = target as BannerAdController
                // A new ad is loaded only while the display state is active. Otherwise no load
                // happens, and the state is only read.
                if (!controller.displayState.isActive()) {
                    LoggerProvider.getLogger()
                    Objects.toString(controller.bannerState)
                } else {
                    controller.loadNextAd(true)
                }
            }
            23 -> {
                val webAdController = target as WebAdController
                // The command travels as the literal string "showCloseButton" through the
                // controller's JavaScript bridge.
                webAdController.jsBridge.sendCommand("showCloseButton")
            }
            24 -> {
                val appContext = target as Context
                OMViewabilityPlugin.c(appContext)
            }
            25 -> {
                InterstitialAdBaseDelegate.h(target as InterstitialAdBaseDelegate)
            }
            26 -> {
                (target as RewardedAdViewModel.a).`this$0`.rewardedAdDelegate.showAd()
            }
            27 -> {
                VastVideoAdPlayerView.b(target as VastVideoAdPlayerView)
            }
            else -> {
                // Every kind outside 0 to 27, negatives included, lands here and requires a
                // LoadOperationState target.
                LoadModuleDecoratorTimeout.a(target as LoadOperationState)
            }
        }
    }
}
