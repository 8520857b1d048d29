/*
 * Builds and runs an ExoPlayer instance for one media URL and ties it to the JW Player view.
 * prepare picks a DRM callback from the playlist, builds a DASH, SmoothStreaming, HLS or
 * progressive source, and merges in sideloaded caption sources. It then creates the player, hands
 * it to the surface host and releases that host's surface latch. ExoPlayer events come back
 * through the listener callbacks, which post layout, cue and subtitle work to handlers. release
 * must run before prepare can build another player, and onAudioCapabilitiesChanged rebuilds the
 * player by calling release and then prepare.
 */
package app.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.h1_2;

import app.ads.dispatch.AdDispatchRunnable;
import app.callbacks.EventRunnable;
import app.captions.ServiceHolder;
import app.eventtypes.AdEvent2;
import app.eventtypes.ControlsEvent2;
import app.events.AdEventDispatcher;
import app.events.ControlsEventDispatcher;
import app.logging.EventLogger;
import app.media.factory.MediaComponentFactory;
import app.playerlisteners.CueListener;
import app.playerlisteners.ItemListener;
import app.playerlisteners.PlayerEventListener;
import app.services.AppServicesHolder;
import app.sqlite.AdEventTask;
import app.surface.FillStretchTask;
import app.surface.SurfaceHost;
import app.surface.SurfaceProvider;
import app.surface.SurfaceRefreshTask;
import app.surface.UniformStretchTask;
import app.surface.ViewSurfaceHost;

import com.applovin.impl.xu_2;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioCapabilities;
import com.google.android.exoplayer2.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.jwplayer.pub.api.ExoPlayerSettings;
import com.jwplayer.pub.api.events.AdPlayEvent;
import com.jwplayer.pub.api.events.ControlBarVisibilityEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.view.JWPlayerView;
import com.ixtenix.talkingtomtimerush.R;

import webbridge.PlayerModel;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;

