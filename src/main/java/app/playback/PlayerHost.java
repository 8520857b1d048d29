/*
 * Builds and hosts an ExoPlayer behind a JW Player view, feeds its text cues into a SubtitleView,
 * and rebuilds or tears the player down on lifecycle, audio, layout and control bar events.
 * startPlayback picks a DRM callback from the configured playlist levels. It then plays a
 * completed offline download for the current media id when one exists, or else builds a streaming
 * source by content type and merges sideloaded caption tracks into it. The resulting
 * ExoPlayerController is stored in playerWrapper and handed to the shared ExoPlayerHolder, whose
 * latch is released once it is assigned. releasePlayer clears both so a later startPlayback can
 * build a fresh player. Caption size and padding follow the system captioning settings, loop
 * events, view size and control bar visibility.
 */
package app.playback;

import app.player4.ViewVisibilityTask;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.Cue;
import androidx.media3.common.util.Util;
import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSourceFactory;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.audio.AudioCapabilities;
import androidx.media3.exoplayer.audio.AudioCapabilitiesReceiver;
import androidx.media3.exoplayer.dash.DashMediaSource;
import androidx.media3.exoplayer.dash.DefaultDashChunkSource;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManagerProvider;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadManager;
import androidx.media3.exoplayer.offline.DownloadNotificationHelper;
import androidx.media3.exoplayer.offline.DownloadRequest;
import androidx.media3.exoplayer.scheduler.Requirements;
import androidx.media3.exoplayer.smoothstreaming.DefaultSsChunkSource;
import androidx.media3.exoplayer.smoothstreaming.SsMediaSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MergingMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.SingleSampleMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.SubtitleView;

import com.google.common.collect.ImmutableList;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.drm.MediaDrmCallback;
import com.jwplayer.pub.api.media.playlists.MediaSource;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.view.JWPlayerView;
import com.longtailvideo.jwplayer.player.ExoPlayerSettingImpl;
import com.ixtenix.talkingtomtimerush.R;

import app.player3.MediaSourceFactory;
import app.player3.MediaSourceFactory.HttpDataSourceFactory;
import app.player3.CaptionMapper;

import app.callbacks2.LifecycleEvent;
import app.callbacks2.Pausable;
import app.callbacks2.Releasable;
import app.callbacks2.Stoppable;

import app.dispatch.AdEventDispatcher;
import app.dispatch.FlagDispatcher;
import app.dispatch.MediaEventDispatcher;

import app.config2.AdSessionHolder;
import app.config2.ContextHolder;
import app.config2.PlayerConfigProvider;

import app.download.cache.DownloadCache;
import app.download.cache.DownloadDependencies;

import app.download2.DownloadStateListener;

import app.event.BooleanFlagEvent;
import app.event.LoopEvent;
import app.event.SourceEvent;
import app.eventtype.AdEventType;
import app.eventtype.MediaEvent;
import app.eventtype.ViewEventType;

import app.listener.CreativeCallback;

import app.listener2.CacheState;
import app.listener2.PurchaseNotifier;
import app.listener2.ShowCaseFactory;

import app.player.control.PlayerStateTracker;

import app.player.listeners.ItemsListener;
import app.player.listeners.MetadataListener;
import app.player.listeners.PlayerListener;

import app.player4.DeferredCallTask;
import app.player4.ExoPlayerHolder;
import app.player4.FitAspectRatioTask;
import app.player4.PlayerViewHolder;
import app.player4.ZoomAspectRatioTask;

import pe.CaptionKind;

import device.orientation.NetworkConfig;

import downloads.DownloadSession;

import notification.DownloadNotifier;

import player.core.PlayerController;

import playback.PlayerState2;

import surface.VideoSurface;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One instance is registered with several dispatchers (ad play, lifecycle, control bar visibility,
 * loop, player and cue events, layout changes). Each callback reads or changes the same
 * playerWrapper, subtitleView and surfaceState, so most of them are posted to a Handler rather
 * than touching views directly.
 */
public final class PlayerHost implements View.OnLayoutChangeListener, AudioCapabilitiesReceiver.Listener, Releasable, Pausable, Stoppable, CacheState, PurchaseNotifier, ShowCaseFactory, ItemsListener, PlayerListener, NewsData {
    /**
     * A single cookie store shared by all instances; the constructor installs it as the
     * process-wide default CookieHandler. With ACCEPT_ORIGINAL_SERVER it keeps only cookies whose
     * domain matches the server that sent them.
     */
    public static final CookieManager cookieManager;
    public final Context context;
    /**
     * Metadata listeners told about the new controller at the end of startPlayback. A
     * copy-on-write set lets listeners be added or removed while that loop iterates, without a
     * ConcurrentModificationException.
     */
    public final CopyOnWriteArraySet listeners = new CopyOnWriteArraySet<>();
    public final AudioCapabilitiesReceiver audioCapsReceiver;
    /**
     * Pixel size read once in the constructor; it is added to the bottom caption padding only
     * while the control bar is visible.
     */
    public final int controlBarHeight;
    /**
     * Padding applied to all four sides of the subtitle view's first child, so captions keep this
     * gap from every edge.
     */
    public final int subtitleMargin;
    public final Handler mainHandler;
    public final JWPlayerView playerView;
    public final ExoPlayerSettingImpl settings;
    public final PlayerStateTracker model;
    public final MediaEventDispatcher controlBarBus;
    public final FlagDispatcher adEventBus;
    public final NetworkConfig networkConfig;
    public final ExoPlayerHolder surfaceState;
    /**
     * The url, item, captions and headers of the last build are kept so onAudioCapabilitiesChanged
     * can rebuild the same playback.
     */
    public ArrayList captions;
    /**
     * Only updated when startPlayback receives a playlist item, so a call with a null item reuses
     * the previous id for the offline download lookup.
     */
    public String mediaId;
    public PlayerConfigProvider downloadProvider;
    public String mediaUrl;
    public PlaylistItem currentItem;
    public HashMap httpHeaders;
    /**
     * Mirrors whether audioCapsReceiver is registered, so setAudioReceiverEnabled never registers
     * or unregisters it twice.
     */
    public boolean audioReceiverEnabled;
    /**
     * Set by pause and cleared by stop. While it is true, startPlayback starts the new player
     * paused whatever playWhenReady says.
     */
    public boolean pausedByAudio;
    public SubtitleView subtitleView;
    public View subtitleChild;
    /**
     * Set by release. Once it is true, startPlayback returns the stored controller without
     * building one, which is null after release.
     */
    public boolean destroyed;
    /**
     * The single live player. While it is non-null, startPlayback returns it instead of building
     * another, so releasePlayer must run before a rebuild.
     */
    public ExoPlayerController playerWrapper;
    /**
     * Static, so it is shared by every instance. The DRM request listener sets it to true and
     * releasePlayer sets it back to false.
     */
    public static boolean playbackStarted;

