/*
 * Packs many deferred actions into one Runnable class, so work can be posted to an executor or
 * handler without a separate class per action. The constructor stores a selector, a target and an
 * argument. run() uses the selector to cast both objects and call the matching handler. Selectors
 * 0 to 27 each have a branch, and any other value falls to the SourceStore branch. The target and
 * argument must match the types the chosen branch expects, or run() throws ClassCastException.
 */
package androidx.media3.exoplayer.audio

import adpayload.AdPayload
import android.app.Activity
import android.graphics.Bitmap
import androidx.media3.common.q0_2
import androidx.media3.common.text.Cue
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ads.AdsMediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import com.applovin.impl.l2_2
import com.applovin.impl.mediation.g_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAd
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener
import com.applovin.impl.t2_2
import com.applovin.sdk.AppLovinPostbackListener
import com.google.android.exoplayer2.offline.DownloadHelper
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.media.Ic
import com.inmobi.media.Ka
import com.inmobi.media.Mc
import com.inmobi.media.Q0
import com.inmobi.media.f5_2
import com.inmobi.media.rc_2
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.ml_2
import com.ironsource.pr_2
import com.ironsource.qm
import com.ironsource.sm_2
import com.smaato.sdk.core.appbgdetection.AppBackgroundAwareHandler
import com.smaato.sdk.core.linkhandler.LinkHandler
import com.smaato.sdk.core.mvvm.model.AdResponse
import com.smaato.sdk.core.mvvm.repository.SmaatoSdkRepository
import com.smaato.sdk.core.util.Threads
import com.smaato.sdk.core.util.fi.Consumer
import com.unity3d.mediation.LevelPlayAdInfo
import com.vungle.ads.b0_2
import com.ysocorp.ysonetwork.webview.YNWebToAndroid
import controller.PlaybackController
import creatives.Creative
import decoder.FrameRenderer
import errors.AdError2
import app.event.SourceEvent
import executor.SequentialExecutor
import frames.DecodedFrame
import platform.PlatformInfo
import app.playback.PlayerHost
import rtbadapter.RtbAdapter
import session.PlaybackSession
import source.SourceStore
import java.io.IOException
import java.util.concurrent.atomic.AtomicBoolean

