/*
 * Runs one action chosen by kind, casting target and argument to the types that kind expects. Most
 * kinds pass both values unchanged to a static helper on an SDK or media class. The others do
 * their work here: starting playback of a URI on a controller's player, updating an observable
 * value, passing a cancellation from one future to another, running a network call and feeding its
 * callback, registering a JavaScript interface, and building a bid from a GAM interstitial. A kind
 * whose values have the wrong types fails with ClassCastException inside run. Nothing is kept
 * between runs.
 */
package peldero

import android.content.Context
import android.media.metrics.TrackChangeEvent
import android.net.Uri
import android.view.View

import androidx.media3.exoplayer.drm.OfflineLicenseHelper

import com.amazon.device.ads.DTBAdMRAIDController
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.impl.sdk.q_2
import com.applovin.sdk.AppLovinAdLoadListener
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.chartboost.sdk.impl.m_2
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.inmobi.ads.AdMetaInfo
import com.inmobi.media.C1
import com.inmobi.media.N3
import com.inmobi.media.Q7
import com.ironsource.e7_2
import com.ironsource.fm_2
import com.ironsource.hm_2
import com.ironsource.lj_2
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.ml_2
import com.ironsource.tr_2
import com.ironsource.wm_2
import com.ironsource.x5_2
import com.ironsource.xw_2
import com.ironsource.zj_2
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.network.Callback
import com.smaato.sdk.core.network.Response
import com.smaato.sdk.core.util.fi.Consumer
import com.unity3d.ironsourceads.rewarded.RewardedAd
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayAdSize
import com.unity3d.mediation.LevelPlayInitListener

import io.bidmachine.protobuf.Waterfall

import java.io.IOException
import java.util.LinkedHashMap

import ads.adapter.BaseAdAdapter
import audio.AudioSinkListenerProxy
import ads5.AdViewContainer
import common.ObservableValue
import common.Platform
import errors.AdErrorInfo
import gam.GamInterstitialLoader
import gam.PriceReader
import icons.PromoHost
import media.AdPlayer
import metrics.PlaybackMetricsListener
import results.Result
import waterfall.AdHandle
import waterfall.BidResponse
import web.AdWebView

/**
 * kind selects the branch in run; the types of target and argument depend on it, and argument may
 * be null only where its branch accepts null.
 */
