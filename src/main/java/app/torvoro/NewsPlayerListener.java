/*
 * Reacts to ExoPlayer state changes for a news video view: when playback ends it swaps the video
 * for its still images on the host, marks the view finished, flags the host to advance and frees
 * the player. Only onPlaybackStateChanged adds behaviour; every other callback just forwards to
 * the Player.Listener default. The listener reads and writes fields on both the NewsVideoView and
 * its host, so the host must be set before playback reaches the ready or ended state.
 */
package app.torvoro;

import android.view.TextureView;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;
import com.ixtenix.promo.news.ui.NewsVideoView;

import java.util.List;
import java.util.Objects;


public class NewsPlayerListener implements Player.Listener {
    /**
     * Shared with the view's owner; the listener writes its finished flag and player field
     * directly.
     */
    public final NewsVideoView newsVideoView;

    public NewsPlayerListener(NewsVideoView videoView) {
        this.newsVideoView = videoView;
    }

    @Override
    public void onPlaybackStateChanged(int i) {
        Player.Listener.super.onPlaybackStateChanged(i);
        // State 3 is Player.STATE_READY; with a complete rate of exactly 0.0 this branch only
        // checks that the host is non-null, throwing NullPointerException if it is not.
        if (i == 3 && this.newsVideoView.getPlayerCompleteRate() == 0.0f) {
            Objects.requireNonNull(this.newsVideoView.host);
        } else if (i == 4) {
            NewsVideoView videoView = this.newsVideoView;
            NewsVideoHost callbacks = videoView.host;
            videoView.getPlayerCompleteRate();
            // The host must be a TorvoRoView; any other implementation makes this cast throw
            // ClassCastException.
            TorvoRoView viewCallbacks = (TorvoRoView) callbacks;
            // The image swap happens only when the player renders to a TextureView; with any other
            // surface the views keep their visibility, but the finished, advance and release steps
            // below still run.
            if (viewCallbacks.videoView.getVideoSurfaceView() instanceof TextureView) {
                // 0 is View.VISIBLE: the main image is shown in place of the finished video.
                viewCallbacks.imageView.setVisibility(0);
                // The secondary image and action button are shown only when the slot has a
                // secondary image; otherwise they keep whatever visibility they had.
                if (viewCallbacks.slot.secondaryImage != null) {
                    viewCallbacks.secondaryImage.setVisibility(0);
                    viewCallbacks.actionButton.setVisibility(0);
                }
                // 4 is View.INVISIBLE, which hides the video but keeps its layout space, unlike
                // GONE.
                viewCallbacks.videoView.setVisibility(4);
            }
            // Set on every ended event, whichever surface type was used and even if the player
            // field is already null.
            this.newsVideoView.finished = true;
            // SelsaNixManager turns to the next page on resume when the news auto-advances.
            viewCallbacks.advancePending = true;
            // Playback ended: stop and release the player
            Player player = this.newsVideoView.player;
            // If an ended state arrives after the player has been released, the null check skips
            // stop and release.
            if (player != null) {
                player.stop();
                this.newsVideoView.player.release();
                // Cleared after release so later reads see no player rather than a released one.
                this.newsVideoView.player = null;
            }
        }
    }

    /**
     * This and the remaining overrides add no behaviour: each only forwards to the Player.Listener
     * default implementation.
     */
    @Override
    public void onIsPlayingChanged(boolean z) {
        Player.Listener.super.onIsPlayingChanged(z);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int i) {
        Player.Listener.super.onTimelineChanged(timeline, i);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        Player.Listener.super.onVideoSizeChanged(videoSize);
    }

    @Override
    public void onVolumeChanged(float f) {
        Player.Listener.super.onVolumeChanged(f);
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        Player.Listener.super.onAudioAttributesChanged(audioAttributes);
    }

    @Override
    public void onAudioSessionIdChanged(int i) {
        Player.Listener.super.onAudioSessionIdChanged(i);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands commands) {
        Player.Listener.super.onAvailableCommandsChanged(commands);
    }

    @Override
    public void onCues(List list) {
        Player.Listener.super.onCues(list);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        Player.Listener.super.onDeviceInfoChanged(deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int i, boolean z) {
        Player.Listener.super.onDeviceVolumeChanged(i, z);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    @Override
    public void onIsLoadingChanged(boolean z) {
        Player.Listener.super.onIsLoadingChanged(z);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int i) {
        Player.Listener.super.onMediaItemTransition(mediaItem, i);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        Player.Listener.super.onMetadata(metadata);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean z, int i) {
        Player.Listener.super.onPlayWhenReadyChanged(z, i);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int i) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(i);
    }

    @Override
    public void onPlayerError(PlaybackException playbackException) {
        Player.Listener.super.onPlayerError(playbackException);
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException playbackException) {
        Player.Listener.super.onPlayerErrorChanged(playbackException);
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int i) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, i);
    }

    @Override
    public void onRenderedFirstFrame() {
        Player.Listener.super.onRenderedFirstFrame();
    }

    @Override
    public void onRepeatModeChanged(int i) {
        Player.Listener.super.onRepeatModeChanged(i);
    }

    @Override
    public void onSeekBackIncrementChanged(long j) {
        Player.Listener.super.onSeekBackIncrementChanged(j);
    }

    @Override
    public void onSeekForwardIncrementChanged(long j) {
        Player.Listener.super.onSeekForwardIncrementChanged(j);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean z) {
        Player.Listener.super.onShuffleModeEnabledChanged(z);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean z) {
        Player.Listener.super.onSkipSilenceEnabledChanged(z);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Player.Listener.super.onSurfaceSizeChanged(width, height);
    }

    /**
     * Older forms of the state, discontinuity and loading callbacks sit beside their newer
     * counterparts; they too only forward.
     */
    @Override
    public void onPlayerStateChanged(boolean z, int i) {
        Player.Listener.super.onPlayerStateChanged(z, i);
    }

    @Override
    public void onPositionDiscontinuity(int i) {
        Player.Listener.super.onPositionDiscontinuity(i);
    }

    @Override
    public void onLoadingChanged(boolean z) {
        Player.Listener.super.onLoadingChanged(z);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long j) {
        Player.Listener.super.onMaxSeekToPreviousPositionChanged(j);
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
        Player.Listener.super.onTrackSelectionParametersChanged(trackSelectionParameters);
    }
}
