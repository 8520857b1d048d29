// Stand-in for the player SDK's player view (the view a layout places where the video plays) and
// the parts of the SDK that no file holds between it and the copy's native host: the SDK's web
// player page, which tells the host what to play and turns its state into the player's events.
// It holds what the gallery's view bindings, layouts and player screen need (the type, the
// inflation constructors and the player it hands out). Its player keeps the config it is set up
// with and the fullscreen state it is given, and hands fullscreen changes to the app's handler.
// It plays the config's first playlist item through the copy's native host pieces that stand in
// the build: until app/playback/PlayerHost compiles (README), it builds the media3 player
// the way PlayerHost.startPlayback does for a progressive playlist item (the item's media item, the
// data source factory of app/player3/MediaSourceFactory, a DefaultTrackSelector, the main looper,
// the load control of the SDK's ExoPlayer settings, and one app/playback/SourceEventListener on
// the source and the player) and hands it to app/playback/ExoPlayerController;
// the host's state changes come back through its PlayerEventDispatcher to a PlayerListener; standing
// for the page, the player reports them as the page's playback events to the copy's page-event
// bridge (app/events/PlaybackEventHandler, registered on the page by name, with its parser
// app/player/parse/PlayerEventParser and the dispatcher app/dispatch/ErrorDispatcher), and tells
// its listeners, as the SDK's events, of what that bridge delivers (play, pause, before complete,
// complete, error); it also tells them of the playlist item and of time ticks while playing.
package com.jwplayer.pub.view;

import android.content.Context;

import com.jwplayer.ui.views.ControlsContainerView;
import com.ixtenix.talkingtomtimerush.R;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.media3.common.MediaItem;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.BeforeCompleteEvent;
import com.jwplayer.pub.api.events.CompleteEvent;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.EventType;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.TimeEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.fullscreen.FullscreenHandler;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import app.dispatch.AdEventDispatcher;
import app.dispatch.ErrorDispatcher;
import app.dispatch.EventDispatcher;
import app.dispatch.LevelDispatcher;
import app.eventtype.PlaybackEventType;
import app.events.PlaybackEventHandler;
import app.listener2.BlankListener;
import app.listener2.NamedIntListener;
import app.listener2.NoArgListener;
import app.listener2.SourceRefListener;
import app.player.parse.PlayerEventParser;
import app.playback.ExoPlayerController;
import app.playback.PlayerEventDispatcher;
import app.playback.SourceEventListener;
import app.player.listeners.PlayerListener;
import app.player3.MediaSourceFactory;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;
import playback.ControlType;
import web.WebPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import playback.Listenable;

public class JWPlayerView extends FrameLayout {

    /** A static int of the SDK's view that app/player5/PlayerEventHandler reads and drops; what the SDK keeps there no file shows. */
    public static int e;

    private Player player;

    /**
     * The view's player as the SDK's player factory builds it (app/setup/PlayerFactory, out of the
     * build: player/core/PlayerController), which app/playback/PlayerHost and
     * app/player/control/PlayerPresenter read back through getPlayer(); null until that factory
     * sets it.
     */
    public Listenable controller;

    private ControlsContainerView controlsContainer;

    /**
     * The view's controls container (app/setup/PlayerFactory hands it to the player presenter and
     * the controls holder): made and added to the view on the first call.
     */
    public ControlsContainerView getControlsContainer() {
        if (controlsContainer == null) {
            controlsContainer = new ControlsContainerView(getContext());
            addView(controlsContainer);
        }
        return controlsContainer;
    }

