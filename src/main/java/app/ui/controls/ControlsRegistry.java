package app.ui.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.SessionManager;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.ixtenix.talkingtomtimerush.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.player2.PlayerBridge;
import app.callbacks.WebVttCaptionController;
import cast.CastState;
import cast.PlayerStateTracker;
import app.ads.bridge.ActionDispatcher;
import app.ads.bridge.ThumbnailCache;
import app.player.parse.ParserSet;
import app.dispatch.SelectionDispatcher;
import host.ContextProvider;
import loaders.MintegralLoader;
import player.PlayerPresenter;
import app.playback3.AdStateTracker;
import app.playback3.PlayerController;
import app.playback3.SubtitleController;
import app.content.ContentProgressAdapter;
import app.related.RelatedJsBridge;
import related.RelatedSource;
import services.BannerService;
import settings.ExcludedControls;
import app.dispatch2.DispatchRunnable;
import playback.ControlType;
import app.player.ui.AdBreakPresenter;
import app.player.ui.AdPresenter;
import app.player.ui.AdStateViewModel;
import app.player.ui.AudioTrackPresenter;
import app.player.ui.AutoHidePresenter;
import app.player.ui.CaptionsPresenter;
import app.player.ui.CastPresenter;
import viewmodels.ChaptersPresenter;
import app.player.ui.ControlsVisibilityPresenter;
import app.dispatch.ErrorDispatcher;
import app.player.ui.MediaInfoViewModel;
import app.player.ui.NextUpPresenter;
import app.player.ui.PlaybackPresenter;
import app.player.ui.PlaybackRateMenu;
import app.player.ui.PlayerControlsViewModel;
import app.player.ui.PlayerViewModel;
import app.player.ui.QualityLevelPresenter;
import app.player.ui.RelatedPlaylistPresenter;

/**
 * Holds one presenter per ControlType. Presenters are created in buildControls, and applyConfig
 * reaches them only through this map. Types with no presenter stay absent, so every lookup must
 * allow for null.
 */
public final class ControlsRegistry {
    public final com.longtailvideo.jwplayer.f.b_2 castManager;
    public final SessionManager castSessionManager;
    public final ContextProvider hostContext;
    public final PlayerStateTracker playerState;
    public final PlayerBridge eventSource;
    public final PlayerController eventDispatcher;
    public final PlayerPresenter viewModel;
    public final ParserSet model;
    public final MintegralLoader mediaController;
    public final ContentProgressAdapter adStateStore;
    public final SubtitleController settingsStore;
    public final SelectionDispatcher playlistState;
    public final RelatedSource uiState;
    public final RelatedJsBridge sharedState;
    public final ThumbnailCache featureFlags;
    public final BannerService trackSelector;
    public final WebVttCaptionController chapterState;
    public final MediaRouter mediaRouter;
    public final Handler mainHandler;
    public final AdStateTracker adEvents;
    public final ControlsVisibilityManager settingsListener;
    public final ArrayList controlBarItems;
    public final HashMap<ControlType, ControlsVisibilityPresenter> controls = new HashMap<>();

