/*
 * Acts as the IMA stream player on top of the app's media3 playback: IMA's pause, resume and seek
 * requests go to the PlayerController, progress is read from the current player, and ID3 TXXX and
 * emsg metadata goes to every registered IMA callback. State arrives through listeners:
 * onPlayerCreated supplies the player, PLAY and PLAYLIST_ITEM events switch contentPlaying on and
 * off, and onPlayerWrapperReady supplies the view host that resume uses. loadUrl reports a stream
 * URL back to the page script only while bridgeRef is set, then clears it, so bridgeRef must be
 * set before each URL arrives.
 */
package ima.dai;

import android.net.Uri;
import android.view.View;

import androidx.core.view.m_2;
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
import androidx.media3.common.text.CueGroup;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.metadata.emsg.EventMessage;
import androidx.media3.extractor.metadata.id3.TextInformationFrame;

import app.event.BlankEvent;
import app.event.PlaylistItemEvent;
import app.dispatch.ErrorDispatcher;
import app.dispatch.LevelDispatcher;
import app.eventtypes.PlaybackEventType;
import app.eventtypes.PlaylistEvent;
import app.listener2.AuctionRegistry;
import app.listener2.PlayListener;
import app.media.StreamTypeResolver;
import app.player.listeners.MetadataListener;
import app.player4.PlayerViewHolder;
import app.playback.ExoPlayerController;
import app.playback.NewsData;
import app.playback.PlayerHost;
import app.playback3.PlayerController;
import app.session.PlayerCreatedListener;
import app.session.PlayerListenerRegistry;
import player.bridge.PlayerStateSource;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * {@link VideoStreamPlayer} implementation for DAI playback.
 */
public final class DaiStreamPlayer implements Player.Listener, VideoStreamPlayer, PlayerCreatedListener, PlayListener, AuctionRegistry, MetadataListener {

    /**
     * Callbacks to notify of interactions.
     */
    public final ArrayList<VideoStreamPlayerCallback> callbacks;

    /**
     * Playback source.
     */
    public ExoPlayerController playbackSession;

    /**
     * Set by onPlayerWrapperReady and cast to PlayerHost by resume; while it is null, resume only
     * starts playback.
     */
    public NewsData playerWrapper;

    /**
     * Bridge to notify once the stream URL is loaded; cleared after use.
     */
    public BridgeHolder bridgeRef;

    /**
     * Reference to shared component.
     */
    public final PlayerListenerRegistry manager;

    /**
     * Player controller to start and stop playback from IMA instructions.
     */
    public final PlayerController controller;

    /**
     * Reusable period instance to avoid re-allocation.
     */
    public final Timeline.Period periodWindow = new Timeline.Period();

    /**
     * Whether content is playing; the content position is only reported while it is.
     */
    public boolean contentPlaying = false;

    /**
     * Stream format: 0 for ism, 1 for dash, 2 for hls, 3 for any other.
     */
    public int streamFormat = 3;

    /**
     * The given callbacks list itself is stored, not a copy, so it is shared with whoever passed
     * it in; no player is known until onPlayerCreated runs.
     */
    public DaiStreamPlayer(ArrayList<VideoStreamPlayerCallback> callbacks, m_2 initializer, PlayerListenerRegistry manager, LevelDispatcher dispatcher, ErrorDispatcher errors, PlayerController controller) {
        this.callbacks = callbacks;
        this.manager = manager;
        this.controller = controller;

        // Get notified when a player is created
        manager.listeners.add(this);

        // Get notified of playlist item changes
        dispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);

