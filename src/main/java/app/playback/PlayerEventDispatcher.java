/*
 * Listens to an ExoPlayer and fans its callbacks out to listener lists. Player errors, state
 * changes, first-frame and video-size events go to player listeners. Playback parameters, timeline
 * changes and cue lists go to their own lists. Timed metadata is split into event messages and ID3
 * frames, which are forwarded through the optional metadata callback. Callbacks with empty bodies
 * drop their events.
 */
package app.playback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Timeline;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;

import app.collections.PlayerHolder;
import app.event.ReloadEvent;
import app.eventtype.MetadataEventType;
import app.listener2.MetadataEventListener;
import app.offset.DefaultStart;
import app.offset.NoneStart;
import app.player.listeners.ItemsListener;
import app.player.listeners.MediaItemListener;
import app.player.listeners.MetadataCallback;
import app.player.listeners.PlayerListener;
import app.player.listeners.PositionListener;
import playback.Listenable;
import player.bridge.MetadataListener;

import com.jwplayer.pub.api.media.meta.Metadata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlayerEventDispatcher implements Player.Listener {
    @NonNull
    public final ExoPlayer player;
    @NonNull
    public final CopyOnWriteArrayList<PlayerListener> playerListeners = new CopyOnWriteArrayList<>();
    @NonNull
    public final CopyOnWriteArrayList<MediaItemListener> playbackParamListeners = new CopyOnWriteArrayList<>();
    @NonNull
    public final CopyOnWriteArrayList<ItemsListener> cueListeners = new CopyOnWriteArrayList<>();
    @NonNull
    public final CopyOnWriteArrayList<PositionListener> timelineListeners = new CopyOnWriteArrayList<>();
    @Nullable
    public MetadataCallback listener;

    /**
     * Registers this dispatcher and the metrics listener on the player as soon as it is built, so
     * events start arriving before any listener lists are filled.
     */
    public PlayerEventDispatcher(@NonNull ExoPlayer exoPlayer, @NonNull PlayerMetricsListener metricsListener) {
        player = exoPlayer;
        exoPlayer.addListener(this);
        exoPlayer.addListener(metricsListener);
    }

    /**
     * Callbacks like this one have empty bodies, so their events reach no listener.
     */
    @Override
    public final void onAudioAttributesChanged(AudioAttributes exoplayerAttributes) {
    }

    @Override
    public final void onAudioSessionIdChanged(int i) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands availableCommands) {
    }

    @Override
    public final void onCues(androidx.media3.common.text.CueGroup cueGroup) {
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public final void onDeviceVolumeChanged(int i, boolean bl) {
    }

    @Override
    public final void onEvents(Player exoPlayer, Player.Events exoPlayerEvent) {
    }

    @Override
    public final void onIsLoadingChanged(boolean loading) {
    }

    @Override
    public final void onIsPlayingChanged(boolean playing) {
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
    }

    @Override
    public final void onMediaItemTransition(MediaItem internalMediaItem, int i) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata internalMediaMetadata) {
    }

    @Override
    public final void onMetadata(androidx.media3.common.Metadata exoPlayerMetadata) {
        if (listener != null) {
            MetadataListener metadataListener = (MetadataListener) listener;

            if (exoPlayerMetadata != null) {
                if (exoPlayerMetadata.length() != 0) {
                    ArrayList hlsEntries = new ArrayList();
                    ArrayList emsgEntries = new ArrayList();

                    // Entries of any other type are ignored. All event messages are handled before the
                    // ID3 frames, whatever their order in the metadata.
                    for (int i = 0; i < exoPlayerMetadata.length(); i++) {
                        androidx.media3.common.Metadata.Entry entry = exoPlayerMetadata.get(i);
                        if (entry instanceof androidx.media3.extractor.metadata.id3.Id3Frame) {
                            hlsEntries.add(entry);
                        } else if (entry instanceof androidx.media3.extractor.metadata.emsg.EventMessage) {
                            emsgEntries.add(entry);
                        }
                    }
                    // Each metadata callback produces at most one cue dispatch per kind. For
                    // example, a callback with two event messages and one ID3 frame gives one
                    // NoneStart cue and one round of onMetadataEvent calls, then one DefaultStart
                    // cue and one META event.
                    if (emsgEntries.size() > 0) {
                        metadataListener.trackSelector.dispatchCue(new NoneStart());
                        PlayerHolder tracker = metadataListener.analytics;
                        Listenable player = tracker.player;
                        for (Object obj : tracker.listeners) {
                            MetadataEventListener eventAdapter = (MetadataEventListener) obj;
                            eventAdapter.onMetadataEvent();
                        }
                    }
                    // All ID3 frames from this callback go into a single Metadata object, but the
                    // META event is dispatched with a ReloadEvent built from the event tracker.
                    if (hlsEntries.size() > 0) {
                        metadataListener.trackSelector.dispatchCue(new DefaultStart());
                        Metadata internalMetadata = new Metadata.Builder().id3Metadata(hlsEntries).build();
                        Listenable eventTracker = metadataListener.eventTracker;
                        ReloadEvent reloadEvent = new ReloadEvent(eventTracker);
                        MetadataEventType reloadType = MetadataEventType.META;
                        metadataListener.tracksResolver.dispatch(reloadType, reloadEvent);
                    }
                }
            }
        }
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters playbackParams) {
        // Each playback-parameter change is passed to onMediaItemChanged of every registered
        // MediaItemListener.
        Iterator iterator = playbackParamListeners.iterator();

        while (iterator.hasNext()) {
            MediaItemListener playbackParamsListener = (MediaItemListener) iterator.next();
            playbackParamsListener.onMediaItemChanged(playbackParams);
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int i) {
    }

    @Override
    public final void onPlayerError(PlaybackException exoPlaybackException) {
        // Every player listener receives each error, in registration order.
        Iterator<PlayerListener> listener = playerListeners.iterator();

        while (listener.hasNext()) {
            listener.next().onError(exoPlaybackException);
        }
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException exoPlaybackException) {
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Forwards both play-when-ready and the playback state unchanged, once per call.
        Iterator iterator = playerListeners.iterator();

        while (iterator.hasNext()) {
            PlayerListener playerListener = (PlayerListener) iterator.next();
            playerListener.onStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public final void onPlaylistMetadataChanged(MediaMetadata internalMediaMetadata) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onPositionDiscontinuity(int i) {
    }

    @Override
    public final void onRenderedFirstFrame() {
        // Each player listener gets onCompleted when the first frame is rendered.
        Iterator<PlayerListener> listener = playerListeners.iterator();

        while (listener.hasNext()) {
            PlayerListener playerListener = listener.next();
            playerListener.onCompleted();
        }
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean bl) {
    }

    @Override
    public final void onSurfaceSizeChanged(int i, int j) {
    }

    @Override
    public final void onTimelineChanged(Timeline updatedTimeline, int reason) {
        // The manifest is read from the player once for each listener at dispatch time, not passed
        // in by the callback.
        Iterator<PositionListener> listener = timelineListeners.iterator();

        while (listener.hasNext()) {
            PositionListener positionListener = listener
                    .next();
            positionListener.onTimelineChanged(updatedTimeline, this.player.getCurrentManifest(), reason);
        }
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        // Each video size change is forwarded as onPlaybackInfo.
        Iterator iterator = playerListeners.iterator();

        while (iterator.hasNext()) {
            PlayerListener playerListener = (PlayerListener) iterator.next();
            playerListener.onPlaybackInfo(videoSize);
        }
    }

    @Override
    public final void onVolumeChanged(float f) {
    }

    /**
     * Cue lists go only to cueListeners; the CueGroup overload above forwards nothing.
     */
    @Override
    public final void onCues(List<androidx.media3.common.text.Cue> set) {
        for (ItemsListener itemsListener : cueListeners) {
            itemsListener.onItemsChanged(set);
        }
    }
}
