/*
 * Reports the selected video and audio formats to the page once the first frame is rendered.
 * onRenderedFirstFrame reads the formats and selected indices (0 video, 1 audio) from the track
 * provider. Each track that qualifies is merged into the stored metadata and sent through
 * sendMetadata as a 'metadata' event tagged with sourceId. Because metadata persists between
 * sends, the audio event also carries the video fields sent just before it. The other listener
 * callbacks do nothing.
 */
package player.adapter;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.video.VideoSize;
import com.jwplayer.api.c.a.p_2;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.media.meta.Metadata;

import app.analytics.EventMessageRegistry;
import app.analytics.EventReporter;
import app.delivery.MessageDispatcher;
import app.player.PlayerAccess;
import app.player.TrackPlaybackController;
import app.playerlisteners.MetadataListener;
import app.playerlisteners.PlayerEventListener;

import webbridge.ApiBridge;
import webbridge.JsBridge2;
import webbridge.JsEventTrigger;
import webbridge.PlayerBridge;

import java.util.List;

/**
 * Класс, который отслеживает информацию о ролике и передает ее в js
 */
public final class MetadataReporter implements MetadataListener, PlayerEventListener {

    public final EventReporter reporter;
    /**
     * Last metadata sent; null until the first send, after which every new builder starts from a
     * copy of it.
     */
    public Metadata metadata;

    public final PlayerAccess trackProvider;
    public final ApiBridge bridge;
    public final MessageDispatcher dispatcher;
    public final String sourceId;
    public EventMessageRegistry analytics;
    public JWPlayer jwPlayer;

    public MetadataReporter(PlayerAccess trackProvider, ApiBridge bridge, MessageDispatcher dispatcher, EventMessageRegistry analytics, String sourceId, JWPlayer jwPlayer, EventReporter reporter) {
        this.trackProvider = trackProvider;
        this.bridge = bridge;
        this.dispatcher = dispatcher;
        this.sourceId = sourceId;
        this.analytics = analytics;
        this.jwPlayer = jwPlayer;
        this.reporter = reporter;
    }

    /**
     * Генерирует данные о выбранной видео и аудио дорожке и передает их в js
     * (индекс дорожки 0 - видео, 1 - аудио)
     */
    @Override
    public final void onRenderedFirstFrame() {
        // The cast requires trackProvider to be a TrackPlaybackController; any other PlayerAccess
        // throws ClassCastException here.
        TrackPlaybackController trackSelector = (TrackPlaybackController) trackProvider;
        List<Format> videoFormats = trackSelector.getFormats(0);
        int selectedVideoIndex = trackSelector.getSelectedTrack(0);
        // A track is reported only when there is more than one format and a selected index. For
        // example, 3 video formats with index 2 send formats.get(2), while a single format or
        // index -1 sends nothing.
        if (videoFormats.size() > 1 && selectedVideoIndex >= 0) {
            Format videoFormat = videoFormats.get(selectedVideoIndex);
            Metadata.Builder builder = metadata == null ? new Metadata.Builder() : new Metadata.Builder(metadata);
            sendMetadata(
                    builder
                            .videoBitrate(videoFormat.bitrate)
                            .frameRate(videoFormat.frameRate)
                            .height(videoFormat.height)
                            .width(videoFormat.width)
                            .videoId(videoFormat.id)
                            .videoMimeType(videoFormat.sampleMimeType));
        }
        List<Format> audioFormats = trackSelector.getFormats(1);
        // Audio (index 1) is sent only when there is more than one audio format and a track is
        // selected.
        int selectedAudioIndex = trackSelector.getSelectedTrack(1);
        if (audioFormats.size() > 1 && selectedAudioIndex >= 0) {
            Format audioFormat = audioFormats.get(selectedAudioIndex);
            // If the video block just ran, metadata already holds its fields, so this builder adds
            // the audio fields on top of them.
            Metadata.Builder builder = metadata == null ? new Metadata.Builder() : new Metadata.Builder(metadata);
            sendMetadata(
                    builder
                            .audioChannels(audioFormat.channelCount)
                            .audioSamplingRate(audioFormat.sampleRate)
                            .audioBitrate(audioFormat.bitrate)
                            .language(audioFormat.language)
                            .audioMimeType(audioFormat.sampleMimeType)
            );
        }
    }

    public final void sendMetadata(Metadata.Builder builder) {
        // Stored before sending, so the next call builds on it even if the send below throws.
        metadata = builder.build();
        ApiBridge bridge = this.bridge;
        String id = sourceId;
        String json = new p_2().toJson(metadata).toString();
        // Assumes bridge is a PlayerBridge whose jsBridge is a JsEventTrigger; otherwise the casts
        // throw.
        JsBridge2 jsBridge2 = ((PlayerBridge) bridge).jsBridge;
        // The event name and id are wrapped in single quotes, e.g. sourceId abc becomes 'abc',
        // while the JSON is passed as is.
        String format = String.format("'%s'", new Object[]{"metadata"});
        ((JsEventTrigger) jsBridge2).triggerEvent(format, String.format("'%s'", new Object[]{id}), json);

    }

    @Override
    public final void onPlayerError(Exception error) {}

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {}

}
