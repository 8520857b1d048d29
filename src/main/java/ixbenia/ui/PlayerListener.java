/*
 * Listens to a video player for one offer and reacts only to playback state changes, since every
 * other callback has an empty body. When playback ends it shows the holder's thumbnail again with
 * the offer image and clears the holder's videoStarted flag. When the player becomes ready it sets
 * that flag once. The flag lives on the VideoViewHolder, so this listener and the holder share it,
 * and whatever else reads the flag sees these changes.
 */
package ixbenia.ui;

import android.view.View;
import android.widget.ImageView;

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

import app.common.ImageViewExtensionsKt;

import com.ixtenix.felis.core.config.domain.Offer;
import com.ixtenix.talkingtomtimerush.R;

import java.util.List;

public final class PlayerListener implements Player.Listener { public final Offer offer;
    /**
     * Both values are kept for the callbacks: the holder supplies the thumbnail view and the flag,
     * and the offer supplies the image URL.
     */
    public PlayerListener(VideoViewHolder holder, Offer offer) {
        super();
        this.holder = holder;
        this.offer = offer;
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands availableCommands) {
    }

    @Override
    public void onCues(i4.b_2 cueGroup) {
    }

    @Override
    public void onCues(List cues) {
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public void onMetadata(Metadata metadata) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // State 4 is Player.STATE_ENDED, so the finished video is covered by its thumbnail, loaded
        // from the offer URL with a placeholder colour shown while it arrives.
        if (state == 4) {
            ImageView thumbnail = this.holder.thumbnail;
            thumbnail.setVisibility(View.VISIBLE);
            int placeholder = R.color.ui_image_placeholder;
            String url = this.offer.imageUrl;

            ImageViewExtensionsKt.loadUrl(thumbnail, url, placeholder, null);
            // Clearing the flag lets the next ready state after a replay count as a fresh start.
            this.holder.videoStarted = false;

        } else {
            // Only state 3, Player.STATE_READY, goes on; idle and buffering states are ignored.
            if (state != 3) {
                return;
            }

            // Repeated ready events, for example after buffering in the middle of a video, leave
            // an already set flag unchanged.
            if (this.holder.videoStarted) {
                return;
            }

            this.holder.videoStarted = true;
        }
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override
    public void onPlayerError(PlaybackException error) {
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public void onVolumeChanged(float volume) {
    }

    /**
     * The shared view holder whose thumbnail and videoStarted flag this listener changes.
     */
    public final VideoViewHolder holder;
}