    static {
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
        playbackStarted = false;
    }

    /**
     * The dispatchers are only used here to subscribe; the other collaborators are kept in fields.
     * The audio receiver is registered at once, so audio capability callbacks can arrive before
     * any player exists, and onAudioCapabilitiesChanged ignores them until then.
     */
    public PlayerHost(Context context, LifecycleEventDispatcher lifecycleEventDispatcher, JWPlayerView jwPlayerView, Handler handler, PlayerStateTracker playerStateTracker, ExoPlayerSettingImpl exoPlayerSettingImpl, AdEventDispatcher adEventDispatcher, MediaEventDispatcher mediaEventDispatcher, FlagDispatcher flagDispatcher, ExoPlayerHolder exoPlayerHolder, NetworkConfig networkConfig, PlayerConfigProvider playerConfigProvider) {
        this.context = context;
        this.playerView = jwPlayerView;
        this.mainHandler = handler;
        this.model = playerStateTracker;
        this.settings = exoPlayerSettingImpl;
        this.controlBarBus = mediaEventDispatcher;
        this.adEventBus = flagDispatcher;
        this.surfaceState = exoPlayerHolder;
        this.networkConfig = networkConfig;
        this.audioCapsReceiver = new AudioCapabilitiesReceiver(context, this);
        this.downloadProvider = playerConfigProvider;
        this.setAudioReceiverEnabled(true);
        // The default is replaced only when it differs, so repeated construction leaves the same
        // shared manager installed.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
        adEventDispatcher.addListener(AdEventType.AD_PLAY, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        lifecycleEventDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);
        this.controlBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.jw_controlbar_height);
        this.subtitleMargin = context.getResources().getDimensionPixelOffset(R.dimen.jw_subtitles_bottom_margin_default);
    }

    /**
     * Returns the existing controller instead of building when one exists. A mediaType of -1 means
     * infer the type from the URI. A startPositionMs of zero or less starts at the default
     * position. Captions may be null. It builds the player, attaches the surface, subscribes to
     * events and notifies metadata listeners.
     */
    public final PlaybackController startPlayback(String mediaUrl, boolean playWhenReady, long startPositionMs, boolean notifyListeners, int mediaType, PlaylistItem playlistItem, float playbackSpeed, @Nullable ArrayList captions, boolean surfaceAttached) {
        // Trace of the guard: not destroyed with a live player returns that player; destroyed
        // returns whatever is stored (null after release). Only a host that is not destroyed and
        // has no player goes on to build one.
        if (!this.destroyed) {
            if (this.playerWrapper != null) {
                return this.playerWrapper;
            }
        } else {
            return this.playerWrapper;
        }
        this.mediaUrl = mediaUrl;
        // A null item leaves mediaId and httpHeaders from the previous build in place.
        if (playlistItem != null) {
            this.mediaId = playlistItem.f;
            this.httpHeaders = playlistItem.o;
        }
        this.captions = captions;
        this.currentItem = playlistItem;
        final ExoPlayerHolder holder = this.surfaceState;
        // A fresh latch for each build is counted down only after surfaceState.listener is set
        // below, so code waiting on it sees the new controller.
        holder.readyLatch = new CountDownLatch(1);
        View holderSurfaceView = holder.surfaceView;
        PlayerStateTracker tracker = holder.analytics;
        // A surface is attached when the holder has no surface view yet, or texture views are
        // configured, and only if it is not already attached. The attach runs on the holder's
        // handler.
        if ((holderSurfaceView == null || tracker.config.useTextureView) && !holder.attached) {
            final boolean useTextureView = tracker.config.useTextureView;
            holder.handler.post(() -> PlayerViewHolder.attachSurface(holder, useTextureView, surfaceAttached));
        }
        // The SubtitleView is built on the main thread: directly when already on the main looper,
        // otherwise posted to mainHandler.
        if (this.subtitleView == null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                createSubtitleView();
            } else {
                this.mainHandler.post(new CreativeCallback(this, 5));
            }
        }
        // Use the DRM callback of the first playlist entry whose file or one of its sources matches the URL
        String s = null;
        DrmCallbackAdapter drmCallbackAdapter = null;
        // Case 19 of the merged group androidx.activity.b_2, run here while the group is out of the
        // build (its other cases need private or renamed members of the served media3, ExoPlayer 2
        // and lifecycle libraries); back to new androidx.activity.b_2(19) once the group is in.
        final DrmCallbackAdapter.DrmRequestListener drmRequestListener = () -> PlayerHost.playbackStarted = true;
        List levels = this.model.config.levels;
        if (levels != null) {
            // For each level, playlist.d is compared first, then the b of each entry in
            // playlist.i, case-insensitively with mediaUrl. A level whose p is null never matches.
            // Both breaks end the whole search, so the first match wins.
            levelSearch:
            for (PlaylistItem playlist : (List<PlaylistItem>) levels) {
                s = playlist.d;
                MediaDrmCallback drmCallback = playlist.p;
                if (s != null && s.equalsIgnoreCase(mediaUrl) && drmCallback != null) {
                    drmCallbackAdapter = new DrmCallbackAdapter(drmCallback, drmRequestListener);
                    break;
                }
                // A null source list is treated as empty, so that level only has its own d
                // checked.
                List contents = (playlist.i == null) ? new ArrayList() : playlist.i;
                Iterator iterator = contents.iterator();
                while (iterator.hasNext()) {
                    s = ((MediaSource) iterator.next()).b;
                    if (s != null && s.equalsIgnoreCase(mediaUrl) && drmCallback != null) {
                        drmCallbackAdapter = new DrmCallbackAdapter(drmCallback, drmRequestListener);
                        break levelSearch;
                    }
                }
            }
        }
        // The default provider is used when no callback matches; its license requests go through
        // the shared HTTP data source factory.
        DefaultDrmSessionManagerProvider defaultDrmProvider = new DefaultDrmSessionManagerProvider();
        DrmSessionManagerProvider drmSessionManagerProvider = defaultDrmProvider;
        defaultDrmProvider.setDrmHttpDataSourceFactory(DownloadDependencies.getHttpDataSourceFactory());
        // With a matching callback, a DrmProvider built on the adapter replaces the default
        // provider for every media source factory below.
        if (drmCallbackAdapter != null) {
            drmSessionManagerProvider = null;
            try {
                drmSessionManagerProvider = new DrmProvider(drmCallbackAdapter);
            } catch (Throwable t) {
            }
        }
        // A missing setting counts as false, so redirects that switch between http and https are
        // not followed unless the config enables them.
        Boolean crossProtocolRedirects = this.model.config.allowCrossProtocolRedirects;
        boolean allowCrossProtocolRedirects;
        if (crossProtocolRedirects != null) {
            allowCrossProtocolRedirects = crossProtocolRedirects;
        } else {
            allowCrossProtocolRedirects = false;
        }
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this.context).build();
        LoadControl loadControl = this.settings.getLoadControl();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this.context);
        Object listenerLock = SourceEventListener.LOCK;
        SourceEventListener sourceEventListener = new SourceEventListener(this.networkConfig);
        ContextHolder contextHolder = this.downloadProvider;
        String mediaId = this.mediaId;
        Context context = contextHolder.context;
        DownloadSession adSession;
        // The DownloadSession is created lazily once per process and reused by every later call.
        // The lock on AdSessionHolder.class keeps two threads from both creating one.
        synchronized (AdSessionHolder.class) {
            adSession = AdSessionHolder.adSession;
            if (adSession == null) {
                Requirements defaultRequirements = DownloadManager.DEFAULT_REQUIREMENTS;
                DatabaseProvider databaseProvider = DownloadDependencies.getDatabaseProvider(context);
                Cache downloadCache = DownloadDependencies.getDownloadCache(context);
                DataSource.Factory httpDataSourceFactory = DownloadDependencies.getHttpDataSourceFactory();
                // The download manager runs its download tasks on a fixed pool of six threads.
                final ExecutorService executor = Executors.newFixedThreadPool(6);
                DownloadManager downloadManager = new DownloadManager(context, databaseProvider, downloadCache, httpDataSourceFactory, executor);
                DownloadDependencies.getHttpDataSourceFactory();
                new DefaultRenderersFactory(context.getApplicationContext()).setExtensionRendererMode(0);
                new DownloadNotifier(context.getApplicationContext(), new DownloadNotificationHelper(context.getApplicationContext(), "download_channel"), downloadManager);
                DefaultRenderersFactory downloadRenderersFactory = new DefaultRenderersFactory(context.getApplicationContext()).setExtensionRendererMode(0);
                DataSource.Factory downloadDataSourceFactory = DownloadDependencies.getHttpDataSourceFactory();
                context.getString(R.string.jwplayer_unknown_audiotrack);
                context.getString(R.string.jwplayer_unknown_cc);
                new DownloadStateListener(downloadRenderersFactory, downloadDataSourceFactory, downloadManager);
                adSession = new DownloadSession(new DownloadCache(downloadManager));
                AdSessionHolder.adSession = adSession;
            }
        }
        DownloadCache downloadCache2 = adSession.downloadCache;
        // The index is reloaded before the lookup, so a download that finished since the previous
        // build is found.
        downloadCache2.loadDownloadIndex();
        Download download = downloadCache2.downloadsById.get(mediaId);
        final ExoPlayer player;
        // Only a completed download plays offline; queued, running or failed downloads fall
        // through to streaming from mediaUrl.
        if (download != null && download.state == Download.STATE_COMPLETED) {
            // Play the finished offline download
            Context context2 = this.context;
            DownloadRequest request = download.request;
            MediaItem mediaItem = null;
            // The offline media item is built from the playlist item when there is one, otherwise
            // from the download request alone. It takes its id, URI, MIME type, cache key and
            // stream keys from the download request rather than from the playlist item.
            if (playlistItem != null) {
                MediaItem.Builder mediaItemBuilder = MediaSourceFactory.toMediaItem(playlistItem).buildUpon();
                mediaItemBuilder.setMediaMetadata(new MediaMetadata.Builder().setTitle(playlistItem.b).build());
                String id = request.id;
                // getClass throws a NullPointerException when the request id is null, before the
                // builder receives it.
                id.getClass();
                mediaItemBuilder.setMediaId(id);
                mediaItemBuilder.setUri(request.uri);
                mediaItemBuilder.setTag(playlistItem);
                mediaItemBuilder.setMimeType(request.mimeType);
                mediaItemBuilder.setCustomCacheKey(request.customCacheKey);
                mediaItemBuilder.setStreamKeys(request.streamKeys);
                ArrayList<MediaItem.SubtitleConfiguration> list = new ArrayList<>();
                playlistItem.a();
                // Only captions of kind CAPTIONS become subtitle configurations; other kinds are
                // dropped, and an empty list is set when none qualify.
                if (!playlistItem.a().isEmpty()) {
                    list = new ArrayList<MediaItem.SubtitleConfiguration>();
                    for (Caption caption : playlistItem.a()) {
                        if (caption.a() == CaptionKind.CAPTIONS) {
                            list.add(CaptionMapper.toSubtitleTrack(caption));
                        }
                    }
                }
                mediaItemBuilder.setSubtitleConfigurations(ImmutableList.copyOf(list));
                // A DRM configuration is added only when the request holds a key set id. Widevine
                // is the scheme, and the id is copied so the builder does not share the request's
                // array.
                if (request.keySetId != null) {
                    UUID drmScheme = C.WIDEVINE_UUID;
                    MediaItem.DrmConfiguration.Builder configBuilder = new MediaItem.DrmConfiguration.Builder(drmScheme);
                    configBuilder.setKeySetId((request.keySetId != null) ? Arrays.copyOf(request.keySetId, request.keySetId.length) : null);
                    mediaItemBuilder.setDrmConfiguration(configBuilder.build());
                }
                mediaItem = mediaItemBuilder.build();
            } else {
                mediaItem = request.toMediaItem();
            }
            // The player runs on the main looper, so calls to it and its callbacks belong on the
            // main thread.
            ExoPlayer.Builder playerBuilder = new ExoPlayer.Builder(context2).setLooper(Looper.getMainLooper()).setTrackSelector(trackSelector).setLoadControl(loadControl);
            DefaultMediaSourceFactory defaultMediaSourceFactory = new DefaultMediaSourceFactory(context2);
            PlayerConfigProvider configProvider = this.downloadProvider;
            String id2 = mediaItem.mediaId;
            // The offline media item is resolved through the data source factory from
            // downloadProvider and uses the DRM provider chosen above.
            ExoPlayer.Builder playerBuilder2 = playerBuilder.setMediaSourceFactory(defaultMediaSourceFactory.setDataSourceFactory(configProvider.getDataSourceFactory()).setDrmSessionManagerProvider(drmSessionManagerProvider));
            player = playerBuilder2.setRenderersFactory(new DefaultRenderersFactory(context2.getApplicationContext()).setExtensionRendererMode(0)).build();
            player.setMediaItem(mediaItem);
            player.prepare();
        } else {
            Context context3 = this.context;
            Uri uri = Uri.parse(mediaUrl);
            boolean chunkLessPreparationEnabled = this.settings.isChunkLessPreparationEnabled();
            HashMap httpHeaders = this.httpHeaders;
            Handler mainHandler = this.mainHandler;
            // Map the inferred content type to 0 = SmoothStreaming, 1 = DASH, 2 = HLS, 3 = progressive
            if (mediaType == -1) {
                final int contentType = Util.inferContentType(uri);
                if (contentType != 0) {
                    if (contentType != 1) {
                        if (contentType != 2) {
                            mediaType = 3;
                        } else {
                            mediaType = 2;
                        }
                    } else {
                        mediaType = 0;
                    }
                } else {
                    mediaType = 1;
                }
            }
            androidx.media3.exoplayer.source.MediaSource mediaSource;
            // The playlist item's own media item is used when the item has a null p and a non-null
            // r. Factories on this path get no DRM provider. Every other case plays the bare URI
            // with the chosen DRM provider.
            if (playlistItem != null && playlistItem.p == null && playlistItem.r != null) {
                DataSource.Factory dataSourceFactory;
                if (uri.toString().startsWith("asset:///")) {
                    dataSourceFactory = new HttpDataSourceFactory(context3);
                } else {
                    dataSourceFactory = MediaSourceFactory.createDataSourceFactory(context3, httpHeaders, bandwidthMeter, allowCrossProtocolRedirects);
                }
                MediaItem itemMediaItem = MediaSourceFactory.toMediaItem(playlistItem);
                if (mediaType == 0) {
                    // For SmoothStreaming and DASH, chunks load through dataSourceFactory while
                    // the manifest loads through a second factory built with null in place of the
                    // bandwidth meter.
                    mediaSource = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), MediaSourceFactory.createDataSourceFactory(context3, httpHeaders, null, allowCrossProtocolRedirects)).createMediaSource(itemMediaItem);
                } else if (mediaType == 1) {
                    mediaSource = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), MediaSourceFactory.createDataSourceFactory(context3, httpHeaders, null, allowCrossProtocolRedirects)).createMediaSource(itemMediaItem);
                } else if (mediaType == 2) {
                    mediaSource = new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(chunkLessPreparationEnabled).createMediaSource(itemMediaItem);
                } else {
                    // A type outside 0 to 3, such as 5, throws IllegalStateException. Inferred
                    // types are always 0 to 3, so only a caller-supplied type reaches this.
                    if (mediaType != 3) {
                        throw new IllegalStateException("Unsupported type: ".concat(String.valueOf(mediaType)));
                    }
                    new DefaultExtractorsFactory().createExtractors();
                    mediaSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(itemMediaItem);
                }
                // Source events are delivered on mainHandler to the same listener that the
                // PlayerEventDispatcher receives further down.
                mediaSource.addEventListener(mainHandler, sourceEventListener);
            } else {
                DataSource.Factory dataSourceFactory;
                if (uri.toString().startsWith("asset:///")) {
                    dataSourceFactory = new HttpDataSourceFactory(context3);
                } else {
                    dataSourceFactory = MediaSourceFactory.createDataSourceFactory(context3, httpHeaders, bandwidthMeter, allowCrossProtocolRedirects);
                }
                if (mediaType == 0) {
                    SsMediaSource.Factory ssMediaSourceFactory = new SsMediaSource.Factory(new DefaultSsChunkSource.Factory(dataSourceFactory), MediaSourceFactory.createDataSourceFactory(context3, httpHeaders, null, allowCrossProtocolRedirects)).setDrmSessionManagerProvider(drmSessionManagerProvider);
                    // The URI alone under the empty id, with default clipping, live and request settings
                    // and empty metadata (MediaItem.Builder.build()).
                    MediaItem bareMediaItem = new MediaItem.Builder().setUri(uri).build();
                    mediaSource = ssMediaSourceFactory.createMediaSource(bareMediaItem);
                } else if (mediaType == 1) {
                    DashMediaSource.Factory dashMediaSourceFactory = new DashMediaSource.Factory(new DefaultDashChunkSource.Factory(dataSourceFactory), MediaSourceFactory.createDataSourceFactory(context3, httpHeaders, null, allowCrossProtocolRedirects)).setDrmSessionManagerProvider(drmSessionManagerProvider);
                    // The URI alone under the empty id, with default clipping, live and request settings
                    // and empty metadata (MediaItem.Builder.build()).
                    MediaItem bareMediaItem = new MediaItem.Builder().setUri(uri).build();
                    mediaSource = dashMediaSourceFactory.createMediaSource(bareMediaItem);
                } else if (mediaType == 2) {
                    HlsMediaSource.Factory hlsMediaSourceFactory = new HlsMediaSource.Factory(dataSourceFactory);
                    hlsMediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider);
                    hlsMediaSourceFactory.setAllowChunklessPreparation(chunkLessPreparationEnabled);
                    // The URI alone under the empty id, with default clipping, live and request settings
                    // and empty metadata (MediaItem.Builder.build()).
                    MediaItem bareMediaItem = new MediaItem.Builder().setUri(uri).build();
                    mediaSource = hlsMediaSourceFactory.createMediaSource(bareMediaItem);
                } else {
                    if (mediaType != 3) {
                        throw new IllegalStateException("Unsupported type: ".concat(String.valueOf(mediaType)));
                    }
                    new DefaultExtractorsFactory().createExtractors();
                    ProgressiveMediaSource.Factory progressiveMediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                    progressiveMediaSourceFactory.setDrmSessionManagerProvider(drmSessionManagerProvider);
                    // The URI alone under the empty id, with default clipping, live and request settings
                    // and empty metadata (MediaItem.Builder.build()).
                    MediaItem bareMediaItem = new MediaItem.Builder().setUri(uri).build();
                    mediaSource = progressiveMediaSourceFactory.createMediaSource(bareMediaItem);
                }
                mediaSource.addEventListener(mainHandler, sourceEventListener);
            }
            // Merge sideloaded captions into the main source
            final Context context4 = this.context;
            final ArrayList captionList = this.captions;
            androidx.media3.exoplayer.source.MediaSource mergedSource;
            // Merging happens only when captions are present. The main source is added first, and
            // each caption track follows it.
            if (captionList != null && !captionList.isEmpty()) {
                ArrayList<androidx.media3.exoplayer.source.MediaSource> list2 = new ArrayList<androidx.media3.exoplayer.source.MediaSource>();
                list2.add(mediaSource);
                for (int index = 0; index < captionList.size(); ++index) {
                    Caption caption = (Caption) captionList.get(index);
                    // Captions with a null or empty b are skipped. If every caption is skipped,
                    // the merging source still wraps the main source alone.
                    if (caption.b != null && !caption.b.isEmpty()) {
                        final String captionUrl = caption.b;
                        DataSource.Factory captionDataSourceFactory;
                        // The "http" prefix also matches https URLs. Any other location goes to
                        // DefaultDataSourceFactory, which reads file, asset and content URIs.
                        if (captionUrl.startsWith("http")) {
                            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory();
                            captionDataSourceFactory = httpFactory;
                            httpFactory.setUserAgent(UserAgentFactory.buildUserAgent(context4));
                        } else {
                            String userAgent = UserAgentFactory.buildUserAgent(context4);
                            captionDataSourceFactory = new DefaultDataSourceFactory(context4, userAgent);
                        }
                        // Relative caption paths are loaded from the app's assets
                        if (!captionUrl.startsWith("/") && !captionUrl.contains("//")) {
                            Caption.b_2 captionBuilder = new Caption.b_2(caption);
                            captionBuilder.a = "asset:///".concat(captionUrl);
                            caption = new Caption(captionBuilder);
                        }
                        final MediaItem.SubtitleConfiguration subtitleTrack = CaptionMapper.toSubtitleTrack(caption);
                        final String trackId = "SIDELOADED" + com.jwplayer.api.b.a.h_2.d(caption);
                        // Each caption becomes its own single-sample source under its own track
                        // id, so the track selector can tell sideloaded tracks apart.
                        list2.add(new SingleSampleMediaSource.Factory(captionDataSourceFactory).setTrackId(trackId).createMediaSource(subtitleTrack, -9223372036854775807L));
                    }
                }
                mergedSource = new MergingMediaSource((androidx.media3.exoplayer.source.MediaSource[]) list2.toArray(new androidx.media3.exoplayer.source.MediaSource[0]));
            } else {
                mergedSource = null;
            }
            final Context context5 = this.context;
            // With no captions to merge, the main source plays directly.
            if (mergedSource == null) {
                mergedSource = mediaSource;
            }
            // The source is set directly, so the streaming player needs no media source factory or
            // renderers factory from here.
            player = new ExoPlayer.Builder(context5).setLooper(Looper.getMainLooper()).setTrackSelector(trackSelector).setLoadControl(loadControl).build();
            player.setMediaSource(mergedSource);
            player.prepare();
        }
        PlayerEventDispatcher eventDispatcher = new PlayerEventDispatcher(player, sourceEventListener);
        // The controller wraps the player, its event dispatcher and the track selector, and
        // becomes the live player checked by the guard at the top.
        final ExoPlayerController playerWrapper = this.playerWrapper = new ExoPlayerController(player, eventDispatcher, trackSelector);
        final ExoPlayerHolder surfaceState = this.surfaceState;
        surfaceState.listener = playerWrapper;
        // Released only after surfaceState.listener is assigned, so anything awaiting the latch
        // never sees a null listener.
        surfaceState.readyLatch.countDown();
        // The single-argument PlaybackParameters keeps pitch at 1.0, so 1.5f plays at one and a
        // half times speed without changing pitch.
        this.playerWrapper.player.setPlaybackParameters(new PlaybackParameters(playbackSpeed));
        // Audio-driven pausing wins: playWhenReady true with pausedByAudio true starts paused.
        this.playerWrapper.setPlayWhenReady(playWhenReady && !this.pausedByAudio);
        // This host is registered for the dispatcher's player and cue callbacks.
        this.playerWrapper.eventDispatcher.playerListeners.add(this);
        this.playerWrapper.eventDispatcher.cueListeners.add(this);
        // Only positive positions seek; zero and negative values start at the player's default
        // position.
        if (startPositionMs > 0L) {
            this.playerWrapper.player.seekTo(startPositionMs);
        } else {
            this.playerWrapper.player.seekToDefaultPosition();
        }
        final ExoPlayerHolder surfaceState2 = this.surfaceState;
        // An existing surface is handed to the controller only when it is non-null and still
        // valid.
        if (surfaceState2.surfaceView != null) {
            final Surface viewSurface = ((VideoSurface) surfaceState2.surfaceView).getSurface();
            if (viewSurface != null && viewSurface.isValid()) {
                surfaceState2.listener.setSurface(viewSurface);
            }
        }
        final ExoPlayerController currentWrapper = this.playerWrapper;
        // Passes the controller's current surface to the player; when it is null the player has no
        // video surface.
        currentWrapper.player.setVideoSurface(currentWrapper.surface);
        // These two subscriptions are removed again in releasePlayer.
        this.controlBarBus.addListener(MediaEvent.CONTROLBAR_VISIBILITY, this);
        this.adEventBus.addListener(ViewEventType.LOOP, this);
        // Case 21 of the merged group androidx.media3.exoplayer.source.ads.d_2, run here while the
        // group is out of the build (its other cases need private members of the served media3
        // library); back to new androidx.media3.exoplayer.source.ads.d_2(this, 21) once the group is in.
        this.mainHandler.post(() -> {
            final SubtitleView view = this.subtitleView;
            // Passing null clears the cues the view shows; nothing happens when there is no view.
            if (view != null) {
                view.setCues(null);
            }
        });
        final Iterator iterator3 = this.listeners.iterator();
        while (iterator3.hasNext()) {
            final MetadataListener metadataListener = (MetadataListener) iterator3.next();
            // Every listener is visited, but each one is called only when notifyListeners is true.
            if (notifyListeners) {
                metadataListener.onMetadata(this.playerWrapper);
            }
        }
        return this.playerWrapper;
    }

    /**
     * Sets the fractional caption size from system font and captioning scales. subtitleView must
     * already exist, so callers run this only after createSubtitleView.
     */
    public final void applyCaptionStyle(@Nullable final LoopEvent loopEvent) {
        final Context context = this.context;
        final float fontScale = context.getResources().getConfiguration().fontScale;
        final CaptioningManager captioningManager = (CaptioningManager) context.getSystemService("captioning");
        float fontScale2;
        if (captioningManager != null && captioningManager.isEnabled()) {
            fontScale2 = captioningManager.getFontScale();
        } else {
            fontScale2 = 1.0f;
        }
        float f = 1.0f;
        boolean enlarged = false;
        // A system font larger than the caption scale enlarges captions when no caption scale is set
        if (fontScale > fontScale2) {
            final CaptioningManager captioningManager2 = (CaptioningManager) context.getSystemService("captioning");
            float fontScale3;
            if (captioningManager2 != null && captioningManager2.isEnabled()) {
                fontScale3 = captioningManager2.getFontScale();
            } else {
                fontScale3 = 1.0f;
            }
            // The scale is read the same way as fontScale2, so this holds exactly when captioning
            // is off or set to 1.0.
            if (fontScale3 == 1.0) {
                f = 1.5f;
                enlarged = true;
            }
        }
        // When not enlarged, f takes the enabled caption scale, or stays 1.0 when captioning is
        // off.
        if (!enlarged) {
            final CaptioningManager captioningManager3 = (CaptioningManager) context.getSystemService("captioning");
            if (captioningManager3 != null && captioningManager3.isEnabled()) {
                f = captioningManager3.getFontScale();
            }
        }
        // Worked numbers: f = 1.5 gives 0.07995 of the view height, and f = 1.0 gives 0.0533.
        final float textSize = f * 0.0533f;
        final boolean portrait = context.getResources().getConfiguration().orientation == 1;
        // A loop event with loop set in portrait shrinks captions to a third, so 0.07995 becomes
        // 0.02665. A null event always uses the full size.
        if (loopEvent != null && loopEvent.loop && portrait) {
            this.subtitleView.setFractionalTextSize(textSize / 3.0f, true);
            return;
        }
        this.subtitleView.setFractionalTextSize(textSize, true);
    }

    /**
     * Releases the surface and player and drops the event subscriptions; mediaUrl is cleared. When
     * b is true, the holder's surface state is released too. onAudioCapabilitiesChanged passes
     * false to keep that state for the rebuild.
     */
    public final void releasePlayer(final boolean b) {
        PlayerHost.playbackStarted = false;
        this.mediaUrl = null;
        final ExoPlayerController playerWrapper = this.playerWrapper;
        final ExoPlayerHolder surfaceState = this.surfaceState;
        if (playerWrapper != null) {
            // The controller's surface is released and nulled before the player, so the released
            // surface is not kept on the controller.
            final Surface surface = playerWrapper.surface;
            if (surface != null) {
                surface.release();
                playerWrapper.surface = null;
            }
            playerWrapper.player.release();
            this.playerWrapper = null;
            // Clearing the holder's listener together with playerWrapper keeps both sides from
            // referring to the released player.
            surfaceState.listener = null;
        }
        this.controlBarBus.removeListener(MediaEvent.CONTROLBAR_VISIBILITY, this);
        this.adEventBus.removeListener(ViewEventType.LOOP, this);
        if (b) {
            surfaceState.release();
        }
        final SubtitleView subtitleView = this.subtitleView;
        // Clears cues without posting, so callers are expected to be on the main thread here.
        if (subtitleView != null) {
            subtitleView.setCues(null);
        }
    }

    /**
     * Registers or unregisters only on a real change. Asking for the current state twice does
     * nothing.
     */
    public final void setAudioReceiverEnabled(final boolean b) {
        final AudioCapabilitiesReceiver audioCapsReceiver = this.audioCapsReceiver;
        if (b && !this.audioReceiverEnabled) {
            audioCapsReceiver.register();
            this.audioReceiverEnabled = true;
        } else if (!b && this.audioReceiverEnabled) {
            audioCapsReceiver.unregister();
            this.audioReceiverEnabled = false;
        }
    }

    /**
     * Must run on the main thread because it creates and attaches a view. The layout params fill
     * the parent in both directions, and gravity 17 centres the view.
     */
    public final void createSubtitleView() {
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        final Context context = this.context;
        (this.subtitleView = new SubtitleView(context, null)).setLayoutParams(layoutParams);
        // Padding goes on the first child of the SubtitleView, the same child
        // onControlBarVisibility later re-pads.
        this.subtitleChild = this.subtitleView.getChildAt(0);
        final int subtitleMargin = this.subtitleMargin;
        this.subtitleChild.setPadding(subtitleMargin, subtitleMargin, subtitleMargin, subtitleMargin);
        final CaptioningManager captioningManager = (CaptioningManager) context.getSystemService("captioning");
        CaptioningManager captioningManager2;
        // The user's caption style is applied only when system captioning is enabled; otherwise
        // the view keeps its default style.
        if (captioningManager != null && captioningManager.isEnabled()) {
            captioningManager2 = captioningManager;
        } else {
            captioningManager2 = null;
        }
        if (captioningManager2 != null) {
            final CaptioningManager.CaptionStyle userStyle = captioningManager2.getUserStyle();
            // Window colour 0 is transparent and edge type 1 is an outline. Foreground, background
            // and edge colours come from the user style, with the default typeface.
            final CaptionStyleCompat style = new CaptionStyleCompat(userStyle.foregroundColor, userStyle.backgroundColor, 0, 1, userStyle.edgeColor, Typeface.DEFAULT);
            this.subtitleView.setStyle(style);
            this.subtitleView.setUserDefaultTextSize();
        }
        // The fraction set here follows setUserDefaultTextSize, so the computed size is the one
        // that takes effect.
        this.applyCaptionStyle(null);
        // Size changes of this view call onLayoutChange, which restyles the captions.
        this.subtitleView.addOnLayoutChangeListener(this);
        final FrameLayout frameLayout = (FrameLayout) this.playerView.findViewById(R.id.container_subtitles);
        // Without a container_subtitles view the SubtitleView is created and styled but never
        // shown.
        if (frameLayout != null) {
            frameLayout.addView(this.subtitleView);
        }
    }

    @Override
    public final void onItemsChanged(@NonNull final List<Cue> list) {
        final ExoPlayerController playerWrapper = this.playerWrapper;
        final Handler mainHandler = this.mainHandler;
        if (playerWrapper != null && playerWrapper.textEnabled) {
            // Case 26 of the merged group androidx.media3.exoplayer.audio.SwitchRunnable, run here
            // while the group is out of the build (its other cases need private members of the
            // served media3 library); back to new SwitchRunnable(26, this, list) once the group is in.
            mainHandler.post(() -> {
                final SubtitleView view = this.subtitleView;
                if (view != null) {
                    view.setCues(list);
                }
            });
            return;
        }
        // Case 21 of the merged group androidx.media3.exoplayer.source.ads.d_2, run here as above;
        // back to new androidx.media3.exoplayer.source.ads.d_2(this, 21) once the group is in.
        mainHandler.post(() -> {
            final SubtitleView view = this.subtitleView;
            if (view != null) {
                view.setCues(null);
            }
        });
    }

    @Override
    public final void pause() {
        this.setAudioReceiverEnabled(false);
        this.pausedByAudio = true;
    }

    @Override
    public final void onAdPlay(final SourceEvent sourceEvent) {
    }

    @Override
    public final void onCompleted() {
    }

    /**
     * Does anything only when a surface is attached. It calls selectTrack(0, index) on the
     * controller when present, and posts a deferred surface task when there is no surface view.
     * Resetting index to -1 and attached to false lets startPlayback attach a surface again.
     */
    public final void resetPendingSurface() {
        final ExoPlayerHolder surfaceState = this.surfaceState;
        if (surfaceState.attached) {
            final ExoPlayerController listener = surfaceState.listener;
            if (listener != null) {
                listener.selectTrack(0, surfaceState.index);
            }
            if (surfaceState.surfaceView == null) {
                final boolean useTextureView = surfaceState.analytics.config.useTextureView;
                surfaceState.handler.post(new DeferredCallTask(0, surfaceState, useTextureView));
            }
            surfaceState.index = -1;
            surfaceState.attached = false;
        }
    }

    @Override
    public final void release() {
        this.destroyed = true;
        this.downloadProvider = null;
        this.setAudioReceiverEnabled(false);
        this.releasePlayer(true);
    }

    @Override
    public final void onLoopEvent(final LoopEvent loopEvent) {
        this.applyCaptionStyle(loopEvent);
    }

    @Override
    public final void onAudioCapabilitiesChanged(final AudioCapabilities audioCapabilities) {
        if (this.playerWrapper == null) {
            return;
        }
        final boolean playWhenReady = this.playerWrapper.player.getPlayWhenReady();
        final long currentPosition = this.playerWrapper.player.getCurrentPosition();
        final String mediaUrl = this.mediaUrl;
        this.releasePlayer(false);
        this.startPlayback(mediaUrl, playWhenReady, currentPosition, true, -1, this.currentItem, 1.0f, this.captions, false);
    }

    @Override
    public final void onLayoutChange(final View view, final int left, final int top, final int right, final int bottom, final int oldLeft, final int oldTop, final int oldRight, final int oldBottom) {
        if (view.getWidth() != oldRight - oldLeft || view.getHeight() != oldBottom - oldTop) {
            final JWPlayerView playerView = this.playerView;
            this.applyCaptionStyle(new LoopEvent(playerView.getPlayer(), ((PlayerController) playerView.getPlayer()).playerState.controlBarVisible));
        }
    }

    @Override
    public final void onControlBarVisibility(final BooleanFlagEvent booleanFlagEvent) {
        if (this.subtitleChild == null) {
            return;
        }
        final boolean flag = booleanFlagEvent.value;
        final int subtitleMargin = this.subtitleMargin;
        // Keep captions above the visible control bar
        if (flag) {
            this.subtitleChild.setPadding(subtitleMargin, subtitleMargin, subtitleMargin, this.controlBarHeight + subtitleMargin);
        } else {
            this.subtitleChild.setPadding(subtitleMargin, subtitleMargin, subtitleMargin, subtitleMargin);
        }
    }

    @Override
    public final void onStateChanged(final boolean b, final int n) {
        if (b && n == 3) {
            final ExoPlayerHolder surfaceState = this.surfaceState;
            final Handler handler = surfaceState.handler;
            handler.post(new ViewVisibilityTask(surfaceState, 4, 0));
        }
    }

    @Override
    public final void onPlaybackInfo(final VideoSize videoSize) {
        final ExoPlayerHolder surfaceState = this.surfaceState;
        final int width = videoSize.width;
        final int height = videoSize.height;
        float aspectRatio;
        if (height != 0 && width != 0) {
            aspectRatio = width * videoSize.pixelWidthHeightRatio / height;
        } else {
            aspectRatio = 0.0f;
        }
        String s;
        // A missing stretching setting counts as "uniform".
        if ((s = surfaceState.analytics.config.stretching) == null) {
            s = "uniform";
        }
        final Handler handler = surfaceState.handler;
        // "uniform" and "none" both post the fit task, and "fill" posts the zoom task. Any other
        // value posts nothing.
        switch (s) {
            case "uniform":
            case "none": {
                handler.post(new FitAspectRatioTask(surfaceState, aspectRatio));
                break;
            }
            case "fill": {
                handler.post(new ZoomAspectRatioTask(surfaceState, aspectRatio));
                break;
            }
            case "exactfit": {
                // Case 0 of the merged group app.player4.MultiActionTask, run here while the group
                // is out of the build (its other cases need player.bridge.PlayerJsBridge and the ads5,
                // IMA and news classes, out); back to new MultiActionTask(surfaceState, 0) once the
                // group is in. Mode 3 is the fill mode, which stretches the video to the view bounds.
                handler.post(() -> surfaceState.aspectRatioLayout.setResizeMode(3));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void onError(final Exception ex) {
    }

    @Override
    public final void stop() {
        final int n = (this.model.playerState == PlayerState2.IDLE) ? 0 : 4;
        final ExoPlayerHolder surfaceState = this.surfaceState;
        final Handler handler = surfaceState.handler;
        handler.post(new ViewVisibilityTask(surfaceState, n, 0));
        this.setAudioReceiverEnabled(true);
        this.pausedByAudio = false;
    }

    /**
     * Supplies DRM session managers that route key requests through the playlist's own DRM
     * callback instead of the default provider.
     */
    public final class DrmProvider implements DrmSessionManagerProvider
    {
        public final DrmCallbackAdapter callbackAdapter;

        public DrmProvider(final DrmCallbackAdapter callbackAdapter) {
            this.callbackAdapter = callbackAdapter;
        }

        @Override
        public final DrmSessionManager get(final MediaItem mediaItem) {
            return new DefaultDrmSessionManager.Builder().build(this.callbackAdapter);
        }
    }
}
