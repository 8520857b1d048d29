/*
 * Hosts a VideoPlayer inside a layout and adapts it to the IMA SDK's VideoAdPlayer interface, so
 * an AdsManager can load, play, pause and stop ad media on it. onFinishInflate builds that
 * adapter, starts a main-thread coroutine that polls ad progress every 200 ms for every registered
 * SDK callback, and routes the player's own events to those callbacks while an ad plays, or to
 * ResultReceiver codes before that (0 loaded, 1 load failed). The hosting screen drives playback
 * through resume and close. close either dismisses a finished ad or tears down the player, the ads
 * manager and the shared coroutine scope.
 */
package com.ixtenix.inventory.renderer2.vast

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.FriendlyObstructionPurpose
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.ixtenix.inventory.renderer2.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer2.common.RendererSettings
import com.ixtenix.talkingtomtimerush.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

import progress.ExoPlayerWrapper
import result.putError
import unnamed.LoggerProvider

import java.util.Objects

import kotlin.math.roundToInt

/**
 * The (Context, AttributeSet) constructor lets layout inflation create this view; its child views
 * are looked up only later, in onFinishInflate.
 */
class VideoPlayerWithAdPlayback(
    context: Context?,
    attributeSet: AttributeSet?
) : RelativeLayout(context, attributeSet) {

    companion object {
        const val DEFAULT_FLAGS = 0
    }

    // video player/sdk instances
    private lateinit var videoPlayer: VideoPlayer
    private lateinit var adUiContainer: ViewGroup
    private lateinit var videoAdPlayer: VideoAdPlayer
    private var adsManager: AdsManager? = null
    private lateinit var adDisplayController: AdDisplayContainer
    private var contentProgressProvider: ContentProgressProvider? = null

    //reference to activity that renders this
    lateinit var playerActivity: Activity

    // ad progress info
    val adProgressPercentage: Int
        get() = (videoAdPlayer.adProgress.currentTimeMs * 100f / videoAdPlayer.adProgress.durationMs).roundToInt()

    // general video player info
    private var playRequested = false
    /**
     * Stays false from each loadAd until the first playAd, and decides whether player events go to
     * the SDK callbacks or to the result receiver.
     */
    private var adPlaying = false
    private var resultReceiver: ResultReceiver? = null
    /**
     * Replaced by every loadAd and handed back to each SDK callback so it knows which ad an event
     * belongs to.
     */
    private lateinit var adMediaInfo: AdMediaInfo

    private var adProgressBar: ProgressBar? = null
    private var loadingProgressBar: ProgressBar? = null

    //view layer
    private var dismissed = false
    private var dismissCallback: (() -> Unit)? = null
    /**
     * Together with dismissed this picks the branch in close: true here and dismissed false means
     * a dismiss, anything else means a full teardown.
     */
    private var adFinished = false
    private var paused = false

    /**
     * Runs on the main thread, so progress polling and callback dispatch happen on the UI thread;
     * close cancels it for good, and nothing launched here runs after that.
     */
    private val coroutineScope = CoroutineScope(Dispatchers.Main)
    /**
     * Must be assigned before close reaches its dismiss branch, where it is invoked with null.
     */
    lateinit var dismissHandler: (((() -> Unit)?) -> Unit)

    /**
     * Holds the SDK callbacks registered through addCallback; every ad event and progress tick is
     * forwarded to each entry in insertion order.
     */
    private val peldeRo: MutableList<VideoAdPlayer.VideoAdPlayerCallback> = ArrayList(1)

    private lateinit var rendererSettings: RendererSettings

    private var coroutineJob: Job? = null


    init {
        rendererSettings = RendererSettings()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        adPlaying = false

        // These casts throw if the layout lacks either id or holds a different view type there.
        videoPlayer = rootView.findViewById<View>(R.id.videoPlayer) as VideoPlayer
        adUiContainer = rootView.findViewById<View>(R.id.adUiContainer) as ViewGroup

        // ad player callbacks
        videoAdPlayer = object : VideoAdPlayer {

            override fun addCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
                peldeRo.add(videoAdPlayerCallback)
            }

            // Reports a real position only while an ad is playing and the player knows a positive
            // duration, e.g. 4000 of 15000 ms; otherwise the SDK's not-ready value.
            override fun getAdProgress(): VideoProgressUpdate {
                return when {
                    adPlaying ->
                        when {
                            videoPlayer.duration() > 0 -> VideoProgressUpdate(
                                videoPlayer.getPosition(),
                                videoPlayer.duration()
                            )
                            else -> VideoProgressUpdate.VIDEO_TIME_NOT_READY
                        }
                    else -> VideoProgressUpdate.VIDEO_TIME_NOT_READY
                }
            }

            override fun getVolume(): Int {
                return videoPlayer.getVolume()
            }

            // Resetting adPlaying makes the next playAd start this new media instead of resuming
            // the previous one, and lets onPrepared report a successful load.
            override fun loadAd(info: AdMediaInfo, api: AdPodInfo) {
                adMediaInfo = info
                adPlaying = false
                videoPlayer.setVideoPath(info.url)
            }

            override fun pauseAd(info: AdMediaInfo) {
                videoPlayer.pause()
            }

            // The first call after loadAd starts playback; any later call, such as after pauseAd,
            // resumes it.
            override fun playAd(info: AdMediaInfo) {
                if (adPlaying) {
                    videoPlayer.resume()
                } else {
                    adPlaying = true
                    videoPlayer.play()
                }
            }

            override fun release() {
                //no implementation
            }

            override fun removeCallback(videoAdPlayerCallback: VideoAdPlayer.VideoAdPlayerCallback) {
                peldeRo.remove(videoAdPlayerCallback)
            }

            override fun stopAd(info: AdMediaInfo) {
                videoPlayer.stop()
            }
        }

        // The content progress provider is built on the main scope with this view passed in.
        coroutineScope.launch {
            contentProgressProvider = ExoPlayerWrapper(this@VideoPlayerWithAdPlayback)
        }
        // Polling starts before any ad is loaded, hence the isInitialized check; collectLatest
        // lets a slow callback pass be dropped when the next update arrives.
        coroutineScope.launch {
            adProgress().collectLatest { contentTimeUpdate ->
                if (::adMediaInfo.isInitialized) {
                    peldeRo.forEach { callback ->
                        callback.onAdProgress(adMediaInfo, contentTimeUpdate)
                    }
                }
            }
        }

        videoPlayer.setListener(object : VideoPlayer.VastPlayerCallback {

            // Fires code 0 only while no ad is playing, i.e. when loaded media becomes ready
            // before playAd.
            override fun onPrepared() {
                if (!adPlaying) {
                    // result code 0: loaded
                    resultReceiver?.send(
                        0,
                        null
                    )
                }
            }
            // A stop during an ad is reported to the SDK as the ad having ended.
            override fun onStopped() {
                if (adPlaying) {
                    peldeRo.forEach { it.onEnded(adMediaInfo) }
                }
            }
            // Completion means the ad ended if one was playing, and the content completed
            // otherwise.
            override fun onComplete() {
                if (adPlaying) {
                    peldeRo.forEach { it.onEnded(adMediaInfo) }
                } else {
                    peldeRo.forEach { it.onContentComplete() }
                }
            }

            // Failures during playback go to the SDK; failures before playback go to the receiver
            // as code 1 with the error packed into a Bundle.
            override fun onError(errorCode: String, errorMessage: String) {
                if (adPlaying) {
                    peldeRo.forEach { it.onError(adMediaInfo) }
                } else {
                    // result code 1: load failed
                    resultReceiver?.send(
                        1,
                        Bundle().also { it.putError(errorCode, errorMessage) }
                    )
                }
            }
            // Pause and resume from the player are forwarded only while an ad is playing.
            override fun onPause() {
                if (adPlaying) {
                    peldeRo.forEach { it.onPause(adMediaInfo) }
                }
            }

            override fun onResume() {
                if (adPlaying) {
                    peldeRo.forEach { it.onResume(adMediaInfo) }
                }
            }
        })
    }


    // ad player controls
    fun resume() {
        // Set on every call, whatever branch runs below.
        playRequested = true

        // A dismissed but unfinished ad is prepared again and the progress bar is filled to 100
        // instead of starting playback.
        if (dismissed && !adFinished) {
            videoPlayer.prepare()
            setAdProgressBarPercentage(100)
        } else {
            // With no ads manager yet, only the player is told to play; paused decides between
            // resuming the manager and starting it.
            adsManager?.let {
                if (paused) {
                    it.resume()
                } else {
                    it.start()
                }
            }
            // The check lets resume be called before inflation has assigned the player.
            if (::videoPlayer.isInitialized) {
                videoPlayer.play()
            }
            paused = false
        }
    }

    /**
     * Dismisses a finished ad, or otherwise stops playback and releases the player, the ads manager and the scope.
     */
    fun close() {
        // Dismissing a finished ad stops the player but keeps the scope and manager alive; every
        // other call sends code 6 and releases everything.
        when {
            adFinished && !dismissed -> {
                dismissCallback?.invoke()
                dismissed = true
                dismissHandler.invoke(null)
                videoPlayer.stop()
            }
            else -> {
                // result code 6: closed
                resultReceiver?.send(6, null)
                // Unlike resume, this uses the player without checking it is initialized, so close
                // needs onFinishInflate to have run.
                videoPlayer.pause()
                videoPlayer.stop()
                adsManager?.destroy()
                // The hosting activity is finished only when it is a FullscreenRendererActivity.
                if (::playerActivity.isInitialized && playerActivity is FullscreenRendererActivity) {
                    playerActivity.finish()
                }
                // Ends the progress polling loop along with any other work in the scope.
                coroutineScope.cancel()
            }
        }
    }

    // polls the ad player's progress while collected
    private fun adProgress(): Flow<VideoProgressUpdate> = flow {
        // Emits forever; the loop ends only when the collecting coroutine is cancelled, at the
        // delay.
        while (true) {
            emit(videoAdPlayer.adProgress)
            delay(200L)
        }
    }

    private fun eventFlow(
        adsLoader: AdsLoader,
        adsRenderingSettings: AdsRenderingSettings,
        resultReceiver: ResultReceiver?
    ): Flow<AdEvent> = callbackFlow {
        // The trySend result is ignored, so an event is dropped when the channel's buffer is full
        // or the channel is closed.
        val adEventListener = AdEvent.AdEventListener { trySend(it) }
        // Each loaded manager replaces the field, gets the event listener and is initialized with
        // the given rendering settings.
        val adsLoadedListener = AdsLoader.AdsLoadedListener { adsManagerLoadedEvent ->
            adsManager = adsManagerLoadedEvent.adsManager.also {
                it.addAdEventListener(adEventListener)
                it.init(adsRenderingSettings)
            }
        }
        // The error number is sent as a string and a null message as an empty string.
        val adErrorListener = AdErrorEvent.AdErrorListener { adErrorEvent ->
            val error = adErrorEvent.error
            // result code 1: load failed
            resultReceiver?.send(
                1,
                Bundle().also { it.putError(error.errorCodeNumber.toString(), error.message.orEmpty()) }
            )
            // close then sends code 6 through the field's receiver unless it takes the dismiss
            // branch, so one load error can produce code 1 followed by code 6.
            close()
        }
        adsLoader.addAdsLoadedListener(adsLoadedListener)
        adsLoader.addAdErrorListener(adErrorListener)
        // Keeps the flow open until its collector cancels, then unregisters all three listeners so
        // the SDK stops calling into a closed channel.
        awaitClose {
            adsLoader.removeAdsLoadedListener(adsLoadedListener)
            adsLoader.removeAdErrorListener(adErrorListener)
            adsManager?.removeAdEventListener(adEventListener)
        }
    }

    fun setAdProgressBarPercentage(percent: Int) {
        // API 24 and up animates the change; older versions set it directly. Nothing happens
        // without a progress bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            adProgressBar?.setProgress(percent, true)
        } else {
            adProgressBar?.progress = percent
        }
    }

    /**
     * Needs playerActivity and adDisplayController assigned, or lateinit access throws. Each of
     * four overlay views found in the activity is registered with the display container so the SDK
     * treats it as a close or control element. Views that are missing are skipped.
     */
    fun registerFriendlyObstructions() {
        val imaSdkFactory = ImaSdkFactory.getInstance()
        val displayController = adDisplayController
        playerActivity.findViewById<View>(R.id.navidad_main_controls_layout)?.let {
            displayController.registerFriendlyObstruction(
                imaSdkFactory.createFriendlyObstruction(
                    it, FriendlyObstructionPurpose.CLOSE_AD, "Close button layout")
            ).also {
                // Throws a NullPointerException when no logger instance is available, after the
                // obstruction is already registered.
                Objects.requireNonNull(LoggerProvider.getLoggerInstance())
            }
        }
        playerActivity.findViewById<ProgressBar>(R.id.video_progress_bar)?.let {
            displayController.registerFriendlyObstruction(
                imaSdkFactory.createFriendlyObstruction(
                    it, FriendlyObstructionPurpose.VIDEO_CONTROLS, "Progress bar")
            ).also {
                Objects.requireNonNull(LoggerProvider.getLoggerInstance())
            }
        }
        playerActivity.findViewById<AppCompatImageView>(R.id.navidad_close_button)?.let {
            displayController.registerFriendlyObstruction(
                imaSdkFactory.createFriendlyObstruction(
                    it, FriendlyObstructionPurpose.CLOSE_AD, "Close button")
            ).also {
                Objects.requireNonNull(LoggerProvider.getLoggerInstance())
            }
        }
        playerActivity.findViewById<AppCompatImageView>(R.id.navidad_sound_button)?.let {
            displayController.registerFriendlyObstruction(
                imaSdkFactory.createFriendlyObstruction(
                    it, FriendlyObstructionPurpose.VIDEO_CONTROLS, "Mute unmute button")
            ).also {
                Objects.requireNonNull(LoggerProvider.getLoggerInstance())
            }
        }
    }
}
