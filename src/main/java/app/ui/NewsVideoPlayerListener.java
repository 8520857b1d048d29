/*
 * Listens to a media3 player on behalf of a NewsVideoView and reacts only to playback state
 * changes; every other callback has an empty body. When the player reaches its end state, the
 * listener swaps the video surface for the preview image and optional action controls. It then
 * marks the view's playback as completed, and stops, releases and clears the view's player so it
 * is not reused.
 */
package app.ui;

import android.view.TextureView;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;

import com.ixtenix.promo.news.ui.NewsVideoView;

import java.util.List;

import text.CueGroup;

public final class NewsVideoPlayerListener implements Player.Listener {
    public final NewsVideoView view;

    public NewsVideoPlayerListener(NewsVideoView newsVideoView) {
        this.view = newsVideoView;
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public final void onAudioSessionIdChanged(int i) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
    }

    @Override
    public final void onCues(CueGroup cueGroup) {
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public final void onDeviceVolumeChanged(int i, boolean z) {
    }

    @Override
    public final void onEvents(Player player, Player.Events events) {
    }

    @Override
    public final void onIsLoadingChanged(boolean z) {
    }

    @Override
    public final void onIsPlayingChanged(boolean z) {
    }

    @Override
    public final void onLoadingChanged(boolean z) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int i) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean z, int i) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
        NewsVideoView newsVideoView = this.view;
        // State 3 is Player.STATE_READY. The getClass call only dereferences videoHolder, so a
        // null holder throws here when playback becomes ready with a completion rate of exactly 0.
        if (i == 3 && newsVideoView.getPlayerCompleteRate() == 0.0F) {
            newsVideoView.videoHolder.getClass();
        } else if (i == 4) {
            CachedResponsePriceLogTask cachedResponsePriceLogTask = newsVideoView.videoHolder;
            newsVideoView.getPlayerCompleteRate();
            // The preview swap happens only when the player renders into a TextureView. With any
            // other surface type the player view is left as it is, though completion is still
            // recorded below.
            if (cachedResponsePriceLogTask.playerView.getVideoSurfaceView() instanceof TextureView) {
                cachedResponsePriceLogTask.previewView.setVisibility(0);
                // The action button and label appear only when the news item defines an action.
                if (cachedResponsePriceLogTask.newsItem.action != null) {
                    cachedResponsePriceLogTask.actionButton.setVisibility(0);
                    cachedResponsePriceLogTask.actionLabel.setVisibility(0);
                }
                // 4 is View.INVISIBLE, which hides the player view while keeping its layout space.
                cachedResponsePriceLogTask.playerView.setVisibility(4);
            }
            // Set whether or not the surface was swapped, so it records that playback finished
            // rather than what is on screen.
            newsVideoView.playbackCompleted = true;
            ExoPlayer exoPlayer = newsVideoView.player;
            // Clearing the field after release means a repeated end-state callback finds null and
            // does not stop or release the same player twice.
            if (exoPlayer != null) {
                exoPlayer.stop();
                newsVideoView.player.release();
                newsVideoView.player = null;
            }
        }
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int i) {
    }

    @Override
    public final void onPlayerError(PlaybackException playbackException) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException playbackException) {
    }

    /**
     * The older combined state callback is ignored; state handling lives only in
     * onPlaybackStateChanged.
     */
    @Override
    public final void onPlayerStateChanged(boolean z, int i) {
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onPositionDiscontinuity(int i) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    @Override
    public final void onRepeatModeChanged(int i) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean z) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean z) {
    }

    @Override
    public final void onSurfaceSizeChanged(int i, int i2) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, int i) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onVolumeChanged(float f) {
    }

    /**
     * The list form of onCues is ignored, just like the CueGroup form, so subtitle cues are never
     * shown by this listener.
     */
    @Override
    public final void onCues(List list) {
    }

    /**
     * The three-argument position callback is ignored, like the one-argument form.
     */
    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int i) {
    }
}
