/*
 * Runs one of 29 posted actions chosen by t, mostly forwarding the captured target and argument to
 * a static helper or listener on the thread that runs this Runnable. Two branches keep their logic
 * in private helpers. Audio-track release shares a pending-release counter and executor on the
 * legacy DefaultAudioSink, guarded by its e0 lock. Message delivery wraps a handler call in
 * cleanup and error handling. The final branch drains an impression tracker's pending offers under
 * that list's own lock.
 */
package androidx.media3.exoplayer.audio

import aderrors.AdLoadError

import admob.AdMobLoader

import ads.BannerAd

import android.app.Activity
import android.graphics.SurfaceTexture
import android.media.AudioTrack
import android.net.Uri
import android.view.View
import android.widget.ImageView

import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView

import audioevents.AudioDecoderEvents

import com.amazon.aps.shared.util.ApsAsyncUtil
import com.amazon.device.ads.DTBAdMRAIDBannerController
import com.applovin.impl.mediation.MaxErrorImpl
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.impl.t2_2
import com.applovin.impl.t5_2
import com.applovin.sdk.AppLovinSdk
import com.google.android.exoplayer2.audio.DefaultAudioSink as LegacyDefaultAudioSink
import com.google.android.exoplayer2.util.ConditionVariable
import com.google.android.exoplayer2.util.NetworkTypeObserver
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.LoadAdError
import com.inmobi.media.I0
import com.inmobi.media.P7
import com.inmobi.media.Q0
import com.inmobi.media.d9_2
import com.inmobi.media.q8_2
import com.inmobi.media.t8
import com.ironsource.an_2
import com.ironsource.hm_2
import com.ironsource.ld
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.testSuite.TestSuiteActivity
import com.ironsource.ml_2
import com.ironsource.mv_2
import com.ixtenix.felis.ixbenia.data.GWOfferData
import com.ixtenix.felis.ixbenia.utils.GWImpression
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener

import errors.AdFailure

import ixbenia.ImpressionTracker

import logging.Logger

import playbackerrors.PlaybackFailure

import playerui.PlayerSession
import app.player.ui.PlayerViewModel
import playerui.PlayerViewModelTask

import app.event.QualityEvent

import qualitytracking.QualityTracker

import screens.ScreenNavigator

