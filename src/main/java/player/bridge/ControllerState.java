package player.bridge;

import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;

import app.collections.CueScheduler;
import app.collections.PlayerHolder;
import app.context.ContextHolder;
import app.controls.ControlSettings;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.SelectionDispatcher;
import app.events.MetadataEventHandler;
import app.events.PlaybackEventHandler;
import app.events.QualityEventHandler;
import app.playback.ExoPlayerController;
import app.playback.NewsData;
import app.playback.PlayerHost;
import app.player.control.LoadState;
import app.player.control.PlayerStateTracker;
import app.player.control.ProgressReporter;
import app.player.listeners.PlayerListener;
import app.player2.PlayerBridge;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.session.SessionState;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.longtailvideo.jwplayer.f.c.a_2;

import device.orientation.TtffReporter;

import playback.Listenable;
import jsbridge.WebBridge;
import resolver.UrlResolver;

/**
 * The native player behind the web player's page (the page's media provider): the implementation of
 * {@link BasePlayerState} that player/bridge/PlayerJsBridge hands the page's calls to. setSource sorts
 * the stream into the type app/playback/PlayerHost.startPlayback takes (0 SS, 1 DASH, 2 HLS, 3 other)
 * and play starts it there; the host's wrapper is then this state's controller. getMediaItem is the
 * host (app/collections/SourceObserver and player/core/PlayerController cast it to PlayerHost).
 * The control presenters (app/player/ui/PlayerViewModel, PlayerControlsViewModel, MediaInfoViewModel)
 * read whether this player is the active one and whether its controls are pinned. app/setup/PlayerFactory
 * adds it to the player's attach listeners, which hand it the player.
 * The page hears its host's state: a listener on the host wrapper's dispatcher tells it PLAYING,
 * PAUSED, BUFFERING and COMPLETE (app/player2/PlayerBridge.notifyState) and the host's errors, as the
 * other version's adapter (player/adapter/JwExoPlayerAdapter) tells its page; while it plays, the
 * progress reporter (app/player/control/ProgressReporter) posts its position and duration ticks.
 */
public class ControllerState extends BasePlayerState implements Listenable.Listener {

    public final Handler handler;
    /** The native host (app/setup/PlayerComponentFactory's player). */
    public final PlayerHost player;
    /** Holds the active player: the one that loaded or played last. */
    public final SetupListener setupListener;
    /** The host's media3 wrapper once playback started; null before and after release. */
    @Nullable
    public ExoPlayerController controller;
    /** Track picks by type (0 video quality, 1 audio, 2 text) as the page asks for them. */
    public final TrackSelector trackSelector = new TrackSelector();
    /** The page's quality picks: the same selector. */
    public final TrackSelector messageHandler = trackSelector;