public class MediaPlayerController implements AudioCapabilitiesReceiver.Listener,
        AdvertisingEvents.OnAdPlayListener, VideoPlayerEvents.OnControlBarVisibilityListener,
        CueListener, PlayerEventListener, BidSerializer {
    /**
     * One cookie manager shared by every controller; the static block sets its policy and the
     * constructor installs it as the process-wide default handler.
     */
    public static final CookieManager cookieManager = new CookieManager();
    /**
     * Cleared by release; nothing shown here sets it to true.
     */
    public static boolean sCookiePolicySet = false;
    /**
     * Kept even while no player exists, so prepare can attach it to each new player.
     */
    public AnalyticsListener analyticsListener;
    public final AudioCapabilitiesReceiver audioReceiver;
    /**
     * Tracks registration so setAudioReceiverEnabled never registers or unregisters the receiver
     * twice in a row.
     */
    public boolean audioReceiverRegistered;
    public List<Caption> captions;
    public int controlBarHeight;
    /**
     * The URL of the media being played; onAudioCapabilitiesChanged reuses it, together with
     * requestHeaders and captions, to rebuild the player.
     */
    public String currentUrl;
    public ControlsEventDispatcher eventDispatcher;

    /**
     * Non-null only between a successful prepare and the next release; prepare throws if it is
     * still set when a new player is requested.
     */
    @Nullable
    public PlayerAccess player;
    public final Handler handler;

    public Host surfaceHandler;
    public final EventLogger eventLogger;
    public final Context context;
    /**
     * A copy-on-write set, so listeners can be added or removed while prepare iterates over it to
     * send onItemChanged.
     */
    public Set<ItemListener> listeners = new CopyOnWriteArraySet<>();

    public ExoPlayerSettings exoPlayerSettings;
    public final PlayerModel playerConfig;
    /**
     * While true, prepare builds nothing and just returns the current player.
     */
    public boolean playerActive;
    public final JWPlayerView playerView;
    public Map<String, String> requestHeaders;
    public int subtitleBottomMargin;
    public SubtitleView subtitleView;

    public interface Host {
    }

    static {
        // ACCEPT_ORIGINAL_SERVER accepts only cookies set by the server the request went to.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    public MediaPlayerController(
            Context context,
            androidx.lifecycle.h_2 lifecycleOwner,
            JWPlayerView playerView,
            Handler handler,
            PlayerModel playerConfig,
            ExoPlayerSettings exoSettings,
            AdEventDispatcher playerListenerHandler,
            ControlsEventDispatcher controlsEventDispatcher,
            Host surfaceHandler,
            EventLogger eventLogger) {
        // Stores the collaborators first, because the steps below and later callbacks read these
        // fields.
        this.context = context;
        this.playerView = playerView;
        this.handler = handler;
        this.playerConfig = playerConfig;
        this.exoPlayerSettings = exoSettings;
        this.eventDispatcher = controlsEventDispatcher;
        this.surfaceHandler = surfaceHandler;
        this.eventLogger = eventLogger;

        // The receiver calls back onAudioCapabilitiesChanged on this controller, which rebuilds
        // any live player.
        this.audioReceiver = new AudioCapabilitiesReceiver(context, this);
        this.setAudioReceiverEnabled(true);

        // The identity check avoids replacing the default handler again when several controllers
        // are created.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }

        playerListenerHandler.addListener(AdEvent2.AD_PLAY, this);

        handler.post(
                new com.applovin.impl.mediation.PostedTask(
                        this,
                        lifecycleOwner, 14));

        // These two pixel offsets feed onControlBarVisibilityChanged, which lifts the subtitles
        // above the control bar while the bar is shown.
        this.controlBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.jw_controlbar_height);
        this.subtitleBottomMargin = context.getResources().getDimensionPixelOffset(R.dimen.jw_subtitles_bottom_margin_default);
    }

    /**
     * Applies a deferred surface restore once: it sets the saved track override on the player,
     * posts a surface refresh if no surface provider exists, and then clears the pending state.
     */
    public final void restoreSurface() {
        ViewSurfaceHost host = (ViewSurfaceHost) this.surfaceHandler;
        if (host.restorePending) {
            if (host.player != null) {
                ((TrackPlaybackController) host.player).setTrackOverride(0, host.pendingTrackIndex);
            }

            if (host.surfaceProvider == null) {
                boolean useTextureView = host.view.settings.useTextureView();
                // Posted to the host's handler rather than run inline, so the surface is rebuilt
                // on that handler's thread with the view's current texture-view setting.
                host.handler.post(new SurfaceRefreshTask(host, useTextureView, false));
            }

            // Resetting the index to -1 and the flag to false makes later calls do nothing until a
            // new restore is requested.
            host.pendingTrackIndex = -1;
            host.restorePending = false;
        }
    }

    /**
     * Builds a player for mediaUrl and returns it; when playerActive is already true it returns
     * the existing player, which may be null, without building anything.
     */
    public final PlayerAccess prepare(
            String mediaUrl,
            boolean playWhenReady,
            long position,
            boolean isNewMedia,
            int contentType,
            Map<String, String> requestHeaders,
            float playbackRate,
            @Nullable List<Caption> captions,
            boolean isPrewarmed) {

        if (!this.playerActive) {
            if (this.player != null) {
                throw new IllegalStateException("There is still an active player for this MediaPlayerController!");
            } else {
                this.currentUrl = mediaUrl;
                this.requestHeaders = requestHeaders;
                this.captions = captions;

                // A fresh one-count latch is created before any surface work is posted; it is
                // counted down only after the new player is stored on the host, so anything
                // waiting on it sees the player.
                final SurfaceHost surfaceHost = (SurfaceHost) this.surfaceHandler;
                surfaceHost.surfaceReady = new CountDownLatch(1);

                // A surface is created only if none exists and no restore is pending; a pending
                // restore is left to restoreSurface.
                if (surfaceHost.surfaceProvider == null && !surfaceHost.restorePending) {
                    boolean useTextureView = surfaceHost.view.settings.useTextureView();
                    surfaceHost.handler.post(() ->
                            SurfaceHost.createSurface(surfaceHost, useTextureView, isPrewarmed)
                    );
                }

                if (this.subtitleView == null) {
                    handler.post(new h1_2(this, 17));
                }

                List<PlaylistItem> playlist = this.playerConfig.settings.getPlaylist();
                DrmCallbackWrapper drmWrapper = null;

                // The first playlist item wins: either its main file or one of its alternative
                // sources matches mediaUrl, case-insensitively. The two kinds of match pass
                // different second arguments to the wrapper. With no match the wrapper stays null.
                if (playlist != null) {
                    outer:
                    for (PlaylistItem item : playlist) {
                        if (item.getFile() != null && item.getFile().equalsIgnoreCase(mediaUrl)) {
                            drmWrapper = new DrmCallbackWrapper(item.getMediaDrmCallback(), xu_2.s);
                            break;
                        }

                        for (MediaSource source : item.getSources()) {
                            if (mediaUrl.equalsIgnoreCase(source.getFile())) {
                                drmWrapper = new DrmCallbackWrapper(item.getMediaDrmCallback(), MediaComponentFactory.VARIANT_12);
                                break outer;
                            }
                        }
                    }
                }

                DefaultDrmSessionManager drmSessionManager = null;

                // If the builder throws, drmSessionManager stays null and every factory below
                // receives null.
                try {
                    drmSessionManager = new DefaultDrmSessionManager.Builder().build(drmWrapper);
                } catch (Throwable t) {
                }

                boolean allowCrossProtocolRedirects = this.playerConfig.settings.getAllowCrossProtocolRedirects();
                DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
                DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory());
                // One sink receives the media-source events here and, through
                // ExoPlayerEventForwarder, the player's events later.
                final PlayerEventSink eventSink = new PlayerEventSink(trackSelector, this.eventLogger);

                DefaultDrmSessionManager finalDrmManager = drmSessionManager;

                com.google.android.exoplayer2.source.MediaSource exoSource;
                Uri uri = Uri.parse(mediaUrl);
                boolean chunklessPreparation = this.exoPlayerSettings.isChunkLessPreparationEnabled();
                // -1 means the content type is inferred from the URI
                if (contentType == -1) {
                    // Util.inferContentType numbers DASH 0, SmoothStreaming 1 and HLS 2, while the
                    // switch below uses 0 for SmoothStreaming and 1 for DASH, so the first two are
                    // swapped. For example, a ".mpd" URL is inferred as 0 and becomes 1, the DASH
                    // case; an unknown extension becomes 3, progressive.
                    int inferred = Util.inferContentType(uri);
                    if (inferred == 0) {
                        contentType = 1;
                    } else if (inferred == 1) {
                        contentType = 0;
                    } else if (inferred == 2) {
                        contentType = 2;
                    } else {
                        contentType = 3;
                    }
                }
                DataSource.Factory dataSourceFactory;
                if (uri.toString().startsWith("asset:///")) {
                    dataSourceFactory = new DataSourceFactoryProvider.AssetDataSourceFactory(context);
                } else {
                    dataSourceFactory = DataSourceFactoryProvider.createDataSourceFactory(
                            context,
                            requestHeaders,
                            bandwidthMeter,
                            allowCrossProtocolRedirects
                    );
                }
                switch (contentType) {
                    case 0: {
                        DefaultSsChunkSource.Factory ssChunkSourceFactory = new DefaultSsChunkSource.Factory(dataSourceFactory);
                        // The manifest factory is built with null in place of the bandwidth meter,
                        // while segment chunks use the metered dataSourceFactory; the DASH case
                        // below does the same.
                        DataSource.Factory manifestDataSourceFactory = DataSourceFactoryProvider.createDataSourceFactory(
                                context,
                                requestHeaders,
                                null,
                                allowCrossProtocolRedirects
                        );
                        exoSource = new SsMediaSource.Factory(
                                ssChunkSourceFactory,
                                manifestDataSourceFactory
                        ).setDrmSessionManager(finalDrmManager).createMediaSource(uri);
                        break;
                    }
                    case 1: {
                        DefaultDashChunkSource.Factory chunkSourceFactory = new DefaultDashChunkSource.Factory(dataSourceFactory);
                        DataSource.Factory manifestDataSourceFactory = DataSourceFactoryProvider.createDataSourceFactory(
                                context,
                                requestHeaders,
                                null,
                                allowCrossProtocolRedirects
                        );
                        exoSource = new DashMediaSource.Factory(
                                chunkSourceFactory,
                                manifestDataSourceFactory
                        ).setDrmSessionManager(finalDrmManager).createMediaSource(uri);
                        break;
                    }
                    case 2: {
                        // Chunkless preparation comes from the ExoPlayer settings, and HLS uses
                        // one factory for both the playlist and the segments.
                        exoSource = new HlsMediaSource.Factory(dataSourceFactory).setDrmSessionManager(finalDrmManager).setAllowChunklessPreparation(chunklessPreparation).createMediaSource(uri);
                        break;
                    }
                    case 3: {
                        // Constant-bitrate seeking lets progressive files without a seek index
                        // still be seeked, by estimating byte offsets from the bitrate.
                        DefaultExtractorsFactory extractorsFactory = (new DefaultExtractorsFactory()).setConstantBitrateSeekingEnabled(true);
                        exoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                                .setDrmSessionManager(finalDrmManager).setExtractorsFactory(extractorsFactory).createMediaSource(uri);
                        break;
                    }
                    // Any explicit contentType outside 0 to 3 fails here, before a player is
                    // created.
                    default: {
                        throw new IllegalStateException("Unsupported type: " + contentType);
                    }
                }
                // Only the main source gets the sink; the subtitle sources added below have no
                // event listener.
                exoSource.addEventListener(this.handler, eventSink);
                Context context = this.context;
                List<Caption> captionsList = this.captions;
                MergingMediaSource mergedSource;
                // The main source goes first in the merge list, followed by one source per caption
                // that has a non-empty file. If every caption is skipped, the merge still wraps
                // just the main source.
                if (captionsList != null && !captionsList.isEmpty()) {
                    List<com.google.android.exoplayer2.source.MediaSource> subtitleSources = new ArrayList<>();
                    subtitleSources.add(exoSource);

                    int index;
                    for (index = 0; index < captionsList.size(); ++index) {
                        Caption caption = captionsList.get(index);
                        if (caption.getFile() != null && !caption.getFile().isEmpty()) {
                            // The http test uses the caption's original path, before any asset
                            // rewrite, and it replaces dataSourceFactory, which the main source no
                            // longer needs.
                            if (caption.getFile().startsWith("http")) {
                                dataSourceFactory = (new DefaultHttpDataSource.Factory())
                                        .setUserAgent(PlayerUserAgent.buildUserAgent(context));
                            } else {
                                dataSourceFactory = new DefaultDataSourceFactory(context, PlayerUserAgent.buildUserAgent(context));
                            }

                            com.jwplayer.api.c.a.h_2 gson = ServiceHolder.gson;
                            Caption validCaption;
                            String captionUrl = caption.getFile();
                            // Relative caption paths are loaded from the app assets
                            if (captionUrl.startsWith("/") || captionUrl.contains("//")) {
                                validCaption = caption;
                            }
                            else {
                                validCaption = new Caption.Builder(caption).file("asset:///" + captionUrl).build();
                            }

                            MediaItem.SubtitleConfiguration.Builder subtitleConfigBuilder = new MediaItem.SubtitleConfiguration.Builder(Uri.parse(validCaption.getFile()));
                            String captionFile = validCaption.getFile();
                            String noMimeType = "";
                            String mimeType = noMimeType;
                            // The MIME type is chosen by substring with ".vtt" tested first:
                            // ".srt" or ".txt" gives SubRip, ".xml" or ".dfxp" gives TTML, and
                            // anything else keeps noMimeType.
                            if (captionFile != null && !captionFile.isEmpty()) {
                                if (captionFile.contains(".vtt")) {
                                    mimeType = "text/vtt";
                                } else if (!captionFile.contains(".srt") && !captionFile.contains(".txt")) {
                                    if (!captionFile.contains(".xml") && !captionFile.contains(".dfxp")) {
                                        mimeType = noMimeType;
                                    } else {
                                        mimeType = "application/ttml+xml";
                                    }
                                } else {
                                    mimeType = "application/x-subrip";
                                }
                            }
                            // The caption marked default is flagged DEFAULT and the rest
                            // AUTOSELECT; the flags, like the label, come from the caption before
                            // any rewrite.
                            MediaItem.SubtitleConfiguration subtilteConfig = subtitleConfigBuilder.setMimeType(mimeType)
                                    .setSelectionFlags(caption.isDefault() ? C.SELECTION_FLAG_DEFAULT : C.SELECTION_FLAG_AUTOSELECT)
                                    .setLabel(caption.getLabel())
                                    .setLanguage(null)
                                    .build();
                            // The track id is "SIDELOADED" followed by the JSON form of the
                            // caption as actually loaded, so two captions differing only in their
                            // rewritten path get distinct ids.
                            String id = "SIDELOADED" + ServiceHolder.gson.toJson(validCaption);
                            SingleSampleMediaSource subtitleSource = new SingleSampleMediaSource.Factory(
                                    dataSourceFactory).setTrackId(id).createMediaSource(subtilteConfig, C.TIME_UNSET);

                            subtitleSources.add(subtitleSource);
                        }
                    }

                    com.google.android.exoplayer2.source.MediaSource[] sources = new com.google.android.exoplayer2.source.MediaSource[subtitleSources.size()];
                    sources = subtitleSources.toArray(sources);

                    mergedSource = new MergingMediaSource(sources);
                } else {
                    mergedSource = null;
                }

                // Load control comes from the ExoPlayer settings, and the trackSelector built
                // above is shared with TrackPlaybackController for track overrides.
                LoadControl loadControl = this.exoPlayerSettings.getLoadControl();

                Context playerContext = this.context;
                com.google.android.exoplayer2.source.MediaSource playerSource;
                if (mergedSource != null) {
                    playerSource = mergedSource;
                } else {
                    playerSource = exoSource;
                }
                SimpleExoPlayer exoPlayer =
                        new SimpleExoPlayer.Builder(playerContext)
                                .setTrackSelector(trackSelector)
                                .setLoadControl(loadControl)
                                .build();
                // The player is prepared with the merged source when captions produced one, and
                // otherwise with the bare media source.
                exoPlayer.prepare(playerSource);

                ExoPlayerEventForwarder eventForwarder = new ExoPlayerEventForwarder(exoPlayer, eventSink);
                this.player = new TrackPlaybackController(exoPlayer, eventForwarder, trackSelector);

                // Storing the player on the host before countDown is the order the latch relies
                // on.
                SurfaceHost surfaceHost2 = (SurfaceHost) this.surfaceHandler;
                surfaceHost2.player = this.player;
                surfaceHost2.surfaceReady.countDown();

                TrackPlaybackController playerTrackController = (TrackPlaybackController) this.player;
                Objects.requireNonNull(playerTrackController);

                // A rate of 1.0 is normal speed; onAudioCapabilitiesChanged always rebuilds at
                // 1.0.
                PlaybackParameters lastSetPlaybackParameters = new PlaybackParameters(playbackRate);
                playerTrackController.exoPlayer.setPlaybackParameters(lastSetPlaybackParameters);

                ((TrackPlaybackController) this.player).exoPlayer.setPlayWhenReady(playWhenReady);
                ((ExoPlayerEventForwarder) ((TrackPlaybackController) this.player).listener).playerListeners.add(this);
                ((ExoPlayerEventForwarder) ((TrackPlaybackController) this.player).listener).cueListeners.add(this);
                // The lines above register this controller for player events and cues; a stored
                // analytics listener is then attached to the new player.
                AnalyticsListener currentAnalyticsListener = this.analyticsListener;
                if (currentAnalyticsListener != null) {
                    ((ExoPlayerEventForwarder) ((TrackPlaybackController) this.player).listener).player.addAnalyticsListener(currentAnalyticsListener);
                }

                // Positions of zero or below start from the stream's default position rather than
                // seeking to 0.
                if (position > 0L) {
                    ((TrackPlaybackController) this.player).exoPlayer.seekTo(position);
                } else {
                    ((TrackPlaybackController) this.player).exoPlayer.seekToDefaultPosition();
                }

                // The provider's surface is used only when it is still valid.
                SurfaceProvider surfaceProv = surfaceHost2.surfaceProvider;
                if (surfaceProv != null) {
                    Surface surface = surfaceProv.getSurface();
                    if (surface.isValid()) {
                        ((TrackPlaybackController) surfaceHost2.player).setSurface(surface);
                    }
                }

                // Passes the controller's stored surface field to ExoPlayer, whatever that field
                // holds at this point.
                playerTrackController.exoPlayer.setVideoSurface(playerTrackController.surface);

                // release removes this subscription again, so visibility changes reach the
                // subtitles only while a player is built.
                this.eventDispatcher.addListener(ControlsEvent2.CONTROLBAR_VISIBILITY, this);
                handler.post(new AdEventTask(this, null, 20));
                // Every listener is visited, but onItemChanged fires only when isNewMedia is true.
                Iterator<ItemListener> iterator = this.listeners.iterator();

                while (iterator.hasNext()) {
                    ItemListener itemListener = iterator.next();
                    if (isNewMedia) {
                        itemListener.onItemChanged(this.player);
                    }
                }
            }
        }

        return this.player;
    }

    /**
     * Replaces {@link #analyticsListener}.
     */
    public final void setAnalyticsListener(AnalyticsListener analyticsListener) {
        // With a live player the old listener is detached before the new one is attached, so the
        // player never carries both; null for either side skips that step.
        if (this.player != null) {
            if (this.analyticsListener != null)
                ((ExoPlayerEventForwarder) ((TrackPlaybackController) this.player).listener).player.removeAnalyticsListener(this.analyticsListener);
            if (analyticsListener != null)
                ((ExoPlayerEventForwarder) ((TrackPlaybackController) this.player).listener).player.addAnalyticsListener(analyticsListener);
        }
        this.analyticsListener = analyticsListener;
    }

    /**
     * The flag is set even while the overlay view is null, so the host still knows the overlay
     * should be shown.
     */
    public final void showOverlay() {
        ((SurfaceHost) this.surfaceHandler).overlayShown = true;
        final FrameLayout overlay = ((SurfaceHost) this.surfaceHandler).overlay;
        if (overlay != null) {
            overlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registering while already registered, or unregistering while not registered, does nothing.
     */
    public final void setAudioReceiverEnabled(boolean audioReceiverEnabled) {
        if (audioReceiverEnabled && !this.audioReceiverRegistered) {
            this.audioReceiver.register();
            this.audioReceiverRegistered = true;
        } else {
            if (!audioReceiverEnabled && this.audioReceiverRegistered) {
                this.audioReceiver.unregister();
                this.audioReceiverRegistered = false;
            }

        }
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {
        // Rebuilds the player so ExoPlayer picks up the new audio capabilities. Play state,
        // position, headers and captions carry over; the content type is re-inferred from the URL,
        // the rate resets to 1.0, and listeners get onItemChanged.
        PlayerAccess currentMediaPlayer = this.player;
        if (currentMediaPlayer != null) {
            boolean playWhenReady = ((TrackPlaybackController) currentMediaPlayer).exoPlayer.getPlayWhenReady();
            long position = ((TrackPlaybackController) this.player).getPosition();
            // The URL must be read before release, because release clears currentUrl.
            String mediaUrl = this.currentUrl;
            this.release(false);
            this.prepare(mediaUrl, playWhenReady, position, true, -1, this.requestHeaders, 1.0F, this.captions, false);
        }
    }

    @Override
    public void onAdPlay(AdPlayEvent adPlayEvent) {
    }

    @Override
    public void onControlBarVisibilityChanged(ControlBarVisibilityEvent event) {
        // The shown bar lifts the subtitles by the bar height minus the default margin. For
        // example, a height of 120 px and a margin of 30 px give a translation of -90 px; a hidden
        // bar puts them back at 0.
        float bottomMargin;
        if (event.isVisible()) {
            bottomMargin = -controlBarHeight + subtitleBottomMargin;
        } else {
            bottomMargin = 0.0F;
        }
        if (subtitleView != null) {
            subtitleView.setTranslationY(bottomMargin);
        }
    }

    /**
     * Releases the surface before the ExoPlayer, then clears both references to the player so
     * prepare can build a new one. The surface host is reset only when isSamePlaySession is true.
     * playerActive is left unchanged.
     */
    public final void release(boolean isSamePlaySession) {
        sCookiePolicySet = false;
        currentUrl = null;
        if (this.player != null) {
            Surface surface = ((TrackPlaybackController) this.player).surface;
            if (surface != null) {
                surface.release();
                ((TrackPlaybackController) this.player).surface = null;
            }
            ((TrackPlaybackController) this.player).exoPlayer.release();
            this.player = null;
            ((SurfaceHost) surfaceHandler).player = null;
        }

        // This runs even when no player exists, pairing with the registration in prepare.
        this.eventDispatcher.removeListener(ControlsEvent2.CONTROLBAR_VISIBILITY, this);
        ViewSurfaceHost surfaceHost = (ViewSurfaceHost) this.surfaceHandler;
        Objects.requireNonNull(surfaceHost);

        if (isSamePlaySession) {
            surfaceHost.resetSurface();
        }
    }

    @Override
    public final void onCues(@NonNull List<Cue> cueGroup) {
        // Cues are forwarded only while the controller reports textSelectionCleared; otherwise a
        // task with null instead of the cues is posted. Both run on the handler, not on the
        // caller's thread.
        if (this.player != null && ((TrackPlaybackController) this.player).textSelectionCleared) {
            this.handler.post(new EventRunnable(this, cueGroup, 21));
        } else {
            this.handler.post(new AppServicesHolder(this, null, 22));
        }
    }

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only the change into STATE_READY with playWhenReady set posts work to the surface host;
        // all other state changes are ignored.
        if (playWhenReady && playbackState == ExoPlayer.STATE_READY) {
            final SurfaceHost surfaceHost = (SurfaceHost) this.surfaceHandler;
            surfaceHost.handler.post(new AdDispatchRunnable(surfaceHost, 4, 1));
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        SurfaceHost surfaceHost = (SurfaceHost) this.surfaceHandler;
        int width = videoSize.width;
        int height = videoSize.height;
        // Aspect ratio is width divided by height, falling back to 1.0 when height is 0. For
        // example, 1920x1080 gives about 1.78.
        float aspectRatio = 1.0F;
        if (height != 0) {
            aspectRatio = (float) width / height;
        }

        String stretching = surfaceHost.view.settings.getStretching();
        // "uniform" and "none" share one task, "fill" and "exactfit" each have their own, and any
        // other stretching value posts nothing.
        switch (stretching) {
            case "fill":
                surfaceHost.handler.post(new FillStretchTask(surfaceHost, aspectRatio));
                break;
            case "uniform":
            case "none":
                surfaceHost.handler.post(new UniformStretchTask(surfaceHost, aspectRatio));
                break;
            case "exactfit":
                surfaceHost.handler.post(new com.amazon.device.ads.h_2(surfaceHost, 18));
                break;
        }
    }

    @Override
    public final void onPlayerError(Exception e) {
    }

    @Override
    public final void onRenderedFirstFrame() {
    }

    /**
     * Does nothing until a subtitle view exists, so cues that arrive before the view is set are
     * dropped.
     */
    public static void setCues(MediaPlayerController controller, List<Cue> list) {
        if (controller.subtitleView != null) {
            controller.subtitleView.setCues(list);
        }
    }
}
