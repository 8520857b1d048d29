/*
 * Connects a JavaScript-driven web player to a native media player. Bridge calls such as init,
 * setSource, load, play, pause, seek, volume, mute and track selection become actions on the
 * playback controller and the attached player, and player callbacks (state changes, timelines,
 * video size, errors) go back out as bridge events and states. The usual order is init to parse
 * the item, setSource to store URL, start time, rate and captions, then load or play, which
 * release and re-prepare through startPlayback. attachPlayer then registers listeners on the new
 * player's event forwarder and releasePlayer removes them. Live and DVR fields set in
 * onTimelineChanged drive getDuration, getPosition and seek.
 */
package player.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import webbridge.ApiBridge;
import webbridge.JsApiBridge;
import webbridge.JsEventTrigger;
import webbridge.PlayerBridge;
import webbridge.PlayerModel;
import webbridge.ProgressTimer;

import app.ads.AdEventTracker;
import app.ads.AdManager;
import app.ads.AdTimingEntry;
import app.ads.dispatch.CallbackRunnable;
import app.analytics.ErrorReporter;
import app.analytics.MediaAnalytics;
import app.analytics.MediaCallbacks;
import app.captions.CaptionController;
import app.captions.ServiceHolder;
import app.context.ContextHolder;
import app.context.ContextProvider;
import app.errors.ErrorCategory;
import app.errors.ErrorMapping;
import app.errors.PlayerError;
import app.events.EventBus;
import app.labels.LanguageLabels;
import app.media.MediaTypes;
import app.metadata.EventMessageRegistry;
import app.metadata.MetadataHandler;
import app.metadata.TrackingHandler;
import app.player.ExoPlayerEventForwarder;
import app.player.MediaPlayerController;
import app.player.PlaybackController;
import app.player.PlayerAccess;
import app.player.QualityAndAudioTrackTracker;
import app.player.TrackPlaybackController;
import app.player.events.ErrorStore;
import app.surface.SurfaceHost;
import player.bridge.PlayerBinding;
import app.playerlisteners.CueListener;
import app.playerlisteners.ItemListener;
import app.playerlisteners.PlaybackParametersListener;
import app.playerlisteners.PlayerEventListener;
import app.playerlisteners.TimelineListener;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.HlsTrackMetadataEntry;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.video.DummySurface;
import com.google.android.exoplayer2.video.VideoSize;
import com.jwplayer.api.internal.parsers.CaptionParser;
import com.jwplayer.api.internal.parsers.PlaylistParser;
import com.jwplayer.core.playback.PlaybackQueue;
import com.jwplayer.core.playback.PlayerCallbacks;
import com.jwplayer.core.playback.PlayerOptions;
import com.jwplayer.events.bus.models.SeekRange;
import com.jwplayer.seek.ListenerType;
import com.jwplayer.events.bus.types.SeekRangeEvent;
import com.jwplayer.ima.R;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.errors.ExceptionKey;
import com.jwplayer.pub.api.events.VisualQualityEvent;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.pub.api.media.meta.MetadataCue;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object is both the bridge-facing player and the listener for player, timeline, cue and
 * playback-parameter callbacks, so the same fields are written by bridge calls and by player
 * events.
 */