    public boolean seeking;
    /** A live stream with a seekable window: its duration is reported negated. */
    public boolean isLive;
    public boolean useDefaultSeek = true;
    /** The last seek target in ms; -25000 while unset. */
    public long seekPosition = -25000L;
    public long defaultPosition;
    public float volume = 1.0f;
    public boolean muted;
    public float playbackRate = 1.0f;
    public int subtitlesTrack = -1;
    /** The item's start position in ms, -1 for none. */
    public long startPositionMs = -1;
    public boolean completed;
    public boolean failed;
    public boolean loading;
    public boolean playing;
    public boolean pinned;
    /** Steps to run again once playback starts. */
    public final ArrayList<Runnable> pendingActions = new ArrayList<>();
    /** The player this state is attached to (player/core/PlayerController): the source of its ticks. */
    @Nullable
    public Listenable source;
    /** Posts the position and duration ticks while this plays (app/setup/PlayerComponentFactory's). */
    @Nullable
    public ProgressReporter progressReporter;
    /** Whether the host has played since its item was loaded: only then is a wait for data BUFFERING. */
    public boolean started;
    /** The host's player state and errors, told to the page. */
    public final PlayerListener hostListener = new PlayerListener() {
        @Override
        public void onPlaybackInfo(VideoSize videoSize) {
        }

        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
            onHostState(playWhenReady, playbackState);
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Exception error) {
            onHostError(error);
        }
    };

    public ControllerState(PlayerBridge logger, UrlResolver resolver, Handler handler, PlayerHost player,
                           SetupListener setupListener) {
        super(logger, resolver);
        this.handler = handler;
        this.player = player;
        this.setupListener = setupListener;
    }

    /**
     * The form app/setup/PlayerComponentFactory builds it in, one per native player. The session state
     * resolves the source URLs and the inverted flag is whether seeks go to the default position (the
     * other version's factory hands its adapter the same arguments, bar the control settings and the
     * two playlist dispatchers); the progress reporter's ticks read this player. The other arguments
     * are handed in only: nothing in the tree reads them from this state.
     */
    public ControllerState(ContextHolder contextHolder, LifecycleEventDispatcher lifecycle, Handler handler, PlayerHost player,
                           PlayerStateTracker stateTracker, MetadataEventHandler metadataHandler, TtffReporter ttffReporter,
                           Listenable.Listener hlsMetadataHandler, PlaybackEventHandler playbackHandler,
                           QualityEventHandler qualityHandler, com.jwplayer.api.b.a.t_2 itemParsers, PlayerHolder playerHolder,
                           boolean useDefaultSeek, a_2 binding, ControlSettings controlSettings,
                           PlaylistEventDispatcher playlistEvents, PlaylistEventDispatcher sourcePlaylistEvents,
                           ProgressReporter progressReporter, PlayerBridge logger, SessionState sessionState,
                           SetupListener setupListener, SelectionDispatcher internalEvents, CueScheduler cueScheduler) {
        this(logger, sessionState, handler, player, setupListener);
        this.useDefaultSeek = useDefaultSeek;
        this.progressReporter = progressReporter;
        progressReporter.player = this;
    }

    @Override
    public void onAttached(Listenable listenable) {
        source = listenable;
    }

    /** Whether this is the active player, the one the page loaded or played last. */
    public boolean isActive() {
        return setupListener.setupResult == this;
    }

    /** Whether the page's play started playback (app/player/control/ProgressReporter reads it). */
    public boolean isPlaying() {
        return playing;
    }

    public boolean isPinned() {
        return pinned;
    }

    /**
     * app/player/ui/MediaInfoViewModel keeps the title overlay shown on play, buffer and playlist
     * end while this holds: audio selected without video (text not counted), as the other version's
     * overlay reads its player adapter's audio-without-video check.
     */
    public boolean isControlsShown() {
        if (controller == null) {
            return false;
        }
        return !controller.getTracks(C.TRACK_TYPE_AUDIO).isEmpty() && controller.getTracks(C.TRACK_TYPE_VIDEO).isEmpty();
    }

    @Override
    public NewsData getMediaItem() {
        return player;
    }

    @Override
    public synchronized long getDurationMs() {
        if (controller == null) {
            return 0L;
        }
        long duration = controller.getDuration();
        return isLive ? -duration : duration;
    }

    @Override
    public synchronized long getPositionMs() {
        if (controller == null) {
            return 0L;
        }
        // On a live window this is the last seek target, not the player clock.
        return isLive ? seekPosition : controller.player.getCurrentPosition();
    }

    /** ProgressReporter's names of the position and duration in ms. */
    public final long getPositionMillis() {
        return getPositionMs();
    }

    public final long getDurationMillis() {
        return getDurationMs();
    }

    @Override
    public synchronized long getCurrentPositionMs() {
        return controller == null ? 0L : controller.player.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return controller == null ? 0 : controller.player.getBufferedPercentage();
    }

    /** Audio selected, and neither video nor text. */
    public boolean isAudioFile() {
        if (controller == null) {
            return false;
        }
        return !controller.getTracks(C.TRACK_TYPE_AUDIO).isEmpty() && controller.getTracks(C.TRACK_TYPE_VIDEO).isEmpty()
                && controller.getTracks(C.TRACK_TYPE_TEXT).isEmpty();
    }

    /**
     * A seek target in seconds to ms; a negative target counts back from the end (on a live window
     * from its length).
     */
    public final long toPositionMs(float seconds) {
        long position = (long) (seconds * 1000L);
        long duration = getDurationMs();
        if (isLive) {
            return position < 0 ? Math.abs(duration) + position : position;
        }
        return position < 0 ? position + duration : Math.min(position, duration);
    }

    @Override
    public void setSource(String url, String mimeType, String item, float startTime, boolean adPlaying, float rate) {
        super.setSource(url, mimeType, item, startTime, adPlaying, rate);
        this.playbackRate = rate;
        // Seconds to ms; -1 means no start position.
        this.startPositionMs = startTime != -1 ? (long) (startTime * 1000) : -1;
    }

    /** The page's item: its provider id and index. A malformed item keeps the previous id. */
    public void init(String item, String providerId, int index) {
        this.providerId = providerId;
    }

    /** Starts the source on the host; the host's wrapper becomes the controller. */
    public final void initPlayer(boolean playWhenReady) {
        player.startPlayback(resolvedUrl, playWhenReady, startPositionMs, true, streamType, null, playbackRate, null, false);
        controller = player.playerWrapper;
        started = false;
        if (controller != null) {
            controller.eventDispatcher.playerListeners.add(hostListener);
        }
    }

    /**
     * The host's state to the page, as the other version's adapter sends it: ready and wanted to play
     * is PLAYING (the first tick goes first, so the page's play finds the duration known), ready and
     * not wanted after playing is PAUSED, a wait for data after the host has played is BUFFERING, the
     * end is COMPLETE (after a last tick at the end). Ticks run only while the host plays.
     */
    final void onHostState(boolean playWhenReady, int playbackState) {
        if (!playWhenReady) {
            stopTicks();
        }
        if (playbackState == Player.STATE_READY) {
            setLoading(false);
            if (playWhenReady && !playing) {
                setPlaying(true);
                started = true;
                startTicks();
                logger.notifyState(providerId, LoadState.PLAYING);
            } else if (!playWhenReady && playing) {
                setPlaying(false);
                logger.notifyState(providerId, LoadState.PAUSED);
            }
        } else if (playbackState == Player.STATE_BUFFERING && started) {
            stopTicks();
            setPlaying(false);
            logger.notifyState(providerId, LoadState.BUFFERING);
        } else if (playbackState == Player.STATE_ENDED && !completed) {
            startTicks();
            stopTicks();
            setPlaying(false);
            completed = true;
            logger.notifyState(providerId, LoadState.COMPLETE);
        }
    }

    /**
     * The host's error to the page as the event 'error' with its message and code (a media3 error's
     * code, else -1); the exception is kept by no one here, so its identifier is -1.
     */
    final void onHostError(Exception error) {
        stopTicks();
        setPlaying(false);
        setLoading(false);
        failed = true;
        JSONObject json = new JSONObject();
        try {
            json.put("message", String.valueOf(error.getMessage()));
            json.put("code", error instanceof PlaybackException ? ((PlaybackException) error).errorCode : -1);
            json.put("exceptionIdentifier", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((WebBridge) logger.getBridge()).dispatchEventWithTwoArgs("'error'", "'" + providerId + "'", json.toString());
    }

    /** Ticks this player's position and duration now and every reporter period while it plays. */
    final void startTicks() {
        ProgressReporter reporter = progressReporter;
        if (reporter != null) {
            reporter.player = this;
            reporter.reportProgress();
        }
    }

    final void stopTicks() {
        ProgressReporter reporter = progressReporter;
        if (reporter != null && reporter.player == this) {
            reporter.handler.removeCallbacks(reporter.progressTask);
        }
    }

    public final void setAutoPlay(boolean playWhenReady) {
        if (controller != null) {
            controller.setPlayWhenReady(playWhenReady);
        }
    }

    public void setMuted(boolean muted) {
        if (controller == null) {
            return;
        }
        boolean wasMuted = this.muted;
        this.muted = muted;
        // The level is kept so unmuting restores it.
        if (muted) {
            if (!wasMuted) {
                volume = controller.player.getVolume();
            }
            controller.player.setVolume(0.0f);
        } else {
            controller.player.setVolume(volume);
        }
    }

    public void setPlaybackRate(float rate) {
        playbackRate = rate;
        if (controller != null) {
            controller.player.setPlaybackSpeed(rate);
        }
    }

    @Override
    public void setSubtitlesTrack(int trackIndex) {
        trackSelector.select(C.TRACK_TYPE_TEXT, trackIndex);
        subtitlesTrack = trackIndex;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /** Releases the host's player; live state and the subtitles pick are cleared. */
    public void stop() {
        isLive = false;
        defaultPosition = 0;
        seekPosition = -25000L;
        stopTicks();
        if (controller != null) {
            controller.eventDispatcher.playerListeners.remove(hostListener);
        }
        player.releasePlayer(true);
        controller = null;
        subtitlesTrack = -1;
        completed = false;
        setPlaying(false);
    }

    /** The page's tick: position, duration and buffer, as JSON. */
    public String getWebTickData() {
        JSONObject tick = new JSONObject();
        try {
            tick.put("position", getPositionSeconds());
            tick.put("currentTime", getCurrentPositionSeconds());
            tick.put("duration", getDurationSeconds());
            tick.put("bufferPercent", getBufferPercentage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tick.toString();
    }

    /** Picks a track of a type on the host's wrapper; nothing before playback starts. */
    public final class TrackSelector {
        public void select(int trackType, int index) {
            if (controller != null) {
                controller.selectTrack(trackType, index);
            }
        }

        public void send(int trackType, int index) {
            select(trackType, index);
        }
    }
}
