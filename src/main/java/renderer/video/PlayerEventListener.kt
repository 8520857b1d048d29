/*
 * Turns ExoPlayer state callbacks into ad video events and overlay updates for a VideoPlayerView2.
 * On READY it sends the shown and started events once, restarts quartile tracking and refreshes
 * the remaining-seconds label. On ENDED it reports completion, hides the sound and progress
 * controls and sets the view's playPosition to the full duration. A playback error reports an
 * error and closes the view. The listener shares playPosition with the view's pause and resume
 * logic, so what it writes there changes how those methods behave.
 */
package renderer.video

import android.view.View
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.common.text.CueGroup
import ads.bridge.VideoEvent
import kotlinx.coroutines.launch

class PlayerEventListener(
    val playerView: VideoPlayerView2,
    val player: ExoPlayer
) : Player.Listener {

    /**
     * This flag is set once and never reset, so one listener instance sends the start events at
     * most once in its lifetime.
     */
    private var startEventsSent = false

    override fun onPlaybackStateChanged(playbackState: Int) {
        val exoPlayer = player
        val videoPlayerView = playerView

        when (playbackState) {
            // READY can fire again after seeks, resumes and buffering. Start events are sent once,
            // and only while playPosition still holds its negative initial value, meaning playback
            // has not yet been paused or ended.
            Player.STATE_READY -> {
                if (!startEventsSent && videoPlayerView.playPosition.isNegative()) {
                    startEventsSent = true
                    val dispatcher = videoPlayerView.videoPlayer.videoEventDispatcher
                    dispatcher.invoke(VideoEvent.VIDEO_SHOWN)
                    dispatcher.invoke(VideoEvent.VIDEO_STARTED)
                    val quartileTracker = videoPlayerView.quartileTracker
                    // An earlier tracking job is cancelled first, so it cannot keep running after
                    // tracking restarts.
                    quartileTracker.trackingJob?.cancel()
                    quartileTracker.startTracking()
                }

                // This runs on every READY, not only the first. Before any pause it returns the
                // whole duration, so a 30500 ms clip shows 30. After a pause at 10000 ms the same
                // clip shows 20.
                val secondsLeft = videoPlayerView.getVideoLeftSecs(exoPlayer)

                if (!videoPlayerView.isSkipDialogShown) {
                    // The label is made visible here because startPlayback adds it with visibility
                    // GONE.
                    videoPlayerView.videoNavigation.progressView.apply {
                        visibility = View.VISIBLE
                        setText(secondsLeft)
                    }
                }
            }

            Player.STATE_ENDED -> {
                videoPlayerView.videoPlayer.videoEventDispatcher.invoke(VideoEvent.VIDEO_COMPLETED)
                videoPlayerView.videoNavigation.apply {
                    soundButton.visibility = View.GONE
                    progressView.visibility = View.GONE
                }
                // Setting playPosition to the duration makes it non-negative, so later READY
                // events send no start events. It also makes pausePlayer and resumePlayer do
                // nothing, because both require playPosition to be below the duration. The
                // remaining-time label then reads 0.
                videoPlayerView.playPosition = videoPlayerView.durationMillis(exoPlayer)
            }
        }
    }

    /**
     * Any playback error ends the ad. The error event is sent first, then closePlayerView sends
     * VIDEO_CLOSED and schedules the player's release.
     */
    override fun onPlayerError(error: PlaybackException) {
        val livePlayerView = playerView
        error.localizedMessage
        livePlayerView.videoPlayer.videoEventDispatcher.invoke(VideoEvent.VIDEO_ERROR)
        livePlayerView.closePlayerView()
    }

    //unused listener methods
    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}
    override fun onAudioSessionIdChanged(audioSessionId: Int) {}
    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}
    override fun onCues(cues: CueGroup) {}
    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}
    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {}
    override fun onEvents(player: Player, events: Player.Events) {}
    override fun onIsLoadingChanged(isLoading: Boolean) {}
    override fun onIsPlayingChanged(isPlaying: Boolean) {}
    override fun onLoadingChanged(isLoading: Boolean) {}
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {}
    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {}
    override fun onMetadata(metadata: Metadata) {}
    override fun onCues(cues: MutableList<Cue>) {}
    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {}
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {}
    override fun onPlayerErrorChanged(error: PlaybackException?) {}
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {}
    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}
    override fun onPositionDiscontinuity(reason: Int) {}
    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
    }
    override fun onRenderedFirstFrame() {}
    override fun onRepeatModeChanged(repeatMode: Int) {}
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}
    override fun onSurfaceSizeChanged(width: Int, height: Int) {}
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {}
    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}
    override fun onTracksChanged(tracks: Tracks) {}
    override fun onVideoSizeChanged(videoSize: VideoSize) {}
    override fun onVolumeChanged(volume: Float) {}
}