/** Runnable whose [kind] selects the action performed on [target] with [argument]. */
class SwitchRunnable(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {

    override fun run() {
        when (kind) {
            // Kinds 0 to 6 and 9 to 13 only unpack the pair and pass both to a static handler; the
            // casts fix which types each kind accepts.
            0 -> DefaultAudioSink.a(target as AudioSink.Listener, argument as AudioSink.AudioTrackConfig)
            1 -> AdsMediaSource.c(target as AdsMediaSource, argument as q0_2)
            2 -> BasePreloadManager.b(target as BasePreloadManager, argument as MediaSource)
            3 -> l2_2.k(target as AppLovinPostbackListener, argument as String)
            4 -> l2_2.n(target as AppLovinNativeAdEventListener, argument as AppLovinNativeAd)
            5 -> com.applovin.impl.mediation.b_2.a(target as com.applovin.impl.mediation.b_2, argument as t2_2)
            6 -> g_2.p(target as g_2, argument as Runnable)
            7 -> {
                val downloadHelper = target as DownloadHelper
                // checkNotNull throws if the helper has no callback set, so an error posted
                // without a callback fails here.
                val callback = Assertions.checkNotNull(downloadHelper.i)
                val error = argument as IOException
                callback.onPrepareError(downloadHelper, error)
            }
            8 -> {
                val dispatcher = target as VideoRendererEventListener.EventDispatcher
                // castNonNull does no runtime check; it only marks the value as non-null for the
                // type checker.
                val emitter = Util.castNonNull(dispatcher.b)
                emitter.onVideoCodecError(argument as Exception)
            }
            9 -> ml_2.s(target as LevelPlayAdInfo, argument as ml_2)
            10 -> pr_2.i(target as pr_2, argument as IronSourceError)
            11 -> qm.f(target as qm, argument as sm_2)
            12 -> LinkHandler.a(target as LinkHandler, argument as List<*>)
            13 -> SmaatoSdkRepository.g(target as Consumer<*>, argument as AdResponse)
            14 -> {
                // The flag is passed by reference, so Threads.a sees changes other threads make to
                // it after this task was posted.
                val cancelled = argument as AtomicBoolean
                Threads.a(target as Runnable, cancelled)
            }
            15 -> com.vungle.ads.internal.m_2.a(target as b0_2, argument as AdPayload)
            16 -> YNWebToAndroid.g(target as YNWebToAndroid, argument as String)
            17 -> {
                // A response on the winning context is reported as error code 7 with the
                // response's margin, code and message. Otherwise the context must pass the g_2.r
                // check against the adapter before rendering. When the check passes but there is
                // no renderer, code 9 is reported; when the check fails, code 7 is reported.
                val adapter = target as RtbAdapter
                val rtbWinningContext = adapter.winningContext
                val rtbResponse = rtbWinningContext?.response
                if (rtbResponse != null) {
                    val errorCode = rtbResponse.errorCode
                    val errorMessage = rtbResponse.errorMessage
                    val margin = rtbResponse.margin
                    adapter.runWithEvent(AdError2(7, margin, errorCode, errorMessage))
                } else {
                    if (kotlin.jvm.internal.g_2.r(rtbWinningContext, adapter)) {
                        val rendererController = adapter.renderer
                        if (rendererController != null) {
                            // Only this path reads the argument, so it needs to be an Activity
                            // only when rendering is reached.
                            rendererController.load(rtbWinningContext, argument as Activity, adapter)
                        } else {
                            adapter.runWithEvent(AdError2(9, "O7InventoryRendererAdapter already cleaned up"))
                        }
                    } else {
                        adapter.runWithEvent(AdError2(7, "Rtb winning context is null"))
                    }
                }
            }
            18 -> {
                val postRunnable = argument as Runnable
                val dispatchedRunnable = target as SequentialExecutor.Task
                // The finally block makes the executor move to its next task even if this one
                // throws, so one failing task cannot stall the queue; the exception still
                // propagates.
                try {
                    postRunnable.run()
                } finally {
                    dispatchedRunnable.scheduleNext()
                }
            }
            19 -> {
                val outputBufferRenderer = target as FrameRenderer
                val outputBuffer = argument as DecodedFrame
                // takes the frame's monitor once before handing it on
                synchronized(outputBuffer) {
                }
                val decoderInputBufferListener = outputBufferRenderer.listener
                // static read kept for its class-initialisation side effect
                PlatformInfo.sdkLevel
                val owner = decoderInputBufferListener.`this$0`
                // The frame goes to the instance that encloses the renderer's listener, reached
                // through its outer-instance reference.
                owner.s.k(outputBuffer)
            }
            20 -> {
                val progressLayer = target as io.bidmachine.media3.ui.d_2
                io.bidmachine.media3.ui.d_2.a(progressLayer, argument as Bitmap)
            }
            21 -> {
                val coroutineTask = target as Ic
                val result = argument
                Ic.a(coroutineTask, result)
            }
            22 -> {
                val adUnitController = target as Mc
                val response = argument as InMobiAdRequestStatus
                Mc.b(adUnitController, response)
            }
            23 -> {
                val gifView = target as Q0
                val callback = argument as rc_2
                Q0.a(gifView, callback)
            }
            24 -> {
                val networkController = target as f5_2
                val callback = argument as Ka
                com.inmobi.media.s_2.b(networkController, callback)
            }
            25 -> {
                val liveState = target as AppBackgroundAwareHandler
                val runnable = argument as Runnable
                AppBackgroundAwareHandler.b(liveState, runnable)
            }
            26 -> {
                val context = target as PlayerHost
                val subtitleView = context.subtitleView
                // The cues are dropped when the host has no subtitle view. The list cast is
                // unchecked, so a wrong element type fails only when the view reads an element.
                subtitleView?.setCues(argument as List<Cue>)
            }
            27 -> {
                val session = target as PlaybackSession
                val callback = session.callback
                val source = callback
                // Nothing happens when the session has no callback; a callback that is not a
                // SessionCallback throws ClassCastException.
                if (source != null) {
                    val sessionCallback = source as PlaybackController.SessionCallback
                    sessionCallback.owner.onCreative(argument as Creative)
                }
            }
            else -> {
                // Handles every selector not matched above, so an unexpected kind ends up here and
                // must carry a SourceStore and a SourceEvent.
                val store = target as SourceStore
                val event = argument as SourceEvent
                store.handleEvent(event)
            }
        }
    }

}