class AdDispatchTask(val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                target as AdController
                argument as Uri
                try {
                    // A null handle from obtainPlayer skips playback entirely, with no error
                    // reported.
                    val handle = target.obtainPlayer()
                    if (handle != null) {
                        val player = handle as AdPlayer
                        try {
                            player.setSource(argument)
                            player.source = argument
                        } catch (e: Exception) {
                            // a failed source update is ignored; preparing still runs
                        }
                        // A failed prepare is turned into a Result and sent to the controller
                        // through the player's callback, but only if the player is not yet
                        // released and a callback is set.
                        try {
                            player.prepare()
                        } catch (e: Exception) {
                            val error = Result.fromThrowable(e)
                            if (!player.released.get()) {
                                val callback: AdController.PlayerCallback? = player.callback
                                if (callback != null) {
                                    callback.`this$0`.notifyError(error)
                                }
                            }
                        }
                    }
                } catch (error: Throwable) {
                    // Any other failure, for example one thrown by obtainPlayer, is both reported
                    // to PromoHost and passed to the controller.
                    PromoHost.reportError(error)
                    target.notifyError(Result.fromThrowable(error))
                }
            }
            1 -> {
                // Kinds 1, 3 to 6, 9 to 17 and 20 to 22 just forward target and argument to a
                // static helper, so their behaviour lives in those helpers.
                OfflineLicenseHelper.b(target as OfflineLicenseHelper, argument as SettableFuture<*>)
            }
            2 -> {
                target as ObservableValue
                val previous = target.value
                target.value = argument
                // The comparison uses equals, so storing 5 over 5, or null over null, updates
                // nothing visible and fires no onChanged, while 5 over 6 reports (6, 5).
                if (previous != argument) {
                    target.observer.onChanged(previous, argument)
                }
            }
            3 -> {
                DTBAdMRAIDController.b(target as DTBAdMRAIDController, argument as String)
            }
            4 -> {
                AppLovinAdServiceImpl.f(target as AppLovinAdLoadListener, argument as com.applovin.impl.sdk.ad.b_2)
            }
            5 -> {
                com.applovin.impl.sdk.j_2.c(target as com.applovin.impl.sdk.j_2, argument as AppLovinSdkInitializationConfiguration)
            }
            6 -> {
                q_2.e(target as q_2, argument as List<*>)
            }
            7 -> {
                target as DrmSessionEventListener.EventDispatcher
                argument as DrmSessionEventListener
                // The removal is reported to the listener with the window index and media period
                // id held by the dispatcher.
                argument.onDrmKeysRemoved(target.windowIndex, target.mediaPeriodId)
            }

            8 -> {
                val sdkInt = Util.SDK_INT
                target as SettableFuture<*>
                // Cancellation is passed on only when target is already cancelled, and with
                // mayInterruptIfRunning false; otherwise argument is left as it is.
                if (target.isCancelled) {
                    argument as ListenableFuture<*>
                    argument.cancel(false)

                }

            }
            9 -> {
                target as IronSourceError
                argument as e7_2
                e7_2.b(target, argument)
            }
            10 -> {
                target as hm_2
                argument as LevelPlayAdInfo
                hm_2.o(target, argument)
            }
            11 -> {
                target as lj_2
                argument as zj_2
                lj_2.c(target, argument)
            }
            12 -> {
                target as ml_2
                argument as LevelPlayAdSize
                ml_2.k(target, argument)
            }
            13 -> {
                target as RewardedAd
                argument as tr_2
                tr_2.b(target, argument)
            }
            14 -> {
                target as LevelPlayInitListener
                argument as fm_2
                wm_2.e(target, argument)
            }
            15 -> {
                x5_2.L(target as x5_2, argument as xw_2)
            }
            16 -> {
                SmaatoSdkRepository.p(target as Consumer<*>, argument as Throwable)
            }
            17 -> {
                m_2.a(target as m_2, argument as View)
            }
            18 -> {
                argument as TrackChangeEvent
                (target as PlaybackMetricsListener).playbackSession.reportTrackChangeEvent(argument)
            }
            19 -> {
                target as AudioSinkListenerProxy
                val sdkInt = Platform.sdkInt
                val sinkListener: io.bidmachine.media3.exoplayer.d_2.a_2 = target.sinkListener
                // The exception is passed on as an audio sink error through the outer object of
                // the proxy's sink listener.
                sinkListener.`this$0`.s.onAudioSinkError(argument as Exception)
            }
            20 -> {
                C1.b(target as C1, argument as AdMetaInfo)
            }
            21 -> {
                val context = argument as Context
                N3.a(target as LinkedHashMap<*, *>, context)
            }

            22 -> {
                Q7.a(target, argument as Q7)
            }
            23 -> {
                target as BaseAdAdapter
                // The error is dispatched before cleanup runs, so the dispatcher still sees the
                // adapter as it was.
                target.callbackDispatcher.dispatchError(target, argument as AdErrorInfo)
                target.cleanup()
            }
            24 -> {
                argument as Callback
                target as com.smaato.sdk.core.network.f_2
                try {
                    // The call runs synchronously on the thread running this task.
                    val response: Response = target.call()
                    try {
                        argument.onResponse(target, response)
                    } catch (error: Throwable) {
                        // If onResponse throws, the response is still closed, any close failure is
                        // attached as suppressed, and the original error is rethrown into the
                        // outer handler.
                        try {
                            response.close()
                        } catch (closeError: Throwable) {
                            error.addSuppressed(closeError)
                        }
                        throw error
                    }
                    response.close()
                } catch (iex: Exception) {
                    // report the first IOException found in the cause chain
                    var cause: Throwable? = iex
                    // Walks the cause chain until it finds an IOException or reaches the end; for
                    // a RuntimeException wrapping IOException("timeout"), onFailure receives that
                    // IOException.
                    while (cause != null) {
                        if (cause is IOException) {
                            break
                        }
                        cause =
                            cause.cause
                    }
                    // A chain with no IOException is reported as a new IOException wrapping
                    // "Unknown Error". Only Exception is caught, so an Error thrown by the call
                    // propagates out of run.
                    argument.onFailure(
                        target,
                        if (cause is IOException) cause else IOException(Throwable("Unknown Error"))
                    )
                }
            }
            25 -> {
                target as AdViewContainer
                argument as AdWebView
                // Exposes the container to page scripts under the name ImaNativePlugin; on
                // Android, scripts can call only the methods marked with @JavascriptInterface.
                argument.addJavascriptInterface(target, "ImaNativePlugin")
            }
            else -> {
                // Every kind outside 0 to 25 ends up here, so an unexpected kind is cast as a GAM
                // load listener.
                target as GamInterstitialLoader.LoadListener
                val ad: InterstitialAd? = argument as AdManagerInterstitialAd?
                val bid: BidResponse?
                if (ad == null) {
                    // A null ad still goes through updateBid and onBidReady, with a null bid.
                    bid = null
                } else {
                    val price: Waterfall.Result.EstimatedPrice = PriceReader.readPrice(
                        ad,
                        arrayOf("zzc", "zza", "a", "a", "k", "ae")
                    )
                    // The price comes from PriceReader given a fixed array of names. The response
                    // info is asserted non-null, so an ad without one throws NullPointerException
                    // here.
                    bid = BidResponse(price, ad.responseInfo!!.toString())
                }
                val handle: AdHandle = target.handle
                // The handle is updated before the callback, so onBidReady receives a handle that
                // already holds this bid.
                handle.updateBid(bid)
                target.callback.onBidReady(handle, bid)
            }

        }
    }
}