public class JwExoPlayerAdapter extends AbstractWebPlayer implements PlayerCallbacks, JWPlayer.PlayerInitializationListener, CueListener, PlayerEventListener,
        ItemListener, PlaybackParametersListener, TimelineListener {
    public final MediaCallbacks mediaCallbacks;
    public final PlaybackController playbackController;
    public final PlaylistParser jsonParser;
    public PlaybackQueue playbackQueue;
    public final ErrorReporter errorTracker;
    public final ProgressTimer progressTimer;
    public EventBus eventBus;
    public final PlayerModel playerConfig;
    public final ContextProvider appContext;
    /**
     * Declared as the empty PeldeRo interface, but every use casts it to AdManager, so the object
     * passed to the constructor must be an AdManager.
     */
    public final PeldeRo adHandler;
    public final MetadataHandler metadataHandler;
    public List<Caption> captions;
    public TrackingHandler trackingHandler;
    /**
     * Built anew in each attachPlayer call and removed from the forwarder's player listeners in
     * releasePlayer.
     */
    public MetadataReporter eventListener;
    public QualityAndAudioTrackTracker qualityManager;
    public MediaAnalytics analyticsSink;
    /**
     * Recomputed on every non-empty timeline; play re-sends the last value to the bridge and the
     * event bus when it is non-null.
     */
    public SeekRange seekRange;
    public EventMessageRegistry adTracker;
    /**
     * Null whenever no player is attached: attachPlayer sets it and releasePlayer clears it. Most
     * methods check it first and cast it to TrackPlaybackController.
     */
    public PlayerAccess exoHolder;
    public PlaylistItem playlistItem;
    public PlayerBinding binding;
    public JWPlayer jwPlayer;
    /**
     * Makes the "itemLoaded" event fire at most once per load; load sets it back to false.
     */
    public boolean itemLoaded;
    /**
     * Default position of the first timeline window in milliseconds; seek jumps there through
     * seekToDefaultPosition, and releasePlayer zeroes it.
     */
    public long defaultPosition;
    public boolean live;
    /**
     * True only when live and the default position is beyond 120000 ms; changes how getDuration,
     * getPosition and resolveSeekPosition report and map times.
     */
    public boolean dvrActive;
    /**
     * Read and written only under this object's monitor, through isAdPlaying, play and setSource.
     */
    public boolean adPlaying;
    /**
     * Set by init when the item JSON has an "adType" key; while true, onTimelineChanged posts no
     * seek-range events to the bus.
     */
    public boolean hasAdType;
    /**
     * Start time in milliseconds handed to prepare; -1 when setSource got -1.
     */
    public long startPosition = -1;
    public int playlistIndex = 0;
    public boolean seekToDefault = true;
    public float playbackRate = 1;
    /**
     * Text track chosen through setSubtitlesTrack, kept so attachPlayer can apply it to a player
     * that did not exist yet; -1 means none and releasePlayer restores it.
     */
    public int subtitlesTrack = -1;
    /**
     * -25000 marks "not yet set": onTimelineChanged seeds it only while it holds that value, and
     * releasePlayer puts it back. While DVR is active getPosition reports this field instead of
     * the player's position.
     */
    public long dvrPosition = -25000L;
    /**
     * Starts true and onPlayerStateChanged only ORs playWhenReady into it; it gates the buffering
     * state report.
     */
    public boolean ready = true;
    /**
     * Set by seek and cleared by notifySeeked, so the "seeked" event fires once, at the next ready
     * or ended state.
     */
    public boolean seekPending;
    public boolean muted = false;
    /**
     * Volume to restore on unmute; volume calls update it even while muted.
     */
    public float lastVolume = 1.0f;

    public JwExoPlayerAdapter(@NonNull ContextProvider appContext, androidx.lifecycle.h_2 lifecycle, Handler handler,
                              PlaybackController playbackController, PlayerModel playerConfig, MediaCallbacks callbacks,
                              PeldeRo peldeRo, TrackingHandler trackingHandler, MediaAnalytics mediaAnalytics,
                              ErrorReporter errorReporter, PlaylistParser parser, EventMessageRegistry eventMessageRegistry,
                              @Nullable Boolean seekToDefault, PlayerBinding binding,
                              @NonNull ProgressTimer progressTimer, @NonNull ApiBridge apiBridge,
                              @NonNull PlayerOptions playerOptions, @NonNull PlaybackQueue playbackQueue,
                              @NonNull EventBus eventBus, MetadataHandler metadataHandler) {
        super(apiBridge, playerOptions);
        this.playerConfig = playerConfig;
        this.appContext = appContext;
        this.playbackController = playbackController;
        this.mediaCallbacks = callbacks;
        this.adHandler = peldeRo;
        this.trackingHandler = trackingHandler;
        this.analyticsSink = mediaAnalytics;
        this.errorTracker = errorReporter;
        this.jsonParser = parser;
        this.binding = binding;
        this.adTracker = eventMessageRegistry;
        this.eventBus = eventBus;
        this.metadataHandler = metadataHandler;
        // A null argument falls back to true, the same as the field's initial value.
        if (seekToDefault == null) {
            this.seekToDefault = true;
        } else {
            this.seekToDefault = seekToDefault;
        }
        this.progressTimer = progressTimer;
        // The runnable runs later on the handler's thread, after construction has finished, and
        // receives this adapter, the lifecycle and 19.
        handler.post(new CallbackRunnable(this, lifecycle, 19));
        // Registers this adapter as the timer's handler; destroy and onPlayerStateChanged stop the
        // timer by removing its tick runnable from its UI handler.
        progressTimer.handler = this;
        this.playbackQueue = playbackQueue;
    }

    @Override
    public final void restoreSurface() {
        MediaPlayerController controller = (MediaPlayerController) playbackController;
        // Nothing happens when surface swapping is disabled globally or when the surface host has
        // no player.
        if (!MediaPlayerController.surfaceSwapDisabled) {
            SurfaceHost surfaceHost = (SurfaceHost) controller.surfaceHost;
            PlayerAccess player = surfaceHost.player;
            if (player != null) {
                surfaceHost.dummySurfaceActive = true;
                // The selected video track (type 0) is saved before the surface is replaced, so
                // the surface host can restore that choice later.
                surfaceHost.savedVideoTrack = ((TrackPlaybackController) player).getSelectedTrack(0);
                // render into a placeholder surface while no real one is attached
                DummySurface surface = DummySurface.newInstanceV17(surfaceHost.context, false);
                ((TrackPlaybackController) surfaceHost.player).setSurface(surface);
                // The refresh runs after the dummy surface is set, so the host sees
                // dummySurfaceActive already true.
                surfaceHost.refresh();
            }
        }
    }

    @Override
    public final void setLocale(Locale locale) {
        // Without a quality manager, meaning no player has been attached yet, the locale is
        // ignored.
        QualityAndAudioTrackTracker qualityAndAudioTrackTracker = qualityManager;
        if (qualityAndAudioTrackTracker != null) {
            CaptionController captionController = qualityAndAudioTrackTracker.qualityController;
            String displayName = locale.getDisplayName();
            boolean found = false;
            // Selects the first caption whose label occurs in the locale's display name; for
            // example the display name "English (United States)" matches a caption labelled
            // "English". If no label matches, the selection is left unchanged.
            for (int i = 0; i < captionController.captions.size(); i++) {
                if (displayName.contains(captionController.captions.get(i).getLabel())) {
                    captionController.selectCaption(i);
                    found = true;
                    break;
                }
            }
            if (!found) {
                locale.toString();
            }
        }
    }

    @Override
    public final synchronized void onPlaybackParametersChanged(@Nullable PlaybackParameters playbackParameters) {
        // A null value only asks the player for rate 1.0 through setPlaybackRate, which does
        // nothing without a player; no event is fired and playbackRate is not changed here.
        if (playbackParameters == null) {
            this.setPlaybackRate(1.0F);
        } else {
            // Stores the new speed and reports it; for speed 1.5 the bridge gets
            // "'playbackRateChanged'", the quoted provider id and the bare value "1.5".
            float speed = this.playbackRate = playbackParameters.speed;
            JsEventTrigger eventTrigger = ((JsApiBridge) playerBridge).eventTrigger;
            String event = String.format("'%s'", "playbackRateChanged");
            String id = String.format("'%s'", providerId);
            String value = String.valueOf(speed);
            ((PlayerBridge) eventTrigger).triggerEventWithValue(event, id, value);
        }
    }

    @Override
    public final PlaybackController getCaptions() {
        // Returns the playback controller itself, not a list of captions.
        return this.playbackController;
    }

    @Override
    public final synchronized long getDuration() {
        if (exoHolder != null) {
            // Live streams without DVR report a fixed -1000 because they have no seekable length.
            if (live && !dvrActive) {
                return -1000L;
            }
            long duration = ((TrackPlaybackController) exoHolder).getDuration();
            if (dvrActive) {
                // A DVR window is reported as a negative duration, so a 3600000 ms window comes
                // back as -3600000; resolveSeekPosition takes its absolute value.
                duration = -1L * duration;
            }
            return duration;
        } else {
            return 0L;
        }
    }

    @Override
    public void destroy() {
        releasePlayer(true);
        // Releases the player first, then removes any pending progress tick so the timer stops
        // firing.
        progressTimer.uiHandler.removeCallbacks(progressTimer.tickRunnable);
    }

    @Override
    public final synchronized long getPosition() {
        if (exoHolder != null) {
            // During DVR playback the reported position is the last seek target or default
            // position, not the player's own position; getCurrentTime always reads the player.
            return dvrActive ? dvrPosition : ((TrackPlaybackController) exoHolder).getPosition();
        } else {
            return 0L;
        }
    }

    @Override
    public final synchronized long getCurrentTime() {
        if (exoHolder != null) {
            return ((TrackPlaybackController) exoHolder).getPosition();
        } else {
            return 0L;
        }
    }

    /*
     * Converts a seek target in seconds to a position in milliseconds;
     * negative targets are counted back from the duration.
     */
    public final long resolveSeekPosition(float seekTarget) {
        long position = (long) (seekTarget * 1000L);
        // The duration can be negative (DVR) or -1000 (live without DVR), and each branch below
        // depends on that sign.
        long duration = getDuration();
        // Non-DVR with duration 600000: 30 s gives 30000, 700 s is capped at 600000, and -10 s
        // gives 590000. DVR with duration -3600000: -60 s gives 3540000, and positive targets pass
        // through uncapped. Live without DVR: 30 s gives min(30000, -1000) = -1000, which seek
        // then raises to 0.
        return dvrActive
                ? position < 0 ? Math.abs(duration) + position : position
                : position < 0 ? position + duration : Math.min(position, duration);
    }

    @Override
    public int getBufferPercentage() {
        if (exoHolder != null) {
            // Read straight from the player with no caching; 0 when no player is attached.
            return ((TrackPlaybackController) exoHolder).exoPlayer.getBufferedPercentage();
        } else {
            return 0;
        }
    }

    public final void startPlayback(boolean playWhenReady) {
        // Field values are copied into locals once, so the prepare call below uses one consistent
        // snapshot of the source settings.
        String normalizedUrl = sourceUrl;
        int mediaType = this.mediaType;
        long startTimeMs = startPosition;
        String providerId = this.providerId;

        ((JsApiBridge) playerBridge).setState(providerId, 3);
        ((MediaPlayerController) playbackController).listeners.add(this);
        PlaybackController playbackController = this.playbackController;
        // No parsed item means no custom HTTP headers for the request.
        Map<String, String> httpHeaders = playlistItem != null ? playlistItem.getHttpHeaders() : null;
        float f = playbackRate;
        List<Caption> subtitles = captions;
        // The ad flag is read through the synchronized getter so the value written by setSource or
        // play is the one used.
        boolean isAdPlaying = isAdPlaying();
        ((MediaPlayerController) playbackController).prepare(
                normalizedUrl, playWhenReady, startTimeMs, true, mediaType, httpHeaders, f, subtitles,
                isAdPlaying);
    }

    public final void releasePlayer(boolean release) {
        // Live and DVR fields return to their initial values, and dvrPosition gets its -25000
        // "unset" marker, so the next timeline seeds them again.
        dvrActive = false;
        live = false;
        defaultPosition = 0;
        dvrPosition = -25000L;
        ((MediaPlayerController) playbackController).release(release);
        ((MediaPlayerController) playbackController).listeners.remove(this);
        // Each listener added in attachPlayer except trackingHandler is removed from the
        // forwarder, and the forwarder's player is cleared before the reference is dropped.
        if (exoHolder != null) {
            ((ExoPlayerEventForwarder) ((TrackPlaybackController) exoHolder).listener).metadataSink.remove(this);
            ((ExoPlayerEventForwarder) ((TrackPlaybackController) exoHolder).listener).playerListeners.remove(this);
            ((ExoPlayerEventForwarder) ((TrackPlaybackController) exoHolder).listener).cueListeners.remove(this);
            ((ExoPlayerEventForwarder) ((TrackPlaybackController) exoHolder).listener).playerListeners.remove(this.eventListener);
            ((ExoPlayerEventForwarder) ((TrackPlaybackController) exoHolder).listener).timelineListeners.remove(this);
            ((ExoPlayerEventForwarder) ((TrackPlaybackController) exoHolder).listener).player = null;
            exoHolder = null;
        }
        // A subtitle choice does not carry over to the next player once it is released.
        subtitlesTrack = -1;
    }

    @Override
    public void init(String customData, String providerId, int playlistIndex) {
        // Cleared first, so a JSON parse failure leaves no item; hasAdType then keeps its earlier
        // value.
        playlistItem = null;
        try {
            JSONObject playlistObject = new JSONObject(customData);
            playlistItem = jsonParser.parseJson(playlistObject);
            hasAdType = playlistObject.has("adType");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Provider id and playlist index are stored even when parsing failed.
        this.providerId = providerId;
        this.playlistIndex = playlistIndex;
    }

    // track types: 0 = video, 1 = audio, 2 = text
    @Override
    public boolean isAudioFile() {
        if (exoHolder == null) {
            return false;
        }
        List<Format> selectedAudio = ((TrackPlaybackController) exoHolder).getFormats(1);
        List<Format> selectedVideo = ((TrackPlaybackController) exoHolder).getFormats(0);
        List<Format> selectedText = ((TrackPlaybackController) exoHolder).getFormats(2);
        // True only when an audio format is selected and no video or text format is; audio with
        // subtitles is therefore false here.
        return !selectedAudio.isEmpty() && selectedVideo.isEmpty() && selectedText.isEmpty();
    }

    /**
     * Unlike isAudioFile this ignores text tracks, so audio plus subtitles counts as true.
     */
    public final boolean hasAudioWithoutVideo() {
        if (exoHolder == null) {
            return false;
        }
        List<Format> selectedAudio = ((TrackPlaybackController) exoHolder).getFormats(1);
        List<Format> selectedVideo = ((TrackPlaybackController) exoHolder).getFormats(0);
        return !selectedAudio.isEmpty() && selectedVideo.isEmpty();
    }

    /**
     * Synchronized so reads see the writes made under the same monitor in setSource and play.
     */
    public final synchronized boolean isAdPlaying() {
        return adPlaying;
    }

    /*
     * Once a pending seek has completed, reports the "seeked" event
     * with the current position in seconds.
     */
    public final void notifySeeked() {
        if (seekPending) {
            seekPending = false;
            // Uses getPosition, so during DVR the value is dvrPosition; 95500 ms is sent as
            // "95.5".
            double position = getPosition() / 1000D;
            JsEventTrigger eventTrigger = ((JsApiBridge) playerBridge).eventTrigger;
            String event = String.format("'%s'", "seeked");
            String id = String.format("'%s'", providerId);
            String value = String.valueOf(position);
            ((PlayerBridge) eventTrigger).triggerEventWithValue(event, id, value);
        }
    }

    @Override
    public void load() {
        String providerId = this.providerId;
        ((JsApiBridge) playerBridge).setState(providerId, 3);
        // Outside an ad the ad handler is reset and the queue is asked to give this adapter
        // priority; during an ad both steps are skipped.
        if (!isAdPlaying()) {
            ((AdManager) adHandler).resetAdHandler();
            playbackQueue.onQueuePriorityRequest(this);
        }
        // reset item playback properties
        itemLoaded = false;
        seekPending = false;
        // Tears down any previous player and listeners, then prepares with playWhenReady false, so
        // load only buffers and does not start playback.
        releasePlayer(true);
        startPlayback(false);
    }

    @Override
    public void mute(boolean muted) {
        // Without a player the call is ignored and the muted flag is not recorded; attachPlayer
        // later applies playerConfig.muted.
        if (exoHolder == null) {
            return;
        }
        boolean wasMuted = this.muted;
        this.muted = muted;
        if (muted) {
            // The volume is saved only when going from unmuted to muted, so repeated mute calls
            // keep it: at 0.6, mute saves 0.6 and sets 0, a second mute keeps 0.6, and unmute
            // restores 0.6.
            if (!wasMuted) {
                lastVolume = ((TrackPlaybackController) exoHolder).exoPlayer.getVolume();
            }
            ((TrackPlaybackController) exoHolder).exoPlayer.setVolume(0.0f);
        } else {
            ((TrackPlaybackController) exoHolder).exoPlayer.setVolume(lastVolume);
        }
    }

    @Override
    public void onPlayerInitialized(JWPlayer player) {
        // setSource calls jwPlayer.getConfig() without a null check, so this must run before
        // setSource; the player is also passed into seek-range events and each MetadataReporter.
        jwPlayer = player;
    }

    @Override
    public void pause() {
        // Only acts when a player is attached; otherwise the bridge state is left as it was.
        if (exoHolder != null) {
            ((TrackPlaybackController) exoHolder).exoPlayer.setPlayWhenReady(false);
            ((JsApiBridge) playerBridge).setState(providerId, 2);
        }
    }

    @Override
    public void play() {
        playbackQueue.onQueuePriorityRequest(this);
        ((MediaPlayerController) playbackController).showOverlay();
        // Starting playback ends any ad state: the ad handler is reset and the flag is cleared
        // under the monitor.
        if (isAdPlaying()) {
            ((AdManager) adHandler).resetAdHandler();
            synchronized (this) {
                adPlaying = false;
            }
        }
        // The last known seek range is re-sent to the bridge and the event bus, because the
        // timeline callback may have skipped the bridge during an ad.
        if (seekRange != null) {
            ApiBridge apiBridge = playerBridge;
            String providerId = this.providerId;
            double d = seekRange.start;
            double d2 = seekRange.end;
            ((JsApiBridge) apiBridge).updateSeekRange(providerId, d, d2);
            eventBus.post(ListenerType.SEEK_RANGE, new SeekRangeEvent(jwPlayer, seekRange));
        }
        if (exoHolder != null) {
            // resume play
            ((MediaPlayerController) playbackController).restoreSurface();
            ((TrackPlaybackController) exoHolder).exoPlayer.setPlayWhenReady(true);
        } else {
            // from idle we need to start full playback
            ((MediaPlayerController) playbackController).restoreSurface();
            // Clears leftover listeners and live/DVR fields, then prepares with playWhenReady
            // true; false is the release argument passed to the controller here.
            releasePlayer(false);
            startPlayback(true);
        }
    }

    @Override
    public void seek(float seekTarget) {
        // Set even without a player, so a later ready state still fires "seeked".
        seekPending = true;
        long position = resolveSeekPosition(seekTarget);
        // Maps the current DVR position back through the same conversion; dvrPosition is divided
        // as a long, so 3540999 ms becomes 3540 s before conversion.
        long previous = resolveSeekPosition(dvrPosition / 1000L);
        if (exoHolder != null && position < Long.MAX_VALUE) {
            // During DVR, seeking to where the position already resolves, with seekToDefault on,
            // jumps to the stream's default position. With duration -3600000 and dvrPosition
            // 3540000, seek(3540) resolves to 3540000, equals previous, and triggers
            // seekToDefaultPosition.
            if (dvrActive && (position == previous) && seekToDefault) {
                // The reported DVR position becomes the window's default position rather than the
                // requested target.
                dvrPosition = defaultPosition;
                String providerId = this.providerId;
                ((JsApiBridge) playerBridge).notifySeek(providerId);
                ((TrackPlaybackController) exoHolder).exoPlayer.seekToDefaultPosition();
            } else {
                String providerId = this.providerId;
                ((JsApiBridge) playerBridge).notifySeek(providerId);
                // Targets that count back past the start come out negative; they are clamped to
                // the start, and dvrPosition keeps it for getPosition().
                position = Math.max(0L, position);
                ((TrackPlaybackController) exoHolder).exoPlayer.seekTo(position);
                // Stored for every seek, but getPosition reports it only while DVR is active.
                dvrPosition = position;
            }
        }
    }

    @Override
    public void setCurrentAudioTrack(int audioTrackIndex) {
        // Type 1 is audio; there is no null check here, so qualityManager must exist from an
        // earlier attachPlayer.
        qualityManager.selectQuality(1, audioTrackIndex);
    }

    @Override
    public void setCurrentQuality(int qualityIndex) {
        // Type 0 is video; qualityManager must already exist, as for audio.
        qualityManager.selectQuality(0, qualityIndex);
    }

    @Override
    public void setPlaybackRate(float rate) {
        // Ignored without a player; the playbackRate field changes only in setSource and
        // onPlaybackParametersChanged.
        if (exoHolder != null) {
            ((TrackPlaybackController) exoHolder).exoPlayer.setPlaybackParameters(new PlaybackParameters(rate));
        }
    }

    @Override
    public void setSource(String url, String mediaType, String playlistItem, float startTime, boolean adPlaying, float playbackRate) {
        sourceUrl = playerOptions.normalizeUrl(url);
        this.mediaType = MediaTypes.parse(mediaType);
        // Falls back to index 0 when the player has no config.
        int playlistIndex = 0;
        if (this.jwPlayer.getConfig() != null) {
            playlistIndex = this.jwPlayer.getConfig().getPlaylistIndex();
        }
        boolean actualIndex = this.playlistIndex == playlistIndex;
        // The ad flag reaches the metadata handler only for this adapter's own playlist slot:
        // index 2 with config index 2 and adPlaying true gives ready true, any mismatch gives
        // false.
        boolean adType = adPlaying && actualIndex;
        metadataHandler.ready = adType;
        this.sourceUrl = playerOptions.normalizeUrl(url);
        this.playbackRate = playbackRate;
        // Seconds become milliseconds through an int cast, so 12.5 becomes 12500; -1 stays -1,
        // meaning no start position.
        this.startPosition = startTime != -1 ? (int) (startTime * 1000) : -1;
        this.playlistItem = null;
        try {
            this.playlistItem = jsonParser.parseJson(playlistItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only tracks of kind CAPTIONS are kept, each rebuilt with a normalized file URL. If
        // parsing failed, the caption list from the previous item stays.
        if (this.playlistItem != null) {
            List<Caption> captions = new ArrayList<>();
            for (Caption track : this.playlistItem.getTracks()) {
                if (track.getKind() == CaptionType.CAPTIONS) {
                    captions.add(new Caption.Builder(track).file(playerOptions.normalizeUrl(track.getFile())).build());
                }
            }
            this.captions = captions;
        }
        // The ad flag is written last, under the monitor read by isAdPlaying.
        synchronized (this) {
            this.adPlaying = adPlaying;
        }
    }

    @Override
    public void setSubtitlesTrack(int system) {
        // Applied at once when a player is attached and always stored, so attachPlayer can apply
        // it to a player created later.
        if (qualityManager != null) {
            qualityManager.selectQuality(2, system);
        }
        subtitlesTrack = system;
    }

    @Override
    public void stop() {
        releasePlayer(true);
    }

    @Override
    public void volume(float volumeLevel) {
        // Without a player the level is not stored and no "volume" event fires.
        if (exoHolder == null) {
            return;
        }
        // Stored even while muted, so unmuting restores the newest level rather than the one in
        // use when mute began.
        lastVolume = volumeLevel;
        if (!muted) {
            ((TrackPlaybackController) exoHolder).exoPlayer.setVolume(volumeLevel);
        }
        JsEventTrigger eventTrigger = ((JsApiBridge) playerBridge).eventTrigger;
        String event = String.format("'%s'", "volume");
        String id = String.format("'%s'", providerId);
        String value = String.valueOf(volumeLevel);
        ((PlayerBridge) eventTrigger).triggerEventWithValue(event, id, value);
    }

    @Override
    public final void attachPlayer(PlayerAccess player) {
        exoHolder = player;
        // Only a TrackPlaybackController resets and rebinds the tracking handler, yet the
        // registrations below cast the player to that type in every case.
        if (player instanceof TrackPlaybackController) {
            TrackingHandler trackingHandler = this.trackingHandler;
            TrackPlaybackController exoPlayerWrapper = (TrackPlaybackController) player;
            trackingHandler.reset();
            trackingHandler.player = exoPlayerWrapper;
        }
        // A new reporter is built for each player with the current provider id and JWPlayer, and
        // is also set as the forwarder's player.
        eventListener = new MetadataReporter(
                exoHolder, playerBridge, analyticsSink, adTracker, providerId, jwPlayer, metadataHandler);
        ((ExoPlayerEventForwarder) ((TrackPlaybackController) exoHolder).listener).playerListeners.add(this);
        ((ExoPlayerEventForwarder) ((TrackPlaybackController) exoHolder).listener).timelineListeners.add(this);
        ((ExoPlayerEventForwarder) ((TrackPlaybackController) exoHolder).listener).timelineListeners.add(trackingHandler);
        ((ExoPlayerEventForwarder) ((TrackPlaybackController) exoHolder).listener).cueListeners.add(this);
        ((ExoPlayerEventForwarder) ((TrackPlaybackController) exoHolder).listener).player = eventListener;
        ((ExoPlayerEventForwarder) ((TrackPlaybackController) exoHolder).listener).playerListeners.add(eventListener);
        ((ExoPlayerEventForwarder) ((TrackPlaybackController) exoHolder).listener).metadataSink.add(this);

        CaptionController captionController = new CaptionController(
                appContext, exoHolder, binding);
        // A new caption controller and tracker are created for each player, so
        // qualityManager.initialized starts over and onPlayerStateChanged rebuilds the quality and
        // caption lists.
        qualityManager = new QualityAndAudioTrackTracker(
                exoHolder, playerBridge, providerId, captionController, appContext);
        //Report quality and/or audio track events
        if (mediaCallbacks != null) {
            mediaCallbacks.qualityListener = qualityManager;
        }

        // Re-applies a subtitle track chosen before this player existed.
        if (subtitlesTrack != -1) {
            qualityManager.selectQuality(2, subtitlesTrack);
        }
        // Uses the configured mute state; this comes after exoHolder is set because mute does
        // nothing without a player.
        mute(playerConfig.muted);
        JsEventTrigger eventTrigger = ((JsApiBridge) playerBridge).eventTrigger;
        String event = String.format("'%s'", "startTimers");
        String id = String.format("'%s'", providerId);
        ((PlayerBridge) eventTrigger).triggerEvent(event, id);
    }

    @Override
    public final void onPlayerError(Exception exception) {
        exception.printStackTrace();
        boolean exoPlayerError = false;
        if (exception instanceof ExoPlaybackException) {
            ExoPlaybackException playbackException = (ExoPlaybackException) exception;
            if (playbackException.type == ExoPlaybackException.TYPE_SOURCE) {
                // Walks the cause chain of a source error looking for BehindLiveWindowException,
                // which happens when a live stream has moved past the playback point.
                for (Throwable cause = playbackException.getSourceException(); cause != null; cause = cause.getCause()) {
                    if (cause instanceof BehindLiveWindowException) {
                        exoPlayerError = true;
                        break;
                    }
                }
            }
        }
        // That case is handled silently: the video surface is reattached, the player released and
        // restarted with autoplay, and no error event is fired.
        if (exoPlayerError) {
            TrackPlaybackController playerControl = (TrackPlaybackController) exoHolder;
            playerControl.exoPlayer.setVideoSurface(playerControl.surface);
            releasePlayer(true);
            startPlayback(true);
        } else {
            // Default code and key, kept when no category matches the unwrapped exception.
            PlayerError playerError = new PlayerError(270100, ExceptionKey.technicalError);
            Throwable throwable = exception;
            // Unwraps only while the current throwable is an ExoPlaybackException, so an
            // ExoPlaybackException wrapping an IOException wrapping something else stops at the
            // IOException.
            while (throwable.getCause() != null
                    && throwable instanceof ExoPlaybackException) {
                throwable = throwable.getCause();
            }
            // The category is looked up by the runtime class of the unwrapped throwable; a null
            // result keeps the default error.
            ErrorCategory errorCategory =
                    (ErrorCategory) ErrorMapping.categories.get(throwable.getClass());
            if (errorCategory != null) {
                switch (errorCategory) {
                    case NO_REMOTE_MEDIA_AVAILABLE:
                        playerError = new PlayerError(271000,
                                ExceptionKey.technicalError);
                        break;
                    case REMOTE_MEDIA_FAILED_TO_LOAD:
                        // The category's throwable is cast to InvalidResponseCodeException and its
                        // HTTP status is added to the base, so a 404 response gives 271404.
                        int responseCode =
                                ((HttpDataSource.InvalidResponseCodeException) throwable).responseCode;
                        playerError = new PlayerError(271000 + responseCode,
                                ExceptionKey.technicalError);
                        break;
                    case MEDIASOURCE_FAILURE:
                        playerError = new PlayerError(271010,
                                ExceptionKey.technicalError);
                        break;
                    case UNRECOGNIZED_MEDIASOURCE:
                        playerError = new PlayerError(271020,
                                ExceptionKey.technicalError);
                        break;
                    case PARSING_ERROR:
                        playerError = new PlayerError(271710,
                                ExceptionKey.technicalError);
                        break;
                    case UNKNOWN_DRM_SYSTEM:
                        playerError = new PlayerError(271720,
                                ExceptionKey.technicalError);
                        break;
                    case MEDIA_CRYPTO_NOT_FOUND:
                        playerError = new PlayerError(271730,
                                ExceptionKey.technicalError);
                        break;
                    case MEDIA_CRYPTO_UNAUTHORIZED:
                        playerError = new PlayerError(271740,
                                ExceptionKey.technicalError);
                        break;
                    case VIDEO_CODEC_NOT_FOUND:
                        // A decoder init failure that names a codec gets 272001 with
                        // technicalError; without codec info it gets 272002 with cantPlayVideo.
                        if (((MediaCodecRenderer.DecoderInitializationException) throwable).codecInfo != null) {
                            playerError = new PlayerError(272001,
                                    ExceptionKey.technicalError);
                        } else {
                            playerError = new PlayerError(272002,
                                    ExceptionKey.cantPlayVideo);
                        }
                        break;
                    case DRM_PROVISIONING_EXCEPTION:
                        playerError = new PlayerError(272003,
                                ExceptionKey.technicalError);
                        break;
                    case DRM_KEY_EXCEPTION:
                        playerError = new PlayerError(274100,
                                ExceptionKey.technicalError);
                        break;
                    case MEDIA_CODEC_INSTANTIATION_EXCEPTION:
                        playerError = new PlayerError(276005,
                                ExceptionKey.protectedContent);
                        break;
                    case AUDIO_CODEC_NOT_FOUND:
                        playerError = new PlayerError(276001,
                                ExceptionKey.protectedContent);
                        break;
                    case MEDIA_CRYPTO_EXCEPTION:
                        playerError = new PlayerError(276002,
                                ExceptionKey.protectedContent);
                        break;
                    case NO_VIDEO_AD_BREAK_AT_POSITION:
                        playerError = new PlayerError(276003,
                                ExceptionKey.protectedContent);
                        break;
                    case VAST_LOAD_TIMEOUT:
                        playerError = new PlayerError(276004,
                                ExceptionKey.protectedContent);
                        break;
                    case VAST_TOO_MANY_REDIRECTS:
                        playerError = new PlayerError(274101,
                                ExceptionKey.technicalError);
                        break;
                    case VAST_MEDIA_LOAD_TIMEOUT:
                        playerError = new PlayerError(274102,
                                ExceptionKey.technicalError);
                        break;
                    case VAST_EMPTY_RESPONSE:
                        playerError = new PlayerError(274103,
                                ExceptionKey.technicalError);
                        break;
                    case VAST_MALFORMED_RESPONSE:
                        playerError = new PlayerError(274104,
                                ExceptionKey.technicalError);
                        break;
                    case UNKNOWN_AD_RESPONSE:
                        playerError = new PlayerError(274105,
                                ExceptionKey.technicalError);
                        break;
                    case FAILED_LOADING_AD:
                        playerError = new PlayerError(270101,
                                ExceptionKey.technicalError);
                        break;
                    case FAILED_PLAYING_AD:
                        playerError = new PlayerError(270000,
                                ExceptionKey.technicalError);
                        break;
                    case AD_LOAD:
                        playerError = new PlayerError(270001,
                                ExceptionKey.technicalError);
                        break;
                    case VALIDATE_RESPONSE:
                        playerError = new PlayerError(270100,
                                ExceptionKey.technicalError);
                        break;
                    case ERROR_VAST_LINEAR_ASSET_MISMATCH:
                        playerError = new PlayerError(274300,
                                ExceptionKey.technicalError);
                        break;
                    case TRANSCODE_FAILURE:
                        playerError = new PlayerError(373100,
                                ExceptionKey.technicalError);
                        break;
                    case PRIVACY_CONTROLLED:
                        playerError = new PlayerError(274200,
                                ExceptionKey.technicalError);
                        break;
                    case AGE_CONTROLLED:
                        playerError = new PlayerError(274201,
                                ExceptionKey.technicalError);
                        break;
                    case CACHE_HTTP_STATUS_ERROR:
                        playerError = new PlayerError(274202,
                                ExceptionKey.liveStreamDown);
                        break;
                    case CACHE_HTTP_RESPONSE_EMPTY:
                        playerError = new PlayerError(274600,
                                ExceptionKey.liveStreamDown);
                        break;
                    case CACHE_FILE_NOT_FOUND:
                        playerError = new PlayerError(274000,
                                ExceptionKey.badConnection);
                        break;
                    case CONTENT_UNPLAYABLE:
                        playerError = new PlayerError(274002,
                                ExceptionKey.cantPlayVideo);
                        break;
                    case PLAYBACK_FAILURE:
                        playerError = new PlayerError(270102,
                                ExceptionKey.technicalError);
                        break;
                    default:
                        break;
                }
            }
            String providerId = this.providerId;
            ExceptionKey exceptionKey = playerError.key;
            int errorCode = playerError.code;
            ErrorStore errorStore = errorTracker.errorStore;
            // The exception is stored under the current id and the counter advances; with nextId 5
            // it is stored at 5, the event carries "'5'", and the next error gets 6.
            errorStore.errors.put(errorStore.nextId, exception);
            int errorId = errorStore.nextId++;
            JsEventTrigger eventTrigger = ((JsApiBridge) playerBridge).eventTrigger;
            String event = String.format("'%s'", "error");
            String id = String.format("'%s'", providerId);
            String key = String.format("'%s'", exceptionKey.name());
            String code = String.valueOf(errorCode);
            String storedId = String.format("'%s'", String.valueOf(errorId));
            ((PlayerBridge) eventTrigger).triggerError(event, id, key, code, storedId);
            ((AdManager) adHandler).tracker.forwardPlayerError(exception);
        }
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    /**
     * Marker type for the ad handler argument; it declares no members.
     */
    public interface PeldeRo {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        if (exoHolder instanceof TrackPlaybackController) {
            TrackPlaybackController exoPlayerWrapper = (TrackPlaybackController) exoHolder;
            // The video formats list and the stored videoTrack index are compared below against
            // the format actually playing.
            List<Format> videos = exoPlayerWrapper.getFormats(0);
            int videoTrack = exoPlayerWrapper.videoTrack;
            Format format = exoPlayerWrapper.exoPlayer.getVideoFormat();
            QualityAndAudioTrackTracker qualityAndAudioTrackTracker = qualityManager;
            String hlsVariantInfoGroupId = null;
            // Takes the first audio group id found among the HLS variant infos in the current
            // video format's metadata; the labelled break leaves both loops at the first hit.
            if (format.metadata != null && format.metadata.length() > 0) {
                search:
                for (int i = 0; i < format.metadata.length(); i++) {
                    if (format.metadata.get(i) instanceof HlsTrackMetadataEntry) {
                        HlsTrackMetadataEntry entry = (HlsTrackMetadataEntry) format.metadata.get(i);
                        for (HlsTrackMetadataEntry.VariantInfo variant : entry.variantInfos) {
                            if (variant.audioGroupId != null) {
                                hlsVariantInfoGroupId = variant.audioGroupId;
                                break search;
                            }
                        }
                    }
                }
            }

            List<Format> audioFormats =
                    ((TrackPlaybackController) qualityAndAudioTrackTracker.playerWrapper)
                            .getFormats(1);
            // Without a group id, all audio formats are reported. Otherwise only formats whose HLS
            // metadata group id equals it are kept. If there is no group id and no audio, the
            // filter runs with a null id and reports an empty list.
            if (hlsVariantInfoGroupId == null && audioFormats.size() > 0) {
                qualityAndAudioTrackTracker.updateAudioTracks(audioFormats);
            } else {
                List<Format> audios = new ArrayList<>();
                for (Format audio : audioFormats) {
                    if (audio.metadata != null && audio.metadata.length() > 0) {
                        for (int i = 0; i < audio.metadata.length(); i++) {
                            if (audio.metadata.get(i) instanceof HlsTrackMetadataEntry) {
                                HlsTrackMetadataEntry entry =
                                        (HlsTrackMetadataEntry) audio.metadata.get(i);
                                if (entry.groupId != null && entry.groupId.equals(hlsVariantInfoGroupId)) {
                                    audios.add(audio);
                                }
                            }
                        }
                    }
                }
                qualityAndAudioTrackTracker.updateAudioTracks(audios);
            }
            // Finds a video format with the same width, height and bitrate as the playing one but
            // a different index than stored. Average bitrate is compared when positive, otherwise
            // peak bitrate.
            for (int i = 0; i < videos.size(); i++) {
                Format video = videos.get(i);
                boolean differentTrack = !(videoTrack == i);
                boolean sameDimensions = video.height == format.height && video.width == format.width;
                boolean sameBitrate =
                        (video.averageBitrate > 0 ? video.averageBitrate : video.peakBitrate) ==
                                (format.averageBitrate > 0 ? format.averageBitrate : format.peakBitrate);
                // With stored index 0, formats 1920x1080 at 5 Mbps and 1280x720 at 3 Mbps, and
                // 1280x720 at 3 Mbps playing, index 1 matches. The index is updated and an AUTO
                // visual-quality change is reported.
                if (sameDimensions && sameBitrate && differentTrack) {
                    exoPlayerWrapper.videoTrack = i;
                    QualityLevel qualityLevel = qualityManager.findQualityLevel(format);
                    if (qualityLevel != null) {
                        QualityAndAudioTrackTracker qualityAndAudioTrackTracker2 = qualityManager;
                        String name = VisualQualityEvent.Reason.AUTO.name();
                        ((JsApiBridge) qualityAndAudioTrackTracker2.bridge).updateVisualQuality(
                                qualityAndAudioTrackTracker2.playerId, true, qualityLevel, name);
                    }
                    // Stops at the first changed match; a match at the stored index is skipped and
                    // the search goes on.
                    break;
                }
            }
        }
    }

    @Override
    public final void onCues(@NonNull List<Cue> cues) {
    }

    @Override
    public final void onTimelineChanged(Timeline timeline, Object manifest) {
        // Empty timelines are ignored and keep all earlier live, DVR and seek-range values.
        if (timeline.isEmpty()) {
            return;
        }
        Timeline.Window window = new Timeline.Window();
        // Only window 0 is read; later windows have no effect on the seek range or live detection.
        timeline.getWindow(0, window);
        defaultPosition = window.getDefaultPositionMs();
        // Both values use integer division into whole seconds, so a 95600 ms duration becomes 95;
        // for a live window the first value is the default position rather than the duration.
        seekRange = new SeekRange(window.isLive
                ? window.getDefaultPositionMs() / 1000
                : window.getDurationMs() / 1000, window.getDefaultPositionMs() / 1000);
        // The bridge is not told about range changes while an ad plays; play re-sends the range
        // afterwards.
        if (!isAdPlaying()) {
            ((JsApiBridge) playerBridge).updateSeekRange(providerId, seekRange.start, seekRange.end);
        }
        // HLS counts as live while its media playlist has no end tag, DASH while its manifest is
        // dynamic, and any other manifest as not live.
        if (manifest instanceof HlsManifest) {
            HlsManifest hlsManifest = (HlsManifest) manifest;
            live = !hlsManifest.mediaPlaylist.hasEndTag;
        } else if (manifest instanceof DashManifest) {
            DashManifest dashManifest = (DashManifest) manifest;
            live = dashManifest.dynamic;
        } else {
            live = false;
        }
        // Live with a default position over two minutes counts as DVR: 300000 ms qualifies, 60000
        // ms does not.
        dvrActive = live && defaultPosition > 120000L;
        // Seeded only while dvrPosition still holds the -25000 marker, so later timelines do not
        // overwrite positions set by seek. The value goes through whole seconds, so sub-second
        // precision is lost.
        if (dvrActive && dvrPosition == -25000L) {
            dvrPosition = seekRange.defaultPosition * 1000L;
        }
        // Ad-typed items and ad playback both suppress the bus event.
        if (!hasAdType && !isAdPlaying()) {
            eventBus.post(ListenerType.SEEK_RANGE, new SeekRangeEvent(jwPlayer, seekRange));
        }
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // on initial playerReady instruct the userInterface to start timer
        boolean idle = !playWhenReady;
        // The live state comes from the player itself, not from the callback's argument.
        int exoPlaybackState =
                exoHolder == null ? Player.STATE_IDLE : ((TrackPlaybackController) exoHolder).exoPlayer.getPlaybackState();
        if (idle) {
            // Progress ticks stop whenever playback is not requested.
            progressTimer.uiHandler.removeCallbacks(progressTimer.tickRunnable);
        }
        // The timer starts only when the attached player both wants to play and is in STATE_READY.
        if (exoHolder != null && ((TrackPlaybackController) exoHolder).exoPlayer.getPlayWhenReady() && exoPlaybackState == Player.STATE_READY) {
            progressTimer.startTimerFunction();
        }
        if (playbackState == Player.STATE_READY) {
            notifySeeked();
            PlayerState state = playerConfig.state;
            // A paused or buffering model with playback not requested sends the paused state to
            // the bridge once the player is ready.
            boolean paused = state == PlayerState.PAUSED || state == PlayerState.BUFFERING;
            if (paused && !playWhenReady) {
                ((JsApiBridge) playerBridge).setState(providerId, 2);
            }
            String id = providerId;
            // Fires "itemLoaded" only on the first ready state after load.
            if (!itemLoaded) {
                itemLoaded = true;
                JsEventTrigger eventTrigger = ((JsApiBridge) playerBridge).eventTrigger;
                String event = String.format("'%s'", "itemLoaded");
                String quotedId = String.format("'%s'", id);
                ((PlayerBridge) eventTrigger).triggerEvent(event, quotedId);
            }

            // Everything below needs actual playback: queued metadata cues are handled in order
            // once the handler is marked ready, then the queue is cleared.
            if (playWhenReady) {
                MetadataHandler metadataHandler = this.metadataHandler;
                metadataHandler.ready = true;
                for (MetadataCue cue : metadataHandler.pendingCues) {
                    metadataHandler.handleCue(cue);
                }
                metadataHandler.pendingCues.clear();
                AdManager adManager = (AdManager) adHandler;
                // Done once per AdManager: marks "raw-ttff" and subtracts the start plus end of
                // the "ima-ttff-exclusion" entry. A mark starting at 1800 with an exclusion of 300
                // and 200 gives sff 1300.
                if (!adManager.ttffReported) {
                    adManager.tracker.mark("raw-ttff");
                    AdTimingEntry rawTimeToFirstFrame = adManager.tracker.timings.get("raw-ttff");
                    AdTimingEntry imaTimingEntry = adManager.tracker.timings.get("ima-ttff-exclusion");
                    long imaTimeToFirstFrame = imaTimingEntry != null ? imaTimingEntry.start + imaTimingEntry.end : 0L;
                    SystemClock.elapsedRealtime();
                    Map<String, String> timings = new HashMap<>();
                    timings.put("sff", Long.toString((rawTimeToFirstFrame != null ? rawTimeToFirstFrame.start : 0L) - imaTimeToFirstFrame));
                    AdEventTracker tracker = adManager.tracker;
                    if ((tracker.flags.get("ss") == null || !tracker.flags.get("ss"))
                            && !TextUtils.isEmpty(tracker.adId)) {
                        timings.put("id", tracker.adId);
                    }
                    adManager.ttffReported = true;
                }
                QualityAndAudioTrackTracker qualityManager = this.qualityManager;
                PlayerAccess exoHolder = this.exoHolder;
                // The tracker is pointed at the current player on every ready-and-playing
                // callback, before the one-time setup check.
                PlayerAccess wrapper = qualityManager.playerWrapper = exoHolder;
                if (!qualityManager.initialized) {
                    TrackPlaybackController exoPlayerWrapper = (TrackPlaybackController) wrapper;
                    List<Format> videoTracks = exoPlayerWrapper.getFormats(0);
                    List<Format> audioTracks = exoPlayerWrapper.getFormats(1);
                    List<Format> textTracks = exoPlayerWrapper.getFormats(2);
                    // With neither video nor audio formats the setup is skipped and initialized
                    // stays false, so it is tried again on the next ready state.
                    if (videoTracks.size() > 0 || audioTracks.size() > 0) {
                        if (videoTracks.size() > 0) {
                            List<QualityLevel> levels = new ArrayList<>();
                            // An "auto" level is added only when there is more than one video
                            // format to choose from.
                            if (videoTracks.size() > 1) {
                                QualityLevel autoLevel = new QualityLevel.Builder().label(qualityManager.autoLabel).build();
                                levels.add(autoLevel);
                            }
                            for (int i = 0; i < videoTracks.size(); i++) {
                                Format format = videoTracks.get(i);
                                // Trick-play formats are left out, but playlistPosition still
                                // records each format's original index.
                                if ((format.roleFlags & C.ROLE_FLAG_TRICK_PLAY) == 0) {
                                    int width = format.width;
                                    int height = format.height;
                                    int bitrate = format.averageBitrate > 0 ? format.averageBitrate : format.peakBitrate;
                                    QualityLevel qualityLevel = new QualityLevel.Builder()
                                            .width(width)
                                            .height(height)
                                            .bitrate(bitrate)
                                            .playlistPosition(i)
                                            .build();
                                    levels.add(qualityLevel);
                                }
                            }
                            // Sorted by QualityLevel's own ordering and then reversed; the
                            // label-only auto level is sorted along with the rest.
                            Collections.sort(levels);
                            Collections.reverse(levels);
                            qualityManager.qualityLevels.clear();
                            // trackIndex is reassigned 0..n-1 from the final sorted order,
                            // separate from playlistPosition, which points into the format list.
                            for (int i = 0; i < levels.size(); i++) {
                                QualityLevel qualityLevel = new QualityLevel.Builder(levels.get(i))
                                        .trackIndex(i)
                                        .build();
                                qualityManager.qualityLevels.add(qualityLevel);
                            }
                            qualityManager.selectedPositions[0] = ((TrackPlaybackController) qualityManager.playerWrapper).getSelectedTrack(0);
                            LinkedList<QualityLevel> qualityLevels = qualityManager.qualityLevels;
                            ApiBridge apiBridge = qualityManager.bridge;
                            String id2 = qualityManager.playerId;
                            JSONArray jsonArray = qualityManager.levelSerializer.toJsonArray(qualityLevels);
                            ((JsApiBridge) apiBridge).setQualityLevels(id2, jsonArray);
                            int selectedTrackIndex = qualityManager.selectedPositions[0];
                            // A negative selected index means no selected video track, and then no
                            // initial visual quality is sent.
                            if (selectedTrackIndex >= 0) {
                                Format selectedFormat = videoTracks.get(qualityManager.selectedPositions[0]);
                                QualityLevel selectedQuality = qualityManager.findQualityLevel(selectedFormat);

                                String reason = "initial choice";
                                ((JsApiBridge) qualityManager.bridge).updateVisualQuality(
                                        qualityManager.playerId, true, selectedQuality, reason);
                            }
                        } else {
                            // Audio-only media sends the current level list unchanged plus a
                            // zero-size level labelled "0" as the initial choice.
                            LinkedList<QualityLevel> qualityLevels = qualityManager.qualityLevels;
                            ApiBridge apiBridge = qualityManager.bridge;
                            String id2 = qualityManager.playerId;
                            JSONArray jsonArray = qualityManager.levelSerializer.toJsonArray(qualityLevels);
                            ((JsApiBridge) apiBridge).setQualityLevels(id2, jsonArray);
                            QualityLevel dummyQuality = new QualityLevel.Builder()
                                    .width(0)
                                    .height(0)
                                    .bitrate(0)
                                    .label("0")
                                    .build();
                            String reason = "initial choice";
                            ((JsApiBridge) qualityManager.bridge).updateVisualQuality(
                                    qualityManager.playerId, true, dummyQuality, reason);
                        }
                        // Audio tracks are reported here only without video; with video,
                        // onVideoSizeChanged reports them.
                        if (videoTracks.size() == 0) {
                            qualityManager.updateAudioTracks(audioTracks);
                        }

                        CaptionController captionController = qualityManager.qualityController;
                        ((TrackPlaybackController) captionController.playerControl).forceTextSelectionFlag = false;
                        String offText = ((Context) ((ContextHolder) captionController.dispatcher).context).getString(R.string.jwplayer_off);
                        String unknownText = ((Context) ((ContextHolder)
                                captionController.dispatcher).context).getString(R.string.jwplayer_unknown_cc);
                        for (int i = 0; i < textTracks.size(); i++) {
                            Format format = textTracks.get(i);
                            CaptionParser captionParser = ServiceHolder.captionParser;
                            boolean hasSubLabel = format != null && format.sampleMimeType != null;
                            String startString = format != null ? format.id : null;
                            String label;
                            Caption caption = null;
                            if (hasSubLabel) {
                                // Sideloaded tracks carry caption JSON after the "SIDELOADED"
                                // prefix of the format id. A missing label becomes the localized
                                // unknown text, and a parse failure leaves caption null so the
                                // track is skipped.
                                if (startString != null && startString.startsWith("SIDELOADED")) {
                                    String jsonString = format.id.substring("SIDELOADED".length());
                                    try {
                                        caption = ServiceHolder.captionParser.parseJson(jsonString);
                                        String label1 = caption.getLabel();
                                        if (label1 == null) {
                                            caption = new Caption.Builder(caption).label(unknownText).build();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // The format's label comes first, then a name resolved from
                                    // its language, then the localized unknown text.
                                    label = format.label != null
                                            ? format.label
                                            : LanguageLabels.resolve(format.language, unknownText);
                                    // For ids with a colon, the second segment replaces the label
                                    // when it contains it, so id "1:English CC" with label
                                    // "English" becomes "English CC".
                                    if (format.id != null && format.id.contains(":")) {
                                        String[] parts = format.id.split(":");
                                        if (parts[1].contains(label)) {
                                            label = parts[1];
                                        }
                                    }
                                    caption = new Caption.Builder()
                                            .isDefault(format.selectionFlags == C.SELECTION_FLAG_AUTOSELECT)
                                            .kind(CaptionType.CAPTIONS)
                                            .file(format.id)
                                            .label(label)
                                            .build();
                                }
                            }
                            // Captions equal to one already listed are skipped, so repeated text
                            // formats add one entry.
                            if (caption != null && !captionController.captions.contains(caption)) {
                                boolean isDefault = caption.isDefault();
                                boolean isCea608 = false;
                                boolean isCea708 = format != null
                                        && format.sampleMimeType != null
                                        && format.sampleMimeType.equals(MimeTypes.APPLICATION_CEA708);
                                if (format != null
                                        && format.sampleMimeType != null
                                        && format.sampleMimeType.equals(MimeTypes.APPLICATION_CEA608)) {
                                    isCea608 = true;
                                }
                                // The first caption added is preceded by an "off" entry. List
                                // indices are therefore offset by one, and trackIndexMap links
                                // each list index to its text-format index: formats A and B give
                                // [off, A, B] with map {1:0, 2:1}.
                                if (captionController.captions.isEmpty()) {
                                    Caption offCaption = new Caption.Builder()
                                            .file("off")
                                            .kind(CaptionType.CAPTIONS)
                                            .label(offText)
                                            .isDefault(false)
                                            .build();
                                    captionController.captions.add(offCaption);
                                }
                                captionController.captions.add(caption);
                                int lastIndex = captionController.captions.size() - 1;
                                captionController.trackIndexMap.put(lastIndex, i);
                                // A later default track overwrites an earlier one, so the last
                                // default wins.
                                if (isDefault) {
                                    captionController.selectedTrack = lastIndex;
                                    captionController.mappedTrack = i;
                                }
                            }
                        }
                        // The list is sent only when it holds more than the "off" entry, as
                        // playerInstance.trigger('captionsList', {...}) with the tracks and the
                        // selected index.
                        if (captionController.captions.size() > 1) {
                            List<Caption> captions = captionController.captions;
                            int selectedTrack = captionController.selectedTrack;
                            PlayerBinding binding = captionController.jsBridge;
                            JSONObject jsonResponse = new JSONObject();
                            try {
                                jsonResponse.put("tracks", binding.player.listToJson(captions));
                                jsonResponse.put("track", selectedTrack);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Object[] args = new Object[2];
                            args[0] = "captionsList";
                            args[1] = jsonResponse.toString();
                            String format1 = String.format("trigger('%s', %s);", args);
                            binding.bridge.runScript(
                                    String.format("playerInstance.%s", format1), true, true);
                        }
                        PlayerAccess playerControl = captionController.playerControl;
                        int mappedTextTrack = captionController.mappedTrack;
                        ((TrackPlaybackController) playerControl).selectTrack(2, mappedTextTrack);
                        if (captionController.mappedTrack != -1) {
                            ((TrackPlaybackController) captionController.playerControl).forceTextSelectionFlag = true;
                        }
                        // Marked done only after a successful pass, so this tracker builds its
                        // lists once per player.
                        qualityManager.initialized = true;
                    }
                }
                ((JsApiBridge) playerBridge).setState(providerId, 1);
            }
            // Once true it stays true, since playWhenReady is only ORed in.
            ready = playWhenReady || ready;
        } else if (playbackState == Player.STATE_BUFFERING && ready
                && !isAdPlaying()) {
            ((JsApiBridge) playerBridge).setState(providerId, 4);
        } else if (playbackState == Player.STATE_ENDED) {
            // Ending completes any pending seek, sets the bridge state, resets the metadata
            // handler and stops progress ticks.
            notifySeeked();
            ((JsApiBridge) playerBridge).setState(providerId, 6);
            metadataHandler.reset();
            progressTimer.uiHandler.removeCallbacks(progressTimer.tickRunnable);
        }
    }
}
