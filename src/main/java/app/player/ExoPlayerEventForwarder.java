/*
 * Passes ExoPlayer listener callbacks on to the app's own listener groups. The constructor
 * registers this object and the given sink on the player, so both receive player events from then
 * on. Cue, playback-parameter, error, state, first-frame, video-size and timeline callbacks are
 * each fanned out to the matching copy-on-write list, which callers fill directly. Metadata
 * instead goes to the single metadataSink, which must be a MetadataReporter and turns ID3 and EMSG
 * entries into cues and events. The remaining listener callbacks are accepted and do nothing.
 */
package app.player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.Id3Frame;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoSize;
import com.jwplayer.pub.api.events.EventMessageMetadataEvent;
import com.jwplayer.pub.api.events.MetaEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.meta.EMSGMetadataCue;
import com.jwplayer.pub.api.media.meta.ID3MetadataCue;

import app.playerlisteners.CueListener;
import app.playerlisteners.MetadataListener;
import app.playerlisteners.PlaybackParametersListener;
import app.playerlisteners.PlayerEventListener;
import app.playerlisteners.TimelineListener;
import eventmessage.EventMessageRegistry;
import eventtypes.MetaEventType;
import player.adapter.MetadataReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExoPlayerEventForwarder implements Player.Listener, PlayerSink {
    @NonNull
    public final SimpleExoPlayer player;
    /**
     * Listener lists are copy-on-write, so each dispatch loop iterates a snapshot, and listeners
     * may be added or removed during a callback without disturbing it.
     */
    @NonNull
    public final CopyOnWriteArrayList<PlayerEventListener> playerListeners = new CopyOnWriteArrayList<>();
    @NonNull
    public final CopyOnWriteArrayList<PlaybackParametersListener> playbackParamListeners = new CopyOnWriteArrayList<>();
    @NonNull
    public final CopyOnWriteArrayList<CueListener> cueListeners = new CopyOnWriteArrayList<>();
    @NonNull
    public final CopyOnWriteArrayList<TimelineListener> timelineListeners = new CopyOnWriteArrayList<>();
    /**
     * Single metadata receiver. While it is null, metadata callbacks are dropped.
     */
    @Nullable
    public MetadataListener metadataSink;

    public ExoPlayerEventForwarder(@NonNull SimpleExoPlayer player, @NonNull PlayerEventSink sink) {
        this.player = player;
        // Both this forwarder and the sink become player listeners here, so construction alone
        // starts event delivery to both.
        this.player.addListener(this);
        this.player.addListener(sink);
    }

    public final void onCues(List<Cue> cues) {
        for (CueListener listener : cueListeners) {
            listener.onCues(cues);
        }
    }

    public final void onMetadata(Metadata metadata) {
        final MetadataListener sink = metadataSink;
        if (sink != null) {
            // The sink must be a MetadataReporter. Any other MetadataListener makes this cast
            // throw a ClassCastException.
            MetadataReporter reporter = (MetadataReporter) sink;
            if (metadata != null && metadata.length() != 0) {
                // Split the entries into ID3 frames and EMSG event messages
                ArrayList<Id3Frame> id3Frames = new ArrayList<>();
                ArrayList<EventMessage> eventMessages = new ArrayList<>();
                // Entries that are neither ID3 frames nor event messages are ignored.
                for (int i = 0; i < metadata.length(); i++) {
                    Metadata.Entry entry = metadata.get(i);
                    if (entry instanceof Id3Frame) {
                        id3Frames.add((Id3Frame) entry);
                    } else if (entry instanceof EventMessage) {
                        eventMessages.add((EventMessage) entry);
                    }
                }
                // Each non-empty group yields exactly one cue and one event per call, with EMSG
                // handled before ID3. For example, metadata with two ID3 frames and one event
                // message first adds an EMSG cue and notifies the registry listeners. It then adds
                // one ID3 cue holding both frames and dispatches one META event.
                if (eventMessages.size() > 0) {
                    reporter.metadataCues.addCue(new EMSGMetadataCue(eventMessages));
                    EventMessageRegistry registry = reporter.eventMessageRegistry;
                    // EMSG events go to the registry's own listener list, while ID3 events go
                    // through the reporter's event dispatcher.
                    EventMessageMetadataEvent event = new EventMessageMetadataEvent(registry.player, eventMessages);
                    for (VideoPlayerEvents.OnEventMessageMetadataListener listener : registry.listeners) {
                        listener.onMeta(event);
                    }
                }
                if (id3Frames.size() > 0) {
                    reporter.metadataCues.addCue(new ID3MetadataCue(id3Frames));
                    com.jwplayer.pub.api.media.meta.Metadata.Builder builder =
                            new com.jwplayer.pub.api.media.meta.Metadata.Builder().id3Metadata(id3Frames);
                    MetaEvent event = new MetaEvent(reporter.player, builder.build());
                    reporter.eventDispatcher.dispatch(MetaEventType.META, event);
                }
            }
        }
    }

    public final void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        for (PlaybackParametersListener listener : playbackParamListeners) {
            listener.onPlaybackParametersChanged(playbackParameters);
        }
    }

    public final void onPlayerError(PlaybackException error) {
        for (PlayerEventListener listener : playerListeners) {
            listener.onPlayerError(error);
        }
    }

    /**
     * Forwards the raw playWhenReady flag and the ExoPlayer state constant unchanged.
     */
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        for (PlayerEventListener listener : playerListeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public final void onRenderedFirstFrame() {
        for (PlayerEventListener listener : playerListeners) {
            listener.onRenderedFirstFrame();
        }
    }

    /**
     * The change reason is dropped. Listeners get the timeline together with the player's current
     * manifest, which may be null.
     */
    public final void onTimelineChanged(Timeline timeline, int reason) {
        for (TimelineListener listener : timelineListeners) {
            listener.onTimelineChanged(timeline, player.getCurrentManifest());
        }
    }

    public final void onVideoSizeChanged(VideoSize videoSize) {
        for (PlayerEventListener listener : playerListeners) {
            listener.onVideoSizeChanged(videoSize);
        }
    }

    // Unused ExoPlayer.Listener events below

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onPositionDiscontinuity(int i) {
    }

    @Override
    public final void onRepeatModeChanged(int i) {
    }

    @Override
    public final void onSeekProcessed() {
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean z) {
    }

    @Override
    public final void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
    }
}