    public ControlsRegistry(ContextProvider a1, PlayerStateTracker c1, ParserSet e1, PlayerPresenter f1, PlayerController g, Handler i1, ControlsVisibilityManager d1, ArrayList j1, ThumbnailCache k1,
            MediaRouter l1, SessionManager n1, SelectionDispatcher o1, WebVttCaptionController p, MintegralLoader h1, PlayerBridge q1, BannerService r1, RelatedJsBridge s1, SubtitleController t1,
            RelatedSource u, ContentProgressAdapter v, AdStateTracker w1, com.longtailvideo.jwplayer.f.b_2 m1) {
        hostContext = a1;
        playerState = c1;
        model = e1;
        viewModel = f1;
        eventDispatcher = g;
        mediaController = h1;
        mainHandler = i1;
        settingsListener = d1;
        controlBarItems = j1;
        castSessionManager = n1;
        playlistState = o1;
        chapterState = p;
        eventSource = q1;
        trackSelector = r1;
        sharedState = s1;
        settingsStore = t1;
        uiState = u;
        featureFlags = k1;
        mediaRouter = l1;
        adStateStore = v;
        adEvents = w1;
        castManager = m1;
        // The controls must be built on the main thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            buildControls();
        } else {
            // Off the main thread nothing is built here. The map is still empty when the
            // constructor returns, and lookups or applyConfig calls made before the posted task
            // runs find no presenters.
            i1.post(new DispatchRunnable(this, 4));
        }
    }

    /**
     * Construction order matters. centerControls must exist before the settings, playlist and cast
     * lists that include it, and playerViewModel must exist before the playlist and cast lists.
     * Calling this again replaces every map entry and adds a second playerViewModel to
     * controlBarItems.
     */
    public final void buildControls() {
        AdStateViewModel adStateModel = new AdStateViewModel(
                model.mediaEvents,
                sharedState,
                model.playbackEvents,
                model.adEvents,
                model.stateEvents
        );
        // The ad-state model is registered under the container type, so applyConfig for
        // PLAYER_CONTROLS_CONTAINER reaches it.
        controls.put(ControlType.PLAYER_CONTROLS_CONTAINER, adStateModel);

        NextUpPresenter nextUp = new NextUpPresenter(model.mediaEvents);
        nextUp.upcomingItems = new ArrayList<>();
        nextUp.displayTime = -1.0;
        nextUp.displayOffset = -1.0;
        nextUp.isShown = false;
        nextUp.isClosed = false;
        nextUp.playbackEvents = model.playbackEvents;
        nextUp.playlistEvents = model.playlistEvents;
        nextUp.relatedEvents = model.relatedEvents;
        nextUp.adEvents = model.adEvents;
        nextUp.loader = mediaController;
        nextUp.relatedSource = uiState;
        // The same PlayerController is also passed to autoHide below through this local.
        PlayerController playerController = nextUp.playerController = eventDispatcher;
        nextUp.title = new MutableLiveData<>();
        nextUp.thumbnail = new MutableLiveData<>();
        nextUp.countdown = new MutableLiveData<>();
        nextUp.stateEvents = model.stateEvents;
        controls.put(ControlType.NEXT_UP, nextUp);

        AutoHidePresenter autoHide = new AutoHidePresenter(playerController, settingsListener, model.mediaEvents);
        controls.put(ControlType.SIDE_SEEK, autoHide);

        AdBreakPresenter adBreak = new AdBreakPresenter(model.mediaEvents, settingsListener, playerState, settingsListener, viewModel.controlsState);
        adBreak.adEvents = model.adEvents;
        adBreak.isVisible = new MutableLiveData<>(Boolean.FALSE);
        controls.put(ControlType.LOGO_VIEW, adBreak);

        ErrorDispatcher errorDispatcher = new ErrorDispatcher(model.mediaEvents);
        errorDispatcher.stateEvents = model.stateEvents;
        errorDispatcher.playbackEvents = model.playbackEvents;
        errorDispatcher.messageEvents = model.messageEvents;
        errorDispatcher.errorMessage = new MutableLiveData<>();
        errorDispatcher.errorCode = new MutableLiveData<>();
        controls.put(ControlType.ERROR, errorDispatcher);

        MediaInfoViewModel mediaInfo = new MediaInfoViewModel(model.mediaEvents);
        mediaInfo.hasMetadata = false;
        mediaInfo.title = new MutableLiveData<>();
        mediaInfo.description = new MutableLiveData<>();
        mediaInfo.imageUrl = new MutableLiveData<>();
        mediaInfo.showTitle = new MutableLiveData<>();
        mediaInfo.showDescription = new MutableLiveData<>();
        mediaInfo.stateEvents = model.stateEvents;
        mediaInfo.playbackEvents = model.playbackEvents;
        mediaInfo.adEvents = model.adEvents;
        mediaInfo.messageEvents = model.messageEvents;
        mediaInfo.uiEvents = model.uiEvents;
        mediaInfo.viewEvents = model.viewEvents;
        mediaInfo.playerPresenter = viewModel;
        controls.put(ControlType.OVERLAY, mediaInfo);

        // Exposes the cast menu state, falling back to defaults while no cast menu is registered
        Object adHost = new Object() {
            public final MutableLiveData castState() {
                CastPresenter castPresenter = (CastPresenter) controls.get(ControlType.CASTING_MENU);
                if (castPresenter != null) {
                    return castPresenter.castStateLive;
                }
                return new MutableLiveData<>(CastState.DISCONNECTED);
            }

            public final MutableLiveData castRouteName() {
                CastPresenter castPresenter = (CastPresenter) controls.get(ControlType.CASTING_MENU);
                if (castPresenter != null) {
                    return castPresenter.selectedRouteName;
                }
                return new MutableLiveData<>("");
            }
        };
        PlayerControlsViewModel centerControls = new PlayerControlsViewModel(
                playerState, viewModel, eventDispatcher, mediaController,
                model.messageEvents, model.mediaEvents, model.stateEvents, model.playbackEvents,
                model.playlistEvents, model.adEvents, model.uiEvents, model.viewEvents,
                settingsListener, settingsListener, viewModel.controlsState, adHost);
        controls.put(ControlType.CENTER_CONTROLS, centerControls);

        ArrayList castControlBarItems = new ArrayList();
        castControlBarItems.add(nextUp);
        CaptionsPresenter captionsPresenter = new CaptionsPresenter(model.mediaEvents, ControlType.SETTINGS_CAPTIONS_SUBMENU, settingsListener);
        captionsPresenter.captionsEvents = model.captionsEvents;
        captionsPresenter.playbackEvents = model.playbackEvents;
        captionsPresenter.subtitleController = settingsStore;
        controls.put(ControlType.SETTINGS_CAPTIONS_SUBMENU, captionsPresenter);

        Object qualityKey = QualityLevelPresenter.defaultKey;
        QualityLevelPresenter qualityPresenter = new QualityLevelPresenter(model.mediaEvents, ControlType.SETTINGS_QUALITY_SUBMENU, settingsListener);
        qualityPresenter.autoLabel = "Auto";
        // contextProvider is kept here so the ad label lookup further down uses the same host
        // context.
        ContextProvider contextProvider = qualityPresenter.contextProvider = hostContext;
        qualityPresenter.qualityEvents = model.qualityEvents;
        qualityPresenter.playbackEvents = model.playbackEvents;
        qualityPresenter.playerBridge = eventSource;
        qualityPresenter.qualityLevels = new MutableLiveData<>();
        controls.put(ControlType.SETTINGS_QUALITY_SUBMENU, qualityPresenter);

        AudioTrackPresenter audioPresenter = new AudioTrackPresenter(model.mediaEvents, ControlType.SETTINGS_AUDIOTRACKS_SUBMENU, settingsListener);
        audioPresenter.audioTracks = new MutableLiveData<>();
        audioPresenter.audioTrackEvents = model.audioTrackEvents;
        audioPresenter.playbackEvents = model.playbackEvents;
        audioPresenter.bannerService = trackSelector;
        controls.put(ControlType.SETTINGS_AUDIOTRACKS_SUBMENU, audioPresenter);

        PlaybackRateMenu rateMenu = new PlaybackRateMenu(viewModel, eventDispatcher, model.stateEvents, model.playbackEvents, model.playlistEvents, model.mediaEvents, settingsListener);
        controls.put(ControlType.SETTINGS_PLAYBACK_SUBMENU, rateMenu);

        ArrayList menuItems = new ArrayList();
        menuItems.add(centerControls);
        PlaybackPresenter settingsMenu = new PlaybackPresenter(
                model.mediaEvents, model.playbackEvents, model.uiEvents,
                qualityPresenter, captionsPresenter, audioPresenter, rateMenu,
                mainHandler, eventDispatcher, viewModel.controlsState, menuItems, settingsListener);
        controls.put(ControlType.SETTINGS_MENU, settingsMenu);

        // The bridge keeps the registry, not the menu, and resolves SETTINGS_MENU each time it is
        // used. This works because settingsMenu is registered just above.
        SettingsMenuBridge settingsBridge = new SettingsMenuBridge(this);
        ActionDispatcher actionDispatcher = new ActionDispatcher(this, 20);
        ChaptersPresenter chaptersPresenter = new ChaptersPresenter(model.mediaEvents, model.uiEvents, chapterState, featureFlags, eventDispatcher);
        Object controlbarListener = new Object() {};
        controls.put(ControlType.CHAPTERS, chaptersPresenter);

        PlayerViewModel playerViewModel = new PlayerViewModel(
                mainHandler, playerState, viewModel, eventDispatcher,
                uiState, model.messageEvents, model.stateEvents, model.playbackEvents,
                model.controlbarState, model.uiEvents, model.playlistEvents,
                model.captionsEvents, model.controlbarEvents, model.mediaEvents,
                sharedState, model.adEvents,
                actionDispatcher, settingsBridge, settingsMenu,
                settingsListener, settingsListener,
                featureFlags,
                playlistState,
                viewModel.controlsState, controlbarListener, settingsStore);
        // controlBarItems is the list passed to the constructor, so this add is visible to its
        // owner.
        controlBarItems.add(playerViewModel);
        controls.put(ControlType.CONTROLBAR, playerViewModel);

        ArrayList menuItems2 = new ArrayList();
        menuItems2.add(playerViewModel);
        menuItems2.add(centerControls);
        menuItems2.add(nextUp);
        // menuItems2 lists presenters that already exist, so all three are non-null when handed
        // over.
        RelatedPlaylistPresenter relatedPlaylist = new RelatedPlaylistPresenter(
                hostContext, model.mediaEvents, model.playbackEvents, model.relatedEvents, model.stateEvents, model.uiEvents,
                viewModel, mediaController, viewModel.controlsState,
                menuItems2, uiState, eventDispatcher);
        controls.put(ControlType.PLAYLIST, relatedPlaylist);

        ArrayList castMenuItems = new ArrayList();
        castMenuItems.add(playerViewModel);
        castMenuItems.add(centerControls);
        // Registering this presenter makes adHost return its live cast state and route name from
        // now on instead of fresh defaults.
        CastPresenter castPresenter = new CastPresenter(
                model.mediaEvents, eventDispatcher, viewModel.controlsState, castMenuItems,
                settingsListener, mediaRouter, castSessionManager, model.stateEvents, castManager);
        controls.put(ControlType.CASTING_MENU, castPresenter);

        AdPresenter adPresenter = new AdPresenter(model.mediaEvents);
        adPresenter.playerPresenter = viewModel;
        adPresenter.visibilityManager = settingsListener;
        adPresenter.currentAd = new MutableLiveData<>();
        adPresenter.adTitle = new MutableLiveData<>("");
        // Requires contextProvider.context to be a Context, or the cast throws. The label comes
        // from a string resource, so it follows the host's locale.
        String adLabel = ((Context) contextProvider.context).getString(R.string.jwplayer_advertising_ad_default);
        adPresenter.adLabel = new MutableLiveData<>(adLabel);
        adPresenter.clickthroughUrl = new MutableLiveData<>("");
        adPresenter.skipMessage = new MutableLiveData<>("");
        adPresenter.adDuration = new MutableLiveData<>(0.0);
        adPresenter.adPosition = new MutableLiveData<>(0.0);
        adPresenter.isSkippable = new MutableLiveData<>(Boolean.FALSE);
        adPresenter.isAdPlaying = new MutableLiveData<>(Boolean.FALSE);
        adPresenter.isFullscreen = new MutableLiveData<>(Boolean.FALSE);
        adPresenter.adPodIndex = new MutableLiveData<>(0);
        adPresenter.countdownText = new MutableLiveData<>("");
        adPresenter.learnMoreText = new MutableLiveData<>("");
        adPresenter.adSystem = new MutableLiveData<>("");
        adPresenter.controlsVisible = new MutableLiveData<>(Boolean.TRUE);
        adPresenter.isPaused = new MutableLiveData<>(Boolean.FALSE);
        adPresenter.adIndexText = new MutableLiveData<>("");
        adPresenter.skipOffset = new MutableLiveData<>(0.0);
        adPresenter.remainingTime = new MutableLiveData<>(0.0);
        adPresenter.contextProvider = contextProvider;
        adPresenter.adEvents = model.adEvents;
        adPresenter.uiEvents = model.uiEvents;
        adPresenter.mediaEvents = model.mediaEvents;
        adPresenter.progressAdapter = adStateStore;
        adPresenter.adStateTracker = adEvents;
        controls.put(ControlType.ADS_CONTROL, adPresenter);
    }

    /**
     * Visits types in enum declaration order. Excluded types and types with no presenter are
     * skipped, so a call made before buildControls changes nothing.
     */
    public final void applyConfig(PlayerConfig config) {
        for (ControlType controlType : ControlType.values()) {
            if (!ExcludedControls.types.contains(controlType)) {
                ControlsVisibilityPresenter m = controls.get(controlType);
                if (m != null) {
                    m.applyConfig(config);
                }
            }
        }
    }
}