        // Get notified when content starts playing
        errors.addListener(PlaybackEventType.PLAY, this);
    }

    /**
     * Each newly created player gets this listener and replaces playbackSession, so progress is
     * read from the most recently created player.
     */
    @Override
    public void onPlayerCreated(ExoPlayerController playbackSession) {

        // Register for player callbacks
        playbackSession.player.addListener(this);
        this.playbackSession = playbackSession;
    }

    // VideoStreamPlayer implementation.

    @Override
    public void addCallback(VideoStreamPlayerCallback callback) {
        // ArrayList allows duplicates, so a callback added twice receives each message twice, and
        // one removeCallback removes only its first occurrence.
        callbacks.add(callback);
    }

    @Override
    public VideoProgressUpdate getContentProgress() {
        // Before a player exists, or between a playlist-item change and the next PLAY event, IMA
        // is told the time is not ready.
        if (playbackSession != null && contentPlaying) {
            long position = playbackSession.player.getCurrentPosition();
            if (streamFormat == 2) {

                // For HLS, offset the position by the period's position in the window
                position = playbackSession.player.getCurrentPosition();
                Timeline timeline = playbackSession.player.getCurrentTimeline();
                if (!timeline.isEmpty()) {
                    // For HLS the window-relative position is made relative to the current period,
                    // e.g. position 65000 ms with positionInWindowUs 5000000 reports 60000 ms; an
                    // empty timeline keeps the raw position.
                    position = position - Util.usToMs(timeline.getPeriod(playbackSession.player.getCurrentPeriodIndex(), periodWindow).positionInWindowUs);
                }
            }
            return new VideoProgressUpdate(position, playbackSession.getDuration());
        }
        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }

    @Override
    public int getVolume() {
        // A fixed 100 is reported whatever the player's actual volume.
        return 100;
    }

    @Override
    @SuppressFBWarnings(value = "DM_DEFAULT_ENCODING", justification = "Code is copied directly from Google's example implementation")
    public void onMetadata(Metadata metadata) {
        // Entries are checked one by one: ID3 text frames with id TXXX send their value, emsg
        // messages send their payload, and all other entries are ignored; each message goes to
        // every registered callback in list order.
        for (int i = 0; i < metadata.entries.length; i++) {
            Metadata.Entry entry = metadata.entries[i];
            if (entry instanceof TextInformationFrame) {
                TextInformationFrame textFrame = (TextInformationFrame) entry;
                if ("TXXX".equals(textFrame.id)) {
                    for (VideoStreamPlayerCallback callback : callbacks) {
                        callback.onUserTextReceived(textFrame.value);
                    }
                }
            } else if (entry instanceof EventMessage) {
                EventMessage geobFrame = (EventMessage) entry;
                // The payload bytes are decoded with the platform default charset, as new
                // String(byte[]) does.
                String geobString = new String(geobFrame.messageData);
                for (VideoStreamPlayerCallback callback : callbacks) {
                    callback.onUserTextReceived(geobString);
                }
            }
        }
    }

    @Override
    public void loadUrl(String url, List<HashMap<String, String>> subtitles) {
        if (bridgeRef != null) {
            // Lowercasing with Locale.US keeps the match independent of the device locale, e.g.
            // "HLS" becomes "hls" and maps to format 2.
            String type = StreamTypeResolver.resolveType(Uri.parse(url)).toLowerCase(Locale.US);
            int format;
            switch (type) {
                case "application/x-mpegurl":
                case "hls":
                    format = 2;
                    break;
                case "ism":
                    format = 0;
                    break;
                case "mpd":
                case "dash":
                case "application/dash+xml":
                    format = 1;
                    break;
                default:
                    format = 3;
                    break;
            }
            streamFormat = format;
            // For DASH the reported name differs from the matched type: "dash" and the DASH MIME
            // type are both reported as "mpd".
            String formatName;
            if (format == 0) {
                formatName = "ism";
            } else if (format == 1) {
                formatName = "mpd";
            } else if (format == 2) {
                formatName = "hls";
            } else {
                formatName = "other";
            }
            // Escape the URL so it stays inside the quoted script argument
            String escapedUrl = url.replace("\\", "\\\\").replace("'", "\\'");
            bridgeRef.bridge.requestSender.invokeGated("playerInstance.plugins.daiPluginSdk.finishedDaiRequest('" + escapedUrl + "', true, '" + formatName + "');", true);
            // Clearing bridgeRef makes the report one-shot: a later loadUrl is ignored until
            // bridgeRef is set again.
            bridgeRef = null;
        }
    }

    @Override
    public void pause() {
        controller.pause();
    }

    @Override
    public void removeCallback(VideoStreamPlayerCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void resume() {
        // Playback restarts first; then the host's surface state is pinned and its aspect-ratio
        // layout, when present, is made visible.
        controller.play();
        NewsData wrapper = playerWrapper;
        if (wrapper != null) {
            PlayerViewHolder holder = ((PlayerHost) wrapper).surfaceState;
            holder.pinned = true;
            View view = holder.aspectRatioLayout;
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void seek(long position) {
        // The position goes to the controller unchanged, without the HLS period offset that
        // getContentProgress subtracts.
        controller.seek(position);
    }

    // Implementation of controller callbacks

    @Override
    public void onPlay(BlankEvent event) {

        // Know when content is playing; to determine when to return content position
        contentPlaying = true;
    }

    /**
     * Keeps the wrapper's media item and adds this to its PlayerHost listener list; the cast
     * throws ClassCastException if that item is not a PlayerHost.
     */
    @Override
    public void onPlayerWrapperReady(PlayerStateSource playerWrapper) {
        this.playerWrapper = playerWrapper.getMediaItem();
        ((PlayerHost) this.playerWrapper).listeners.add(this);
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {

        // Content is changing; stop reporting its position
        contentPlaying = false;
    }

    // Unused listener callbacks

    @Override
    public void onAdBreakEnded() {
    }

    @Override
    public void onAdBreakStarted() {
    }

    @Override
    public void onAdPeriodEnded() {
    }

    @Override
    public void onAdPeriodStarted() {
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
    public void onCues(CueGroup cueGroup) {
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

    /**
     * Left empty like the callbacks around it; the state this class uses arrives through
     * onPlayerCreated, onPlay, onPlaylistItem and onMetadata.
     */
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
    public void onPlayWhenReadyChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    /**
     * Empty, so player errors reach no IMA callback from this class.
     */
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
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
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

    /**
     * Nothing is cached on a timeline change, since getContentProgress reads the current timeline
     * on every call.
     */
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

    /**
     * Empty; getVolume keeps returning 100 whatever volume is reported here.
     */
    @Override
    public void onVolumeChanged(float volume) {
    }
}