/** Runnable whose body is selected by [t]; [target] and [argument] are the captured values. */
class TaskRunner(
    @JvmField val t: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    /**
     * Flushes and releases the track, then in finally opens the condition, so threads waiting on
     * it resume even if flush or release throws.
     */
    private fun releaseAudioTrack() {
        val audioTrack = target as AudioTrack
        val releasedCondition = argument as ConditionVariable
        try {
            audioTrack.flush()
            audioTrack.release()
        } finally {
            releasedCondition.open()
            // The shared release executor is shut down once no release is pending.
            synchronized(LegacyDefaultAudioSink.e0) {
                // The count changes only under e0, so concurrent releases each subtract once; with
                // g0 at 2, the first finish leaves 1 and the second reaches 0 and shuts the
                // executor down.
                if (--LegacyDefaultAudioSink.g0 == 0) {
                    LegacyDefaultAudioSink.f0.shutdown()
                    // Clears the field so it no longer refers to the executor that was just shut
                    // down.
                    LegacyDefaultAudioSink.f0 = null
                }
            }
        }
    }

    /**
     * Briefly takes the message's monitor, then passes fields c and d to handler a.
     */
    private fun deliverMessage() {
        val message = argument as io.bidmachine.media3.exoplayer.PlayerMessage
        try {
            synchronized(message) {}
            try {
                message.a.handleMessage(message.c, message.d)
            } finally {
                // In finally, a(true) is called whether or not the handler threw.
                message.a(true)
            }
        } catch (e: PlaybackFailure) {
            Logger.error("Unexpected error delivering message on external thread.", e)
            throw RuntimeException(e)
        }
    }

    /**
     * Casts follow each branch's expected types; nullable casts pass null on to the helper, and
     * non-null casts throw when target or argument is null.
     */
    override fun run() {
        when (t) {
            0 -> AudioRendererEventListener.EventDispatcher.g(target as AudioRendererEventListener.EventDispatcher?, argument as Exception?)
            1 -> DrmSessionEventListener.EventDispatcher.f(target as DrmSessionEventListener.EventDispatcher?, argument as DrmSessionEventListener?)
            2 -> SphericalGLSurfaceView.b(target as SphericalGLSurfaceView?, argument as SurfaceTexture?)
            // Does not act right away; it posts a new PlayerViewModelTask with t 0 to the
            // session's dispatcher, so the view model work runs later on that dispatcher.
            3 -> {
                val viewModel = target as PlayerViewModel
                (argument as PlayerSession).dispatcher.post(PlayerViewModelTask(viewModel, 0))
            }
            4 -> ApsAsyncUtil.c(target as ApsAsyncUtil.ApsReturnRunnable?, argument as ApsAsyncUtil.ApsExecutionListener?)
            5 -> DTBAdMRAIDBannerController.u(target as DTBAdMRAIDBannerController?, argument as View?)
            6 -> MaxFullscreenAdImpl.b_2.f(target as MaxFullscreenAdImpl.b_2?, argument as t2_2?)
            7 -> com.applovin.impl.sdk.j_2.b(target as com.applovin.impl.sdk.j_2?, argument as AppLovinSdk.SdkInitializationListener?)
            8 -> {
                val imageView = target as ImageView?
                ImageViewUtils.e(argument as Uri?, imageView)
            }
            9 -> {
                val error = argument as MaxErrorImpl?
                t5_2.i(target as t5_2?, error)
            }
            10 -> releaseAudioTrack()
            // Reads the network type when the task runs, not when it was posted, and hands that
            // value to the listener.
            11 -> {
                val networkType = (target as NetworkTypeObserver).networkType
                (argument as NetworkTypeObserver.Listener).onNetworkTypeChanged(networkType)
            }
            // castNonNull only changes the static type of the dispatcher's b; the decoder name
            // from argument is forwarded as is.
            12 -> Util.castNonNull((target as VideoRendererEventListener.EventDispatcher).b)
                .onVideoDecoderReleased(argument as String)
            13 -> an_2.a(target as an_2?, argument as String?)
            14 -> hm_2.m(target as hm_2?, argument as LevelPlayAdInfo?)
            15 -> ld.b(target as ld?, argument as LevelPlayAdInfo?)
            16 -> ml_2.c(target as ml_2?, argument as LevelPlayBannerAdViewListener?)
            17 -> mv_2.c(target as TestSuiteActivity?, argument as LevelPlayBannerAdView?)
            18 -> CommonInitAwaitingGetHeaderBiddingToken.a(target as CommonInitAwaitingGetHeaderBiddingToken?, argument as String?)
            19 -> deliverMessage()
            20 -> {
                val events = target as AudioDecoderEvents
                // Reaches the audio listener through callbacks.this$0 and reports the decoder name
                // held in argument.
                events.callbacks.`this$0`.audioListener.onAudioDecoderReleased(argument as String?)
            }
            21 -> I0.a(target as P7?, argument as Q0?)
            22 -> d9_2.a(target as q8_2?, argument as t8?)
            23 -> LevelPlayNativeAd.e(target as LevelPlayNativeAd?, argument as IronSourceError?)
            24 -> {
                val bannerAd = target as BannerAd
                val error = argument as AdLoadError
                val listener = bannerAd.listener
                // A banner without a listener drops the load error silently.
                if (listener != null) {
                    listener.onAdFailToLoad(bannerAd, error)
                }
            }
            25 -> (target as QualityTracker).onQualityEvent(argument as QualityEvent)
            // Target is not used; only the activity and the constant 2 are passed on.
            26 -> ScreenNavigator.show(argument as Activity, 2)
            27 -> {
                val loadListener = target as AdMobLoader.LoadListener
                val loadError: AdError = argument as LoadAdError
                // Wraps the AdMob error code and message in an AdFailure of category LOAD_ERROR
                // and returns it through the result callback along with the adapter.
                val failure = AdFailure(AdFailure.LOAD_ERROR, loadError.code, loadError.message)
                loadListener.resultCallback.onResult(loadListener.adapter, failure)
            }
            else -> {
                // Any t not matched above lands here, so target must be an ImpressionTracker for
                // those values.
                val tracker = target as ImpressionTracker
                val source = argument as String?
                val offers = synchronized(tracker.pendingOffers) {
                    // Copies and clears under the list's lock, so each offer taken into this batch
                    // is removed in the same locked step; reporting then runs outside the lock.
                    val copy = ArrayList<GWOfferData>(tracker.pendingOffers)
                    tracker.pendingOffers.clear()
                    copy
                }
                // With three pending offers, three GWImpression objects are built from signature,
                // payload, id, row and column and sent in one call; an empty list sends nothing.
                if (offers.size > 0) {
                    val impressions = ArrayList<GWImpression>()
                    for (offer in offers) {
                        impressions.add(GWImpression(offer.signature, offer.payload, offer.id,
                            offer.rowIdx, offer.colIdx))
                    }
                    ImpressionTracker.reportImpressions(source, impressions)
                }
            }
        }
    }
}
