/*
 * Plain Runnable that dispatches on kind to one of thirty branches, each casting target and
 * argument to the types that kind expects, so a mismatched pair fails with a ClassCastException
 * when run. Several kinds build or swap ad views: kind 0 creates a phase controller from ad
 * content, kinds 4 and 5 put a GateDialog in front of an action, and kinds 22, 24 and 25 prepare a
 * bid or an ad request before loading. Most other kinds only forward the cast pair to a static
 * helper or an event dispatcher. Unlike the TaskCallback tasks, only kind 0 sends its failures to
 * PromoHost.error.
 */
package peldero

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.metrics.PlaybackErrorEvent
import android.net.Uri
import android.util.DisplayMetrics
import android.widget.ImageView

import androidx.media3.exoplayer.analytics.MediaMetricsListener
import androidx.media3.exoplayer.analytics.PairRunnable
import androidx.media3.exoplayer.video.VideoRendererEventListener

import ads.callbacks.ActivityAction
import ads.callbacks.ContextAction


import com.amazon.aps.shared.util.ApsAsyncUtil
import com.applovin.impl.l2_2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.p0_2
import com.applovin.impl.sdk.AppLovinError
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdLoadListener
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.x7_2
import com.applovin.mediation.MaxAd
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdDisplayListener
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.G6
import com.inmobi.media.Mc
import com.inmobi.media.P1
import com.ironsource.ct_2
import com.ironsource.hm_2
import com.ironsource.ml_2
import com.ironsource.ps_2
import com.ironsource.qm
import com.ironsource.sdk.controller.v_2
import com.ironsource.ts_2
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.util.fi.Consumer
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.rewarded.LevelPlayReward
import com.vungle.ads.internal.load.d_2

import ads.AdxBannerAdapter
import ads.BannerLoader
import ads.RewardedLoadTask
import ads.execution.TypeNameRegistry
import ads.model.AdLayout
import app.media.util2.AppUtils
import ads.AdxRewardedAdapter

import adphase.AdPhaseUtils

import ads.model.AdType

import app.icons.PromoHost

import bidrequest.BidRequestContext

import dimensions.AdDimensions

import errors.AdError


import gate.GateDialog

import guards.RunGuard



import media.AudioReadyLatch

import rtb.RtbBannerAdapter

import presentation.AppServices

class TaskRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any?,
) : Runnable {
    /**
     * The suppression covers the generic casts in kinds 6 and 20, which cannot be checked at run
     * time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (this.kind) {
            0 -> {
                // Kind 0: the argument is the ad content string from which the phase controller is
                // built.
                val adContent: String = this.argument as String
                val controller: AdController = this.target as AdController
                val listener = controller.listener
                try {
                    val phaseController = AdPhaseUtils.createController(controller.context, adContent)
                    phaseController.eventListener = controller.PhaseListener()
                    if (listener != null) {
                        listener.onViewCreated(phaseController.adView())
                    }

                    // phaseController is assigned only after the listener call, so code reached
                    // from onViewCreated still sees the previous value, and a throwing listener
                    // leaves it unassigned.
                    controller.phaseController = phaseController
                } catch (e: Throwable) {
                    PromoHost.error(e)
                    val error: AdError = AdError.fromThrowable(e)
                    if (listener != null) {
                        listener.onLoadFailed(error)
                    }

                    controller.callback.onControllerFailed(controller, error)
                }
            }
            1 -> {
                // Kind 1 stores the audio system service in a static field before releasing the
                // latch, so code waiting on the latch finds the field already set.
                // getSystemService may return null, and that null is stored as is.
                androidx.media3.common.audio.k_2.a = (this.target as Context).getSystemService("audio") as AudioManager?
                (this.argument as AudioReadyLatch).release()
            }

            2 -> {
                // Kind 2 passes the playback error event, with the listener, to the listener
                // class's static helper.
                MediaMetricsListener.a(this.target as MediaMetricsListener, this.argument as PlaybackErrorEvent)
            }

            3 -> {
                // The library's own decoder-released event (its dispatcher posts the listener call).
                (this.target as VideoRendererEventListener.EventDispatcher).decoderReleased(this.argument as String)
            }
            4 -> {
                // Kind 4: when adView.d is true, the dialog held in u is closed, a fresh
                // GateDialog replaces it and the ActivityAction waits on its onPassed. Otherwise
                // the action runs at once.
                val adView = this.target as tv.superawesome.sdk.publisher.a_2
                val activity: Activity = this.argument as Activity
                val action = ActivityAction(activity, 0)
                if (adView.d) {
                    val context: Context = adView.context
                    adView.u?.close()

                    val gate = GateDialog()
                    // The new gate is stored before it is shown, so a later run of this kind
                    // closes it first.
                    adView.u = gate
                    gate.onPassed = action
                    gate.show(context)
                } else {
                    action.invoke()
                }
            }

            5 -> {
                val publisherView = this.target as tv.superawesome.sdk.publisher.c_2
                // Kind 5 does nothing when the argument context is null.
                val context: Context? = this.argument as Context?
                if (context != null) {
                    // With c set, e.b() is called, the dialog in g is closed and replaced by a new
                    // gate, and the ContextAction waits on that gate. Otherwise a VIEW intent for
                    // the fixed URI is started directly.
                    if (publisherView.c) {
                        val action = ContextAction(0, publisherView, context)
                        publisherView.e?.b()
                        publisherView.g?.close()

                        val gate = GateDialog()
                        publisherView.g = gate
                        gate.onPassed = action
                        gate.show(context)
                    } else {
                        // startActivity throws when no activity can handle the intent; that
                        // exception is caught here and goes no further.
                        try {
                            val uri: Uri = Uri.parse("https://ads.superawesome.tv/v2/safead")
                            context.startActivity(Intent("android.intent.action.VIEW", uri))
                        } catch (e: Exception) {
                            e.message
                        }
                    }
                }
            }
            6 -> {
                // Kinds 6 to 21 forward the cast target and argument to a static helper of the
                // imported class or to an event dispatcher. Each kind's pair of types is fixed by
                // these casts.
                ApsAsyncUtil.d(
                    this.target as ApsAsyncUtil.ApsReturnRunnable<Any?>,
                    this.argument as ApsAsyncUtil.ApsExecutionListener<Any?>
                )
            }
            7 -> {
                l2_2.e(this.target as AppLovinAdDisplayListener, this.argument as AppLovinAd)
            }
            8 -> {
                l2_2.u(this.target as AppLovinNativeAdLoadListener, this.argument as AppLovinError)
            }
            9 -> {
                MediationServiceImpl.b_2.a(this.target as MediationServiceImpl.b_2, this.argument as MaxAd)
            }
            10 -> {
                MaxFullscreenAdImpl.b_2.b(this.target as MaxFullscreenAdImpl.b_2, this.argument as MaxAd)
            }
            11 -> {
                p0_2.a(this.target as p0_2, this.argument as Activity)
            }
            12 -> {
                ImageViewUtils.f(this.target as Uri, this.argument as ImageView)
            }
            13 -> {
                x7_2.c(this.target as x7_2, this.argument as String)
            }
            14 -> {
                // The library's own audio-enabled event (its dispatcher posts the listener call).
                (this.target as AudioRendererEventListener.EventDispatcher).enabled(this.argument as DecoderCounters)
            }
            15 -> {
                ct_2.a.c(this.target as ts_2, this.argument as ps_2)
            }
            16 -> {
                hm_2.k(this.target as hm_2, this.argument as LevelPlayReward)
            }
            17 -> {
                ml_2.f(this.target as LevelPlayAdInfo, this.argument as ml_2)
            }
            18 -> {
                qm.k(this.target as qm, this.argument as LevelPlayAdInfo)
            }
            19 -> {
                v_2.i(this.target as v_2, this.argument as String)
            }
            20 -> {
                val exception: Exception = this.argument as Exception
                // Kind 20 needs the argument to be an Exception, while kind 21 accepts any
                // Throwable.
                SmaatoSdkRepository.o(this.target as Consumer<Any?>, exception)
            }
            21 -> {
                d_2.a.a(this.target as d_2, this.argument as Throwable)
            }
            22 -> {
                // Kind 22 builds a bid context from the adapter's config and requests a banner bid
                // at a fixed 320 by 50 for the activity in the argument. It stores the bid on the
                // adapter, then hands the adapter and the activity to uiExecutor as a PairRunnable
                // of kind 12.
                val adapter: RtbBannerAdapter = this.target as RtbBannerAdapter
                val adUnitConfig = adapter.adUnitConfig
                val parameters = adUnitConfig.parameters
                val entries = adUnitConfig.entries
                val appServices = adapter.appServices
                val adapterId = adapter.adapterId
                val testMode = adapter.testMode
                val requestContext = BidRequestContext(appServices, adapterId, testMode, parameters, null, entries)
                val adType: AdType = AdType.BANNER
                val dimensions = AdDimensions(320, 50)
                val payload = adapter.payload
                val bidder = adapter.bidder
                val bidAdapterId = adapter.adapterId
                val analytics = adapter.analytics
                val activity: Activity = this.argument as Activity
                val bid = bidder.requestBid(
                    activity,
                    adType,
                    bidAdapterId,
                    payload,
                    dimensions,
                    adapter.options,
                    analytics,
                    requestContext,
                    adUnitConfig
                )
                adapter.bid = bid
                val price: Double = bid.price
                // bidPrice is written only for a positive price. A bid at 0.0 or below leaves
                // bidPrice as an earlier run stored it; for example, a price of 0.0 changes
                // nothing.
                if (price > 0.0) {
                    adapter.bidPrice = price
                }

                // The bid request runs on whatever thread runs this task, and only the follow-up
                // step is moved to the adapter's uiExecutor.
                val task = PairRunnable(12, adapter, activity)
                adapter.uiExecutor.execute(task)
            }
            23 -> {
                val guard: RunGuard = this.target as RunGuard
                // Kind 23 clears the guard's running flag before running the optional next
                // runnable, so the flag is already false while next runs. A null argument only
                // clears the flag.
                guard.isRunning.set(false)
                val next: Runnable? = this.argument as Runnable?
                if (next != null) {
                    next.run()
                }
            }
            24 -> {
                val adapter: AdxBannerAdapter = this.target as AdxBannerAdapter
                val activity: Activity = this.argument as Activity
                val placement: String = adapter.placementData.placement
                val appServices = adapter.appServices
                // Comparing with true turns a null disableAdaptiveBanners into false, so a missing
                // value allows adaptive banners.
                val disableAdaptiveBanners: Boolean = true == adapter.payloadData.disableAdaptiveBanners
                val settings = appServices.adService.settings
                var adSize: AdSize
                // The adaptive size is used only when both settings allow it and the payload
                // does not disable it. Otherwise the standard banner size is used.
                if (settings.isSmartBannerEnabled &&
                    settings.isAdaptiveBannersEnabled &&
                    !disableAdaptiveBanners
                ) {
                    // The adaptive width is the value computeSideInset returns for the activity,
                    // converted from pixels to dp.
                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                        activity,
                        AppUtils.pxToDp(AppServices.computeSideInset(activity))
                    )
                } else {
                    adSize = AdSize.BANNER
                }

                // For a hybrid placement, the type name registered for BANNER is passed to the
                // builder as hybridKey; otherwise hybridKey is null.
                val hybridKey: String? = if (adapter.placementData.hybrid) {
                    TypeNameRegistry.typeName(AdType.BANNER)
                } else {
                    null
                }

                val request: AdManagerAdRequest
                // The adapter's winning bid (its selection state's last eligible notification)
                // carries the key values. When they exist and the bid is Amazon's
                // (case-insensitive), the adaptive size is replaced with the normal banner size.
                // The load receives that same size.
                val bid = adapter.response?.let { kotlin.jvm.internal.g_2.p(it, adapter) }
                val keyValues = bid?.headers
                // With no response, or a bid without headers, the plain builder runs with the test
                // flag false and receives no size.
                if (keyValues != null) {
                    if (bid.networkName.equals("Amazon", ignoreCase = true)) {
                        val bannerSize = AdLayout.NORMAL
                        adSize = AdSize(bannerSize.width, bannerSize.height)
                    }
                    request = adapter.adxProxy.buildBannerRequest(
                        activity.applicationContext,
                        bid.isTest,
                        appServices,
                        adapter.adxIbaConfigurator,
                        keyValues,
                        adSize,
                        adapter.payloadData,
                        hybridKey
                    )
                } else {
                    request = adapter.adxProxy.buildRequest(
                        activity.applicationContext,
                        false,
                        appServices,
                        adapter.adxIbaConfigurator,
                        adapter.payloadData,
                        hybridKey
                    )
                }

                // The banner view is created, loaded and registered on the adapter.
                BannerLoader(adapter, activity, placement, adSize, request).invoke()
            }
            25 -> {
                // Kind 25 follows kind 24 for a rewarded ad: the same hybrid key and bid lookup,
                // but the request goes through requestBuilder with consentSettings and has no
                // adaptive size.
                val adapter: AdxRewardedAdapter = this.target as AdxRewardedAdapter
                val placementData: AdxPlacementData = adapter.placementData
                val hybridKey: String? = if (placementData.hybrid) {
                    TypeNameRegistry.typeName(AdType.REWARDED)
                } else {
                    null
                }

                // The adapter's winning bid (its selection state's last eligible notification)
                // carries the key values sent with the request.
                val bid = adapter.response?.let { kotlin.jvm.internal.g_2.p(it, adapter) }
                val keyValues = bid?.headers
                val activity: Activity = this.argument as Activity
                val request: AdManagerAdRequest
                if (keyValues != null) {
                    val applicationContext: Context = activity.applicationContext
                    val displayMetrics: DisplayMetrics = activity.resources.displayMetrics
                    val density: Float = displayMetrics.density
                    // With key values, the size is the full screen in dp. For example, 1080 by
                    // 2340 pixels at density 2.75 gives 392 by 850, because toInt truncates the
                    // quotient.
                    val size = AdSize(
                        (displayMetrics.widthPixels / density).toInt(),
                        (displayMetrics.heightPixels / density).toInt()
                    )
                    request = adapter.requestBuilder.buildBannerRequest(
                        applicationContext,
                        bid.isTest,
                        adapter.appServices,
                        adapter.consentSettings,
                        keyValues,
                        size,
                        adapter.payloadData,
                        hybridKey
                    )
                } else {
                    // Without key values, the plain builder runs with the test flag false.
                    request = adapter.requestBuilder.buildRequest(
                        activity.applicationContext,
                        false,
                        adapter.appServices,
                        adapter.consentSettings,
                        adapter.payloadData,
                        hybridKey
                    )
                }

                // The load is skipped when reset has cleared the adapter's listener.
                RewardedLoadTask(adapter, activity, request).invoke()
            }
            26 -> {
                // Kinds 26 to 28 and the final branch forward the cast pair to static helpers.
                // Every kind not matched above, negative ones included, falls to the final branch
                // and casts target to Context.
                G6.a(this.target as G6, this.argument as Context)
            }
            27 -> {
                Mc.a(this.target as Mc, this.argument as AdMetaInfo)
            }
            28 -> {
                P1.z(this.target as P1, this.argument as AdMetaInfo)
            }
            else -> {
                com.inmobi.media.h1.a(this.target as Context, this.argument as com.inmobi.media.h1)
            }
        }

        return
    }
}
