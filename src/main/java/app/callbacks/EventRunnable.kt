/*
 * Runs one of twenty-six fixed two-argument calls chosen by an integer code, so a caller can queue
 * the call as a Runnable and have it run later on whatever thread runs it. The constructor
 * captures a receiver, one input and the code. run() casts both values to the types its branch
 * expects and forwards them, mostly to a single static helper. Three branches do more than
 * forward: code 22 checks an RTB interstitial's winning bid and either renders it or reports a
 * load failure, code 23 starts a news ad task in place, and code 24 accepts a null receiver.
 */
package app.callbacks

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.amazon.device.ads.DTBAdMRAIDBannerController
import com.applovin.impl.ce_2
import com.applovin.impl.ly_2
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinSdk
import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.events.StartError
import com.chartboost.sdk.impl.q6_2
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.media.h9_2
import com.inmobi.media.k6_2
import com.ironsource.di_2
import com.ironsource.hi_2
import com.ironsource.jr_2
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.ti_2
import com.ironsource.wi_2
import com.ironsource.wl_2
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.util.fi.Consumer
import com.unity3d.mediation.LevelPlayAdInfo
import app.ads.result.AdError2
import app.ads.result.ErrorCode
import app.ads.rtb.RtbInterstitialAdapter
import ads.markers.LoggerProvider
import app.messages.MessageHandler
import app.player.MediaPlayerController
import app.tasks.Checks
import app.worklimit.WorkTimeLimiter
import app.worktoken.WorkToken
import news.NewsAdModel
import news.NewsController
import org.slf4j.Marker
import java.util.Objects

/**
 * Same pattern as CallbackRunnable, without the third payload field. A code paired with values of
 * the wrong types fails only when run() executes, not at construction.
 */
