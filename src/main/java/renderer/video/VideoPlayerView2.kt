/*
 * A full-screen ad view that plays a video with ExoPlayer and can then replace it with an inline
 * MRAID end card. onPreloaded stores the media source, and startPlayback attaches the overlay
 * controls and prepares the player only if such a source exists. pausePlayer and resumePlayer save
 * and restore the position, and showEndCard or closePlayerView release the player.
 * PlayerEventListener and the quartile tracker share this view's state, mainly playPosition, which
 * stays at minus one second until a pause or the end of playback. Each stage reports a VideoEvent
 * through videoPlayer's dispatcher.
 */
package renderer.video

import ads.admob.AdmobLazyFactory
import ads.admob.ResultCallback
import android.app.Activity
import android.opengl.GLSurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.ui.PlayerView
import app.callbacks3.CallbackDispatcher
import app.fullscreen2.CallbackSender
import app.fullscreen2.removeFromParent
import app.overlay.SoundListener
import app.overlay.SoundToggleOverlay
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import com.ixtenix.inventory.renderer2.common.RendererSettings
import com.ixtenix.inventory.renderer.legacy.O7InventoryRendererListener
import et.AdViewBase
import et.CreativeMetadata
import ads.bridge.VideoEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mraid.MraidInventoryRenderer
import mraid.PlacementType2
import vast.VideoEventAdapter
import video.quartile.QuartileTracker
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class VideoPlayerView2(
    context: Activity,
    internal val videoEventDispatcher: VideoEventAdapter,
    private val rendererSettings: RendererSettings,
    internal val mediaSourceLoader: MediaSource2,
    private val resultReceiver: CallbackSender
) : AdViewBase(context), SoundListener {
    private val exoPlayer: ExoPlayer
    private var mediaSource: MediaSource? = null
    private var endCardShown = false
    /**
     * The scope comes from a factory result cast to CoroutineScope. Player release and view
     * removal are both launched in it on the main dispatcher.
     */
    private val scope: CoroutineScope by lazy { AdmobLazyFactory(2).invoke() as CoroutineScope }
    internal val quartileTracker: QuartileTracker by lazy { createQuartileTracker(this) }
    /**
     * Starts false, and onVideoClicked reports clicks only while it is true.
     */
    internal var clickEnabled = false
    private var endCardRenderer: MraidInventoryRenderer? = null
    /**
     * Minus one second means playback has neither been paused nor ended. pausePlayer stores the
     * current position here and the ENDED handler stores the duration, so any non-negative value
     * means playback was interrupted or finished.
     */
    internal var playPosition = (-1).toDuration(DurationUnit.SECONDS)
    internal val isSkipDialogShown = false

    internal val videoPlayer: VideoEventSender by lazy { VideoEventSender(videoEventDispatcher) }
    override val videoNavigation:
            SoundToggleOverlay by lazy { LazyInitializer(this, context, 0).invoke() as SoundToggleOverlay }
    override var endCardView: View? = null
    internal val playerView: PlayerView

    override fun getCreativeMetadataContext(): CreativeMetadata = CreativeMetadata(exoPlayer.duration, exoPlayer.volume)

    /**
     * Registers the progress label and the control container as friendly obstructions, with the
     * container marked as video controls, so measurement does not treat them as covering the ad.
     */
    override fun getFriendlyObstructions(): Map<View, FriendlyObstructionPurpose> = mapOf(
        Pair(
            videoNavigation.progressView,
            FriendlyObstructionPurpose.OTHER
        ),
        Pair(videoNavigation.container, FriendlyObstructionPurpose.VIDEO_CONTROLS)
    )

    init {
        exoPlayer = ExoPlayer.Builder(context).build()
        // Playback starts as soon as startPlayback prepares the player, with no separate play
        // call.
        exoPlayer.playWhenReady = true
        exoPlayer.addListener(PlayerEventListener(this, exoPlayer))

        playerView = PlayerView(context, null).apply {
            player = exoPlayer
            useController = false
            // Touches on the video surface go to a VideoTouchHandler that holds this view.
            setOnTouchListener(VideoTouchHandler(this@VideoPlayerView2))
        }
        val self = this
        // -1 in both dimensions is MATCH_PARENT, so the view fills its parent. -16777216 is opaque
        // black (0xFF000000).
        setLayoutParams(RelativeLayout.LayoutParams(-1, -1))
        self.addView(playerView)
        self.setBackgroundColor(-16777216)
    }

    override fun getAdView(): View = playerView

    internal fun closePlayerView() {
        // VIDEO_CLOSED is sent before cleanup, while the release itself waits for the main
        // dispatcher.
        videoPlayer.videoEventDispatcher.invoke(VideoEvent.VIDEO_CLOSED)
        cleanup()
    }

    internal fun durationMillis(player: ExoPlayer): Duration = player.duration.milliseconds

    // Remaining time counts from the saved position once playback has been paused
    internal fun getVideoLeftSecs(player: ExoPlayer): Int {
        val left = if (playPosition.isNegative())
            player.duration.milliseconds
        else
            player.duration.milliseconds - playPosition
        // inWholeSeconds truncates, so 9900 ms left is shown as 9.
        return left.inWholeSeconds.toInt()
    }

    fun onVideoClicked() {
        if (clickEnabled) {
            videoPlayer.videoEventDispatcher.invoke(VideoEvent.VIDEO_CLICKED)
        }
    }

    /**
     * Muting sets the volume to 0 and unmuting sets it to full volume 1. The matching event is
     * sent before the volume changes.
     */
    override fun onSoundChanged(mute: Boolean) {
        val newVolume = if (mute) {
            videoPlayer.videoEventDispatcher.invoke(VideoEvent.VIDEO_MUTED)
            0f
        } else {
            videoPlayer.videoEventDispatcher.invoke(VideoEvent.VIDEO_UNMUTED)
            1f
        }
        exoPlayer.volume = newVolume
    }

    internal fun cleanup() {
        // The player is stopped and released on the main dispatcher. The tracking cancel and
        // end-card destroy below run at once on the calling thread.
        scope.launch(Dispatchers.Main) {
            exoPlayer.stop()
            exoPlayer.release()
        }
        quartileTracker.trackingJob?.cancel()
        endCardRenderer?.destroy()

        scope.launch(Dispatchers.Main) {
            // The view is removed on the main dispatcher because view hierarchy changes belong on
            // the UI thread.
            removeView(playerView)
        }
    }

    internal fun showEndCard(renderUrl: String) {
        // A second call does nothing. endCardShown also stops resumePlayer from touching the
        // player once it has been released.
        if (endCardShown) return

        val inventoryRendererListener = object : O7InventoryRendererListener {
            override fun onShown() {
                videoPlayer.videoEventDispatcher.invoke(VideoEvent.VIDEO_END_CARD_SHOW)
            }

            override fun onCompleted() {}
            override fun onClicked() {
                videoPlayer.videoEventDispatcher.invoke(VideoEvent.VIDEO_END_CARD_CLICK)
            }

            override fun onClosed() {
                videoPlayer.videoEventDispatcher.invoke(VideoEvent.VIDEO_END_CARD_CLOSE)
            }
            override fun onClosedWithError(
                errorCode: String,
                errorMessage: String?
            ) {
                videoPlayer.videoEventDispatcher.invoke(VideoEvent.VIDEO_END_CARD_CLOSE)
            }

            override fun onLoadFailed(error: String) {}
            override fun onShowFailed(error: String) {}
            override fun onLoaded() {}
        }

        // The renderer loads renderUrl inline in this activity. Its listener maps the end card's
        // shown, clicked and closed callbacks to end-card events, and reports a close after an
        // error the same as a normal close.
        endCardRenderer = MraidInventoryRenderer(
            scope, PlacementType2.INLINE, rendererSettings, inventoryRendererListener
        )
            .apply { load(getContext() as Activity, renderUrl) }
        endCardShown = true
        // The video surface is painted opaque black before the end card view is added on top of
        // it.
        playerView.getVideoSurfaceView()?.setBackgroundColor(-16777216)

        // The player is released here as in cleanup, so after an end card it cannot play again.
        scope.launch(Dispatchers.Main) {
            exoPlayer.stop()
            exoPlayer.release()
        }
        quartileTracker.trackingJob?.cancel()

        // If show returns null, no view is added and endCardView stays null.
        endCardView = endCardRenderer?.show(this.getContext() as Activity)
            ?.apply { setLayoutParams(RelativeLayout.LayoutParams(-1, -1)) }

        endCardView?.let { addView(it) }
    }

    internal fun pausePlayer() {
        // Pausing acts only while playback is wanted and has not ended; after ENDED, playPosition
        // equals the duration and fails the second test. Before the first pause playPosition is -1
        // s, which is below a known duration.
        if (exoPlayer.playWhenReady && playPosition < exoPlayer.duration.milliseconds) {
            (playerView.videoSurfaceView as? GLSurfaceView)?.onPause()
            // Saving the position makes playPosition non-negative. That stops the listener from
            // sending start events on a later READY and makes the remaining-time label count from
            // here.
            playPosition = exoPlayer.currentPosition.milliseconds
            exoPlayer.playWhenReady = false
            videoPlayer.videoEventDispatcher.invoke(VideoEvent.VIDEO_PAUSED)
            quartileTracker.trackingJob?.cancel()
        }
    }

    internal fun resumePlayer() {
        // Resuming needs no end card and a saved position strictly between zero and the duration.
        // A view that was never paused (-1 s), or was paused at exactly 0, is not resumed. For
        // example, a view paused at 12000 ms of 30000 ms seeks to 12000, plays and restarts
        // tracking.
        if (!endCardShown && playPosition > Duration.ZERO && playPosition < exoPlayer.duration.milliseconds) {
            (playerView.videoSurfaceView as? GLSurfaceView)?.onResume()
            exoPlayer.seekTo(playPosition.inWholeMilliseconds)
            exoPlayer.playWhenReady = true
            videoPlayer.videoEventDispatcher.invoke(VideoEvent.VIDEO_RESUMED)
            quartileTracker.trackingJob?.cancel()
            quartileTracker.startTracking()
        }
    }

    internal fun startPlayback() {
        videoNavigation.apply {
            // Each view is detached from any current parent first, because Android refuses to add
            // a child that already has a parent.
            container.removeFromParent()
            progressView.removeFromParent()
            this@VideoPlayerView2.addView(container)
            progressView.visibility = View.GONE
            this@VideoPlayerView2.addView(progressView)

            // When the settings carry insets, each of the three views gets them added to its
            // existing margins. For example, a 24 px top inset on a 16 px top margin gives 40. The
            // cast assumes each view's layout params support margins.
            rendererSettings.insets?.let {
                for (view in listOf(
                    container,
                    progressView,
                    soundButton
                )) {
                    val margins = view.layoutParams as ViewGroup.MarginLayoutParams
                    margins.setMargins(
                        margins.leftMargin + it.left,
                        margins.topMargin + it.top,
                        margins.rightMargin + it.right,
                        margins.bottomMargin + it.bottom
                    )
                    view.setLayoutParams(margins)
                }
            }
        }
        // Passing true resets playback to the start of the source. If no source was preloaded
        // nothing is prepared, but VIDEO_PLAY is still sent.
        mediaSource?.let {
            exoPlayer.setMediaSource(it, true)
            exoPlayer.prepare()
        }
        videoPlayer.videoEventDispatcher.invoke(VideoEvent.VIDEO_PLAY)
    }

    companion object {
        /**
         * Stores the source for startPlayback, reports that caching ended and then that preloading
         * finished, and sends the result receiver code 0 with no data.
         */
        internal fun onPreloaded(
            view: VideoPlayerView2,
            it: MediaSource
        ) {
            view.mediaSource = it
            view.videoPlayer.videoEventDispatcher.invoke(VideoEvent.VIDEO_CACHING_ENDED)
            view.videoPlayer.videoEventDispatcher.invoke(VideoEvent.VIDEO_PRELOADED)
            view.resultReceiver.send(0, null)
        }

        /**
         * Only the failure event is sent. No source is stored and the result receiver gets
         * nothing, so startPlayback would prepare nothing.
         */
        internal fun onPreloadFailed(view: VideoPlayerView2, it: Throwable) {
            view.videoPlayer.videoEventDispatcher.invoke(VideoEvent.VIDEO_PRELOAD_FAILED)
            it.message
        }

        /**
         * The tracker reads this view's player and runs in its scope. It reports through two
         * callback objects built from this view and cast to function types.
         */
        internal fun createQuartileTracker(view: VideoPlayerView2): QuartileTracker {
            return QuartileTracker(
                view.exoPlayer, view.scope,
                CallbackDispatcher(view, 1) as (VideoEvent) -> Unit, ResultCallback(view, 2) as (Int) -> Unit
            )
        }
    }
}
