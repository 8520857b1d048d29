/*
 * Listens to player state and completion, and forwards track metadata to the web page. When the
 * player first becomes ready while playback is wanted, it flushes the cues the scheduler queued.
 * On completion it reads the selected video and audio track formats from the controller and merges
 * them into the last published Metadata. Each merge is serialized to JSON and dispatched as a
 * 'metadata' event tagged with the quoted provider id. The metadata field carries state between
 * publishes, so the audio merge builds on the video one.
 */
package player.bridge;

import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import app.collections.CueScheduler;
import app.collections.PlayerHolder;
import app.offset.StartPosition;
import app.events.MetadataEventHandler;
import app.playback.ExoPlayerController;
import app.player.listeners.PlayerListener;
import app.player.listeners.StateListener;
import app.player2.PlayerBridge;

import com.jwplayer.pub.api.media.meta.Metadata;

import java.util.ArrayList;

import parser.MetadataSerializer;

import playback.Listenable;

import jsbridge.WebBridge;

/**
 * Публикует метадату ExoPlayer
 */
public final class MetadataListener implements StateListener, PlayerListener {

    /**
     * Last published metadata, null until the first publish; each later builder starts from it, so
     * earlier fields carry over.
     */
    public Metadata metadata;
    public final ExoPlayerController playerController;
    public final PlayerBridge logger;
    public final MetadataEventHandler tracksResolver;
    public final PlayerHolder analytics;
    public final String providerId;
    public final Listenable eventTracker;
    public final CueScheduler trackSelector;

    public MetadataListener(
            ExoPlayerController playerController,
            PlayerBridge logger,
            MetadataEventHandler tracksResolver,
            PlayerHolder analytics,
            String providerId,
            Listenable eventTracker,
            CueScheduler trackSelector) {

        this.playerController = playerController;
        this.logger = logger;
        this.tracksResolver = tracksResolver;
        this.providerId = providerId;
        this.analytics = analytics;
        this.eventTracker = eventTracker;
        this.trackSelector = trackSelector;
    }

    /**
     * Once the player is ready and wants to play, the cue scheduler dispatches, and the cues it
     * held back until then are sent now.
     */
    @Override
    public final void onStateChanged(boolean playbackStarted, int playbackState) {
        // The ready flag limits the flush to the first such state; later READY states skip it.
        if (playbackStarted && playbackState == Player.STATE_READY && !trackSelector.ready) {
            trackSelector.ready = true;
            for (Object cue : trackSelector.pendingCues) {
                trackSelector.dispatchCue((StartPosition) cue);
            }
            // Emptying the queue after dispatch means the sent cues are no longer held.
            trackSelector.pendingCues.clear();
        }
    }

    public final void publishMetadata(Metadata.Builder builder) {
        // The field is assigned before serializing, so it always holds what was last sent.
        String eventDetails = MetadataSerializer.toJson(metadata = builder.build()).toString();
        PlayerBridge logger = this.logger;
        // The id is wrapped in single quotes like the event name, so both go as quoted string
        // arguments; abc becomes 'abc'.
        String quotedId = "'" + this.providerId + "'";
        ((WebBridge) logger.getBridge()).dispatchEventWithTwoArgs("'metadata'", quotedId, eventDetails);
    }

    @Override
    public final void onCompleted() {
        ExoPlayerController analytics = this.playerController;
        // Track type 0 is handled as video here, and type 1 below as audio, matching the format
        // fields copied from each.
        ArrayList videoTracks = analytics.getTracks(0);
        int selectedVideoIndex = analytics.getSelectedTrack(0);

        // Publishes only with more than one track and a valid selection; a single track, or an
        // index of -1, skips it.
        if (videoTracks.size() > 1 && selectedVideoIndex >= 0) {
            Format trackFormat = (Format) videoTracks.get(selectedVideoIndex);
            Metadata current = this.metadata;
            Metadata.Builder metadata = (current != null ) ?
                 new Metadata.Builder(current) : new Metadata.Builder();
            metadata.videoBitrate(trackFormat.bitrate)
                    .frameRate(trackFormat.frameRate)
                    .height(trackFormat.height)
                    .width(trackFormat.width)
                    .videoId(trackFormat.id)
                    .videoMimeType(trackFormat.sampleMimeType);
            this.publishMetadata(metadata);
        }

        ArrayList audioTracks = analytics.getTracks(1);
        int selectedAudioIndex = analytics.getSelectedTrack(1);

        if (audioTracks.size() > 1 && selectedAudioIndex >= 0) {
            Format activeAudioTrack = (Format) audioTracks.get(selectedAudioIndex);
            Metadata current = this.metadata;
            // Built after the video publish, so it starts from metadata that already has the video
            // fields.
            Metadata.Builder metadata = (current != null) ? new Metadata.Builder(current) : new Metadata.Builder();
            metadata.audioChannels(activeAudioTrack.channelCount)
                    .audioSamplingRate(activeAudioTrack.sampleRate)
                    .audioBitrate(activeAudioTrack.bitrate)
                    .language(activeAudioTrack.language)
                    .audioMimeType(activeAudioTrack.sampleMimeType);
            this.publishMetadata(metadata);
        }
    }

    @Override
    public final void onError(Exception exception) {}

    @Override
    public final void onPlaybackInfo(VideoSize videoSize) {}
}