class EventRunnable(
    @JvmField val target: Any?,
    @JvmField val argument: Any?,
    @JvmField val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val operation = target as androidx.fragment.app.h_2.d_2
                val signal = argument as androidx.fragment.app.b_2.g_2
                if (FragmentManager.isLoggingEnabled(2)) {
                    Objects.toString(operation)
                }
                // Hands the signal to the operation; TaskRunnable code 0 performs the same steps.
                operation.e(signal)
                return
            }
            1 -> {
                val limiter = target as WorkTimeLimiter
                val token = argument as WorkToken
                limiter.launcher.stopWork(token, 3)
                return
            }
            2 -> {
                val dtbAdMraidBannerController = target as DTBAdMRAIDBannerController
                // Unchecked generic cast: at run time only the fact that the value is a Map is
                // verified, not its key or value types.
                val widgets = argument as Map<String, Any>
                DTBAdMRAIDBannerController.f(dtbAdMraidBannerController, widgets)
            }
            3 -> {
                val view = target as MaxAdViewImpl
                val ad = argument as ce_2
                MaxAdViewImpl.j(view, ad)
            }
            4 -> {
                val apsDTBBiddersInfoProvider = target as com.applovin.impl.sdk.j_2
                val activity = argument as Activity
                com.applovin.impl.sdk.j_2.d(apsDTBBiddersInfoProvider, activity)
            }
            5 -> {
                val sdk = target as com.applovin.impl.sdk.k_2
                val initializationListener = argument as AppLovinSdk.SdkInitializationListener
                com.applovin.impl.sdk.k_2.a(sdk, initializationListener)
            }
            6 -> {
                val adListener = target as AppLovinAdapterAdViewListener
                val ad = argument as AppLovinAd
                AppLovinAdapterAdViewListener.a(adListener, ad)
            }
            7 -> {
                val startCallback = target as StartCallback
                val error = argument as StartError
                q6_2.a(startCallback, error)
            }
            8 -> {
                val eventDispatcher = target as AudioRendererEventListener.EventDispatcher
                val exception = argument as Exception
                AudioRendererEventListener.EventDispatcher.d(eventDispatcher, exception)
            }
            9 -> {
                val eventDispatcher = target as DrmSessionEventListener.EventDispatcher
                val eventListener = argument as DrmSessionEventListener
                DrmSessionEventListener.EventDispatcher.d(eventDispatcher, eventListener)
            }
            10 -> {
                val inMobiBanner = target as InMobiBanner
                // Only Function0 is checked at run time, and the lambda is passed to the banner
                // helper unchanged.
                val load = argument as () -> Unit
                InMobiBanner.a(inMobiBanner, load)
            }
            11 -> {
                val sdk = target as com.inmobi.ads.controllers.b_2
                val metaInfo = argument as AdMetaInfo
                com.inmobi.ads.controllers.b_2.a(sdk, metaInfo)
            }
            12 -> {
                val sdk = target as com.inmobi.ads.controllers.e_2
                val requestStatus = argument as InMobiAdRequestStatus
                com.inmobi.ads.controllers.e_2.q(sdk, requestStatus)
            }
            13 -> {
                val gpsHelper = target as k6_2
                val metaInfo = argument as h9_2
                k6_2.a(gpsHelper, metaInfo)
            }
            14 -> {
                val provider = target as di_2
                val adInfo = argument as LevelPlayAdInfo
                di_2.r(provider, adInfo)
            }
            15 -> {
                val adInfo = target as AdInfo
                val listener = argument as hi_2
                hi_2.m(adInfo, listener)
            }
            16 -> {
                val impression = target as jr_2
                val listener = argument as wl_2
                jr_2.f(impression, listener)
            }
            17 -> {
                val nativeAd = target as LevelPlayNativeAd
                val adInfo = argument as AdInfo
                LevelPlayNativeAd.e(nativeAd, adInfo)
            }
            18 -> {
                val listener = target as com.ironsource.q6_2
                val error = argument as IronSourceError
                com.ironsource.q6_2.c(listener, error)
            }
            19 -> {
                val request = target as ti_2
                val runnable = argument as Runnable
                ti_2.d(request, runnable)
            }
            20 -> {
                val mediatorUtils = target as wi_2
                val zoneId = argument as String
                wi_2.a(mediatorUtils, zoneId)
            }
            21 -> {
                val adapter = target as MediaPlayerController
                // Unchecked generic cast: a List is required, but element types are not verified
                // until the elements are used.
                val cues = argument as List<String?>
                MediaPlayerController.setCues(adapter, cues)
            }
            22 -> {
                val adapter = target as RtbInterstitialAdapter
                val parentActivity = argument as Activity
                // The two bid failures below both report NO_FILL; only a missing renderer session
                // reports OTHER.
                val adLoadErrorType = ErrorCode.NO_FILL
                // Checks run in this order: a load error already stored on the winning bid, then a
                // missing bidder context, then a missing renderer session. Rendering happens only
                // when all three pass; for example, no load error and a found context with a null
                // session ends in an OTHER failure.
                if (adapter.winningBid.loadError == null) {
                    val context = adapter.findBidderFor(adapter)
                    if (context != null) {
                        val session = adapter.rendererSession
                        if (session != null) {
                            // The adapter passes itself as the last argument, so render receives
                            // the same object that owns the session.
                            adapter.renderer.render(session, context, parentActivity, adapter)
                        } else {
                            Objects.requireNonNull(LoggerProvider.getLogger())
                            // Reached when a bidder context was found but the adapter's renderer
                            // session is null.
                            adapter.reportLoadFailure(
                                AdError2(
                                    ErrorCode.OTHER,
                                    "O7InventoryRendererAdapter already cleaned up"
                                )
                            )
                        }
                    } else {
                        Objects.requireNonNull(LoggerProvider.getLogger())
                        adapter.reportLoadFailure(
                            AdError2(
                                adLoadErrorType,
                                "Rtb winning context is null"
                            )
                        )
                    }
                } else {
                    Objects.requireNonNull(LoggerProvider.getLogger())
                    // The reported error always uses NO_FILL; only the message, debug message and
                    // debug info come from the stored load error.
                    val ws = adapter.winningBid.loadError
                    adapter.reportLoadFailure(
                        AdError2(
                            adLoadErrorType,
                            ws.message, ws.debugMessage,
                            ws.debugInfo
                        )
                    )
                }
            }
            23 -> {
                val controller = target as NewsController
                val adModel = argument as NewsAdModel
                val marker: Marker = NewsController.marker
                Objects.requireNonNull(controller)
                // Starts the news ad task inline, in order: requireState is given !task.enabled
                // first, then the flag is set, the ly_2 starter is stored as the pending task, and
                // prepareAll(false) runs last, so the pending task is already in place when
                // preparation begins. TaskRunnable's default branch reaches the same controller
                // through controller.start(adModel) instead of these steps.
                val task = adModel.task
                val starter = ly_2(controller, adModel, 2)
                Checks.requireState(!task.enabled, "Already started")
                task.enabled = true
                task.pendingTask = starter
                task.prepareAll(false)
            }
            24 -> {
                val errorDescription = argument as Exception
                // The receiver cast here is nullable, so target may be null; it is passed to the
                // repository helper together with the exception.
                SmaatoSdkRepository.b(
                    target as Consumer<Exception?>?,
                    errorDescription
                )
            }

            else -> {
                // Reached for code 25 and for any other code outside 0 to 24; argument must be a
                // String.
                val handler = target as MessageHandler
                val json = argument as String
                MessageHandler.handleMessage(handler, json)
            }
        }
    }

}