    public JWPlayerView(Context context) {
        super(context);
        addSubtitlesContainer(context);
    }

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addSubtitlesContainer(context);
    }

    /**
     * The SDK's view layout holds a full-size container for the captions, in which
     * app/playback/PlayerHost.createSubtitleView shows its subtitle view; the host's video surface
     * goes in under it (index 0) and the controls container over it.
     */
    private void addSubtitlesContainer(Context context) {
        FrameLayout subtitles = new FrameLayout(context);
        subtitles.setId(R.id.container_subtitles);
        addView(subtitles, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The view's one player, made on the first call; it lets its media player go when the owner is destroyed. */
    public JWPlayer getPlayer(LifecycleOwner lifecycleOwner) {
        if (player == null) {
            player = new Player(getContext());
            final Player owned = player;
            lifecycleOwner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    owned.release();
                }
            });
        }
        return player;
    }

    /** The player the SDK's player factory set on this view (controller). */
    public Listenable getPlayer() {
        return controller;
    }

    static final class Player implements JWPlayer, PlayerListener {
        /** How often the page tells of the position while the item plays. */
        private static final long TIME_TICK_MS = 100;

        private final Context context;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable timeTick = this::tick;
        private PlayerConfig config;
        private boolean fullscreen;
        private FullscreenHandler fullscreenHandler;
        private boolean playing;
        private boolean adPaused;
        private ExoPlayerController host;
        private final Map<EventListener, Set<EventType>> listeners = new HashMap<>();
        /** The player page, on which the native side's bridges are registered by name. */
        private final WebPlayer page = new WebPlayer();
        /** The native exceptions behind the page's errors, by id (the bridge drops each reported one). */
        private final com.unity3d.scar.adapter.common.a_2 exceptions = new com.unity3d.scar.adapter.common.a_2(1);
        private int nextExceptionId;
        /** Why the item plays: it starts on its own, or the app asks for it. */
        private String playReason = "autostart";

        Player(Context context) {
            this.context = context;
            // The page's playback events, as the SDK's setup joins them: the bridge hands each
            // through its parser to the dispatcher, whose listeners tell this player's listeners.
            ErrorDispatcher playbackEvents = new ErrorDispatcher(handler, new LevelDispatcher(handler), new AdEventDispatcher(handler));
            playbackEvents.addListener(PlaybackEventType.PLAY, (BlankListener) event -> played());
            playbackEvents.addListener(PlaybackEventType.PAUSE, (SourceRefListener) event -> paused(PlayerState.valueOf(event.reference.name())));
            playbackEvents.addListener(PlaybackEventType.COMPLETE, (NoArgListener) event -> completed());
            playbackEvents.addListener(PlaybackEventType.ERROR, (NamedIntListener) event -> failed());
            new PlaybackEventHandler(handler, handler, page, new PlayerEventParser(),
                    new EventDispatcher[]{playbackEvents}, exceptions);
        }

        /** Fires a playback event of the page, the way its script calls the bridge. */
        private void pageEvent(PlaybackEventType type, String params) {
            ((PlaybackEventHandler) page.bridges.get("PlaybackEventHandler")).onEvent(type.ordinal(), params);
        }

        /** Plays the config's first playlist item through the native host, from its start. */
        @Override
        public void setup(PlayerConfig playerConfig) {
            config = playerConfig;
            release();
            List<PlaylistItem> playlist = playerConfig.l;
            if (playlist == null || playlist.isEmpty()) {
                return;
            }
            PlaylistItem item = playlist.get(0);
            String url = item.d;
            if (url == null && item.i != null && !item.i.isEmpty()) {
                url = ((com.jwplayer.pub.api.media.playlists.MediaSource) item.i.get(0)).b;
            }
            // As in PlayerHost.startPlayback: an item with a DRM configuration and no DRM callback
            // plays its own media item, any other its URL under an empty id; the progressive source
            // reads through the copy's data source factory.
            MediaItem mediaItem = item.p == null && item.r != null
                    ? MediaSourceFactory.toMediaItem(item) : new MediaItem.Builder().setUri(url).build();
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
            // The SDK's setup hands the host its telemetry as the listener's network config; the
            // stand-in has none.
            SourceEventListener sourceEventListener = new SourceEventListener(null);
            ExoPlayer exoPlayer = new ExoPlayer.Builder(context).setLooper(Looper.getMainLooper()).setTrackSelector(trackSelector)
                    .setLoadControl(new ExoPlayerSettingImpl().getLoadControl()).build();
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(
                    MediaSourceFactory.createDataSourceFactory(context, null, bandwidthMeter, false)).createMediaSource(mediaItem);
            mediaSource.addEventListener(handler, sourceEventListener);
            exoPlayer.setMediaSource(mediaSource);
            exoPlayer.prepare();
            PlayerEventDispatcher eventDispatcher = new PlayerEventDispatcher(exoPlayer, sourceEventListener);
            host = new ExoPlayerController(exoPlayer, eventDispatcher, trackSelector);
            eventDispatcher.playerListeners.add(this);
            for (EventListener listener : listenersOf(EventType.PLAYLIST_ITEM)) {
                ((VideoPlayerEvents.OnPlaylistItemListener) listener).onPlaylistItem(new PlaylistItemEvent(this, 0, item));
            }
            playReason = "autostart";
            host.setPlayWhenReady(playerConfig.autostart);
        }

        private void release() {
            handler.removeCallbacks(timeTick);
            playing = false;
            if (host != null) {
                host.player.release();
                host = null;
            }
        }

        private List<EventListener> listenersOf(EventType type) {
            List<EventListener> subscribed = new ArrayList<>();
            for (Map.Entry<EventListener, Set<EventType>> entry : listeners.entrySet()) {
                if (entry.getValue().contains(type)) {
                    subscribed.add(entry.getKey());
                }
            }
            return subscribed;
        }

        private void tick() {
            if (!playing) {
                return;
            }
            TimeEvent event = new TimeEvent(this, getPosition(), getDuration());
            for (EventListener listener : listenersOf(EventType.TIME)) {
                ((VideoPlayerEvents.OnTimeListener) listener).onTime(event);
            }
            handler.postDelayed(timeTick, TIME_TICK_MS);
        }

        /** The host's state as the page reports it: play, pause, and the item's end. */
        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {
            if (playbackState == androidx.media3.common.Player.STATE_READY && playWhenReady && !playing) {
                playing = true;
                pageEvent(PlaybackEventType.PLAY, "{\"oldstate\":\"buffering\",\"playReason\":\"" + playReason + "\"}");
            } else if (playbackState == androidx.media3.common.Player.STATE_READY && !playWhenReady && playing) {
                playing = false;
                pageEvent(PlaybackEventType.PAUSE, "{\"oldstate\":\"playing\",\"pauseReason\":\"external\"}");
            } else if (playbackState == androidx.media3.common.Player.STATE_ENDED && playing) {
                // The last tick reports the end, then the item completes.
                tick();
                playing = false;
                handler.removeCallbacks(timeTick);
                pageEvent(PlaybackEventType.COMPLETE, "{}");
            }
        }

        /** The native exception is kept under an id, which the page's error event carries back. */
        @Override
        public void onError(Exception error) {
            playing = false;
            handler.removeCallbacks(timeTick);
            int id = nextExceptionId++;
            ((Map<Integer, Throwable>) exceptions.b).put(id, error);
            pageEvent(PlaybackEventType.ERROR, "{\"message\":" + org.json.JSONObject.quote(String.valueOf(error.getMessage()))
                    + ",\"code\":" + (error instanceof androidx.media3.common.PlaybackException
                    ? ((androidx.media3.common.PlaybackException) error).errorCode : -1)
                    + ",\"exceptionIdentifier\":" + id + "}");
        }

        private void played() {
            for (EventListener listener : listenersOf(EventType.PLAY)) {
                ((VideoPlayerEvents.OnPlayListener) listener).onPlay(new PlayEvent(this));
            }
            handler.post(timeTick);
        }

        /** The page's pause names the state the player left. */
        private void paused(PlayerState oldState) {
            for (EventListener listener : listenersOf(EventType.PAUSE)) {
                ((VideoPlayerEvents.OnPauseListener) listener).onPause(new PauseEvent(this, oldState));
            }
        }

        private void completed() {
            for (EventListener listener : listenersOf(EventType.BEFORE_COMPLETE)) {
                ((AdvertisingEvents.OnBeforeCompleteListener) listener).onBeforeComplete(new BeforeCompleteEvent(this));
            }
            for (EventListener listener : listenersOf(EventType.COMPLETE)) {
                ((VideoPlayerEvents.OnCompleteListener) listener).onComplete(new CompleteEvent(this));
            }
        }

        private void failed() {
            for (EventListener listener : listenersOf(EventType.ERROR)) {
                ((VideoPlayerEvents.OnErrorListener) listener).onError(new ErrorEvent(this));
            }
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onPlaybackInfo(VideoSize videoSize) {
        }

        @Override
        public boolean getFullscreen() {
            return fullscreen;
        }

        @Override
        public void setFullscreen(boolean fullscreen, boolean allowRotation) {
            if (this.fullscreen == fullscreen) {
                return;
            }
            this.fullscreen = fullscreen;
            if (fullscreenHandler != null) {
                fullscreenHandler.onAllowRotationChanged(allowRotation);
                if (fullscreen) {
                    fullscreenHandler.onFullscreenRequested();
                } else {
                    fullscreenHandler.onFullscreenExitRequested();
                }
            }
        }

        @Override
        public void setFullscreenHandler(FullscreenHandler fullscreenHandler) {
            this.fullscreenHandler = fullscreenHandler;
        }

        @Override
        public boolean addListeners(EventListener listener, EventType... types) {
            Set<EventType> kept = listeners.get(listener);
            if (kept == null) {
                kept = new HashSet<>();
                listeners.put(listener, kept);
            }
            return kept.addAll(Arrays.asList(types));
        }

        @Override
        public boolean removeListeners(EventListener listener, EventType... types) {
            Set<EventType> kept = listeners.get(listener);
            if (kept == null) {
                return false;
            }
            boolean removed = kept.removeAll(Arrays.asList(types));
            if (kept.isEmpty()) {
                listeners.remove(listener);
            }
            return removed;
        }

        @Override
        public boolean addListener(EventType type, EventListener listener) {
            return addListeners(listener, type);
        }

        @Override
        public void play() {
            if (host != null) {
                playReason = "external";
                host.setPlayWhenReady(true);
            }
        }

        @Override
        public void pause() {
            if (host != null) {
                host.setPlayWhenReady(false);
            }
        }

        @Override
        public void setMute(boolean mute) {
            if (host != null) {
                host.player.setVolume(mute ? 0f : 1f);
            }
        }

        /** The stand-in plays no ads: the requested state is kept only. */
        @Override
        public void pauseAd(boolean pause) {
            adPaused = pause;
        }

        /** The item's duration in seconds, 0 while unknown or before setup. */
        @Override
        public double getDuration() {
            return host == null ? 0 : host.getDuration() / 1000.0;
        }

        @Override
        public double getPosition() {
            return host == null ? 0 : host.player.getCurrentPosition() / 1000.0;
        }

        /** The stand-in player has no UI components. */
        @Override
        public Object getComponent(ControlType type) {
            return null;
        }
    }
}
