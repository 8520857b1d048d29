/*
 * Builds one presenter per control type from the event sources in ParserSet and the player objects
 * handed in, and stores each under its ControlType in the controls map. The constructor runs
 * buildControls at once on the main thread, or posts it to the given handler from any other
 * thread. Several presenters are wired to each other. The settings menu takes the quality,
 * captions, audio and rate submenus. The playlist and cast presenters take lists of other
 * presenters. SettingsMenuBridge looks the settings menu up in the map when it is called.
 * applyConfig then passes a PlayerConfig to each registered presenter whose type is not excluded,
 * so it reaches nothing until buildControls has run.
 */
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
import state.CastState;
import app.player.state.PlayerStateTracker;
import ads.admob.ActionDispatcher;
import app.ads.bridge.ThumbnailCache;
import app.player.parse.ParserSet;
import app.dispatch.SelectionDispatcher;
import app.context.ContextHolder;
import app.loader.MintegralLoader;
import app.player.control.PlayerPresenter;
import app.playback3.AdStateTracker;
import app.playback3.PlayerController;
import adstate.SubtitlesTrackSelector;
import app.content.ContentProgressAdapter;
import app.related.RelatedJsBridge;
import app.related.RelatedData;
import app.bridge.PlayerPair;
import settings.ExcludedControls;
import playback.ControlType;
import app.player.ui.AdBreakPresenter;
import app.player.ui.AdPresenter;
import app.player.ui.AdStateViewModel;
import app.player.ui.AudioTrackPresenter;
import app.player.ui.AutoHidePresenter;
import app.player.ui.CaptionsPresenter;
import app.player.ui.CastPresenter;
import app.player.ui.CastControlsViewModel;
import app.player.ui.ControlsVisibilityPresenter;
import app.player.ui.PlaybackStatusTracker;
import app.player.ui.MediaInfoViewModel;
import app.player.ui.NextUpPresenter;
import app.player.ui.PlaybackPresenter;
import app.player.ui.PlaybackRateMenu;
import app.player.ui.PlayerControlsViewModel;
import app.player.ui.PlayerViewModel;
import app.player.ui.QualityLevelPresenter;
import app.player.ui.RelatedPlaylistPresenter;

public final class ControlsRegistry {
    public final com.longtailvideo.jwplayer.f.b_2 castManager;
    public final SessionManager castSessionManager;
    public final ContextHolder hostContext;
    public final PlayerStateTracker playerState;
    public final PlayerBridge eventSource;
    public final PlayerController eventDispatcher;
    public final PlayerPresenter viewModel;
    public final ParserSet model;
    public final MintegralLoader mediaController;
    public final ContentProgressAdapter adStateStore;
    public final SubtitlesTrackSelector settingsStore;
    public final SelectionDispatcher playlistState;
    public final RelatedData uiState;
    public final RelatedJsBridge sharedState;
    public final ThumbnailCache featureFlags;
    public final PlayerPair trackSelector;
    public final WebVttCaptionController chapterState;
    public final MediaRouter mediaRouter;
    public final Handler mainHandler;
    public final AdStateTracker adEvents;
    /**
     * Passed to many presenters, and to some of them in two argument positions at once.
     */
    public final ControlsVisibilityManager settingsListener;
    /**
     * List owned by the caller; buildControls appends the control bar view model to it, so the
     * caller's list sees that presenter.
     */
    public final ArrayList controlBarItems;
    /**
     * Holds at most one presenter per ControlType; each type is put once per buildControls run,
     * and a second put for the same key would replace the first.
     */
    public final HashMap<ControlType, ControlsVisibilityPresenter> controls = new HashMap<>();

    /**
     * Only stores the collaborators, under field names that differ from the parameter letters (h1
     * becomes mediaController, i1 becomes mainHandler), then starts building.
     */
    public ControlsRegistry(ContextHolder a1, PlayerStateTracker c1, ParserSet e1, PlayerPresenter f1, PlayerController g, Handler i1, ControlsVisibilityManager d1, ArrayList j1, ThumbnailCache k1,
            MediaRouter l1, SessionManager n1, SelectionDispatcher o1, WebVttCaptionController p, MintegralLoader h1, PlayerBridge q1, PlayerPair r1, RelatedJsBridge s1, SubtitlesTrackSelector t1,
            RelatedData u, ContentProgressAdapter v, AdStateTracker w1, com.longtailvideo.jwplayer.f.b_2 m1) {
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
            // The else case of the merged group app.dispatch2.DispatchRunnable (posted as
            // new DispatchRunnable(this, 4)), run here while the group is out: its case 0,
            // AdShowLoader.execute(), stands in no file. Back to the group once it is in.
            i1.post(this::buildControls);
        }
    }

    /**
     * Creates each presenter, gives it its event sources from model, and registers it. Order
     * matters: the settings menu needs the four submenus made before it, and the playlist and cast
     * presenters need the control bar and center controls. Running it again puts fresh presenters
     * under every key, and controlBarItems gains a second control bar entry.
     */
    public final void buildControls() {
        AdStateViewModel adStateModel = new AdStateViewModel(
                model.seekParser,
                sharedState,
                model.bufferParser,
                model.dataParser,
                model.captionParser
        );
        // The ad state view model is registered as the player controls container.
        controls.put(ControlType.PLAYER_CONTROLS_CONTAINER, adStateModel);

        // The next up presenter starts with an empty item list, position and duration of -1.0, and
        // neither open nor cancelled.
        NextUpPresenter nextUp = new NextUpPresenter(model.seekParser);
        nextUp.playlistItems = new ArrayList<>();
        nextUp.currentPosition = -1.0;
        nextUp.duration = -1.0;
        nextUp.isPlayerOpen = false;
        nextUp.isCancelled = false;
        nextUp.playerEvents5 = model.bufferParser;
        nextUp.timeEvents = model.qualityParser;
        nextUp.errorEvents = model.levelParser;
        nextUp.adEvents = model.dataParser;
        nextUp.playlistController = mediaController;
        nextUp.analytics = uiState;
        // The chained assignment sets the presenter's controller and keeps the same
        // eventDispatcher in a local, which the side seek presenter reuses just below.
        PlayerController playerController = nextUp.playbackController = eventDispatcher;
        nextUp.titleData = new MutableLiveData<>();
        nextUp.descriptionData = new MutableLiveData<>();
        nextUp.remainingSecondsData = new MutableLiveData<>();
        nextUp.nextUpModel = model.captionParser;
        controls.put(ControlType.NEXT_UP, nextUp);

        // The auto hide presenter is the one registered under SIDE_SEEK.
        AutoHidePresenter autoHide = new AutoHidePresenter(playerController, settingsListener, model.seekParser);
        controls.put(ControlType.SIDE_SEEK, autoHide);

        // settingsListener fills two argument positions; this presenter is registered under
        // LOGO_VIEW, and its adAvailable starts as FALSE.
        AdBreakPresenter adBreak = new AdBreakPresenter(model.seekParser, settingsListener, playerState, settingsListener, viewModel.playlist);
        adBreak.adEvents = model.dataParser;
        adBreak.adAvailable = new MutableLiveData<>(Boolean.FALSE);
        controls.put(ControlType.LOGO_VIEW, adBreak);

        // The playback status tracker is the presenter for the ERROR control type, with its title
        // and index live values created empty.
        PlaybackStatusTracker errorDispatcher = new PlaybackStatusTracker(model.seekParser);
        errorDispatcher.errorEvents = model.captionParser;
        errorDispatcher.playlistEvents = model.bufferParser;
        errorDispatcher.setupEvents = model.cueParser;
        errorDispatcher.title = new MutableLiveData<>();
        errorDispatcher.index = new MutableLiveData<>();
        controls.put(ControlType.ERROR, errorDispatcher);

        // Registered under OVERLAY; wasPlaying starts false, and the title, description, poster
        // and visibility live values start with no value.
        MediaInfoViewModel mediaInfo = new MediaInfoViewModel(model.seekParser);
        mediaInfo.wasPlaying = false;
        mediaInfo.title = new MutableLiveData<>();
        mediaInfo.description = new MutableLiveData<>();
        mediaInfo.posterUrl = new MutableLiveData<>();
        mediaInfo.titleVisible = new MutableLiveData<>();
        mediaInfo.descriptionVisible = new MutableLiveData<>();
        mediaInfo.playerEvents = model.captionParser;
        mediaInfo.playlistEvents = model.bufferParser;
        mediaInfo.adEvents = model.dataParser;
        mediaInfo.lifecycleEvents = model.cueParser;
        mediaInfo.fullscreenEvents = model.stateParser;
        mediaInfo.viewEvents = model.trackParser;
        mediaInfo.player = viewModel;
        controls.put(ControlType.OVERLAY, mediaInfo);

        // Exposes the cast menu state, falling back to defaults while no cast menu is registered.
        // The controls view model only keeps it (it is in no visibility list), so its hide and show do nothing.
        ControlsVisibilityManager.Hideable adHost = new ControlsVisibilityManager.Hideable() {
            public final void onHide() {
            }

            public final void onShow() {
            }

            public final MutableLiveData castState() {
                // The map is read on each call and not when this object is made, because
                // CASTING_MENU is only put near the end of buildControls. Until then each call
                // returns a new object holding DISCONNECTED, so an observer of that fallback sees
                // no later cast change.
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
                // Same lookup as castState, with an empty route name as the fallback.
                return new MutableLiveData<>("");
            }
        };
        // settingsListener fills two argument positions, and adHost comes last as the source of
        // cast state for the center controls.
        PlayerControlsViewModel centerControls = new PlayerControlsViewModel(
                playerState, viewModel, eventDispatcher, mediaController,
                model.cueParser, model.seekParser, model.captionParser, model.bufferParser,
                model.qualityParser, model.dataParser, model.stateParser, model.trackParser,
                settingsListener, settingsListener, viewModel.playlist, adHost);
        controls.put(ControlType.CENTER_CONTROLS, centerControls);

        ArrayList castControlBarItems = new ArrayList();
        castControlBarItems.add(nextUp);
        // The captions, quality and audio submenus each take their own ControlType and
        // settingsListener, then get their event sources set as fields.
        CaptionsPresenter captionsPresenter = new CaptionsPresenter(model.seekParser, ControlType.SETTINGS_CAPTIONS_SUBMENU, settingsListener);
        captionsPresenter.captionsEvents = model.fullscreenParser;
        captionsPresenter.playlistEvents = model.bufferParser;
        captionsPresenter.captionsRenderer = settingsStore;
        controls.put(ControlType.SETTINGS_CAPTIONS_SUBMENU, captionsPresenter);

        Object qualityKey = QualityLevelPresenter.resolutionPattern;
        QualityLevelPresenter qualityPresenter = new QualityLevelPresenter(model.seekParser, ControlType.SETTINGS_QUALITY_SUBMENU, settingsListener);
        // The Auto label is a fixed literal, not a resource string.
        qualityPresenter.autoLabel = "Auto";
        // The chained assignment also keeps hostContext in contextProvider, which the ad presenter
        // later uses for a string lookup and as its resources.
        ContextHolder contextProvider = qualityPresenter.resources = hostContext;
        qualityPresenter.playerEvents3 = model.volumeParser;
        qualityPresenter.playlistEvents = model.bufferParser;
        qualityPresenter.qualityController = eventSource;
        qualityPresenter.currentLabel = new MutableLiveData<>();
        controls.put(ControlType.SETTINGS_QUALITY_SUBMENU, qualityPresenter);

        AudioTrackPresenter audioPresenter = new AudioTrackPresenter(model.seekParser, ControlType.SETTINGS_AUDIOTRACKS_SUBMENU, settingsListener);
        audioPresenter.multipleTracks = new MutableLiveData<>();
        audioPresenter.playerEvents2 = model.durationParser;
        audioPresenter.playlistEvents = model.bufferParser;
        audioPresenter.playerWrapper = trackSelector;
        controls.put(ControlType.SETTINGS_AUDIOTRACKS_SUBMENU, audioPresenter);

        PlaybackRateMenu rateMenu = new PlaybackRateMenu(viewModel, eventDispatcher, model.captionParser, model.bufferParser, model.qualityParser, model.seekParser, settingsListener);
        controls.put(ControlType.SETTINGS_PLAYBACK_SUBMENU, rateMenu);

        // The list handed to the settings menu holds only the center controls.
        ArrayList menuItems = new ArrayList();
        menuItems.add(centerControls);
        // Takes the four submenu presenters made above, so they must be built before this line.
        PlaybackPresenter settingsMenu = new PlaybackPresenter(
                model.seekParser, model.bufferParser, model.stateParser,
                qualityPresenter, captionsPresenter, audioPresenter, rateMenu,
                mainHandler, eventDispatcher, viewModel.playlist, menuItems, settingsListener);
        controls.put(ControlType.SETTINGS_MENU, settingsMenu);

        // settingsBridge and controlbarListener are two separate bridges over this registry. Both
        // find SETTINGS_MENU in the map only when called, so they work once the put above has run.
        SettingsMenuBridge settingsBridge = new SettingsMenuBridge(this);
        ActionDispatcher actionDispatcher = new ActionDispatcher(this, 20);
        // The cast controls view model is registered under CHAPTERS and fed chapterState and
        // featureFlags.
        CastControlsViewModel chaptersPresenter = new CastControlsViewModel(model.seekParser, model.stateParser, chapterState, featureFlags, eventDispatcher);
        SettingsMenuBridge controlbarListener = new SettingsMenuBridge(this);
        controls.put(ControlType.CHAPTERS, chaptersPresenter);

        PlayerViewModel playerViewModel = new PlayerViewModel(
                mainHandler, playerState, viewModel, eventDispatcher,
                uiState, model.cueParser, model.captionParser, model.bufferParser,
                model.adParser, model.stateParser, model.qualityParser,
                model.fullscreenParser, model.errorParser, model.seekParser,
                sharedState, model.dataParser,
                actionDispatcher, settingsBridge, settingsMenu,
                settingsListener, settingsListener,
                featureFlags,
                playlistState,
                viewModel.playlist, controlbarListener, settingsStore);
        // Added to the caller's list as well as to the map.
        controlBarItems.add(playerViewModel);
        controls.put(ControlType.CONTROLBAR, playerViewModel);

        // The related playlist presenter gets the control bar, center controls and next up
        // presenters, in that order.
        ArrayList menuItems2 = new ArrayList();
        menuItems2.add(playerViewModel);
        menuItems2.add(centerControls);
        menuItems2.add(nextUp);
        RelatedPlaylistPresenter relatedPlaylist = new RelatedPlaylistPresenter(
                hostContext, model.seekParser, model.bufferParser, model.levelParser, model.captionParser, model.stateParser,
                viewModel, mediaController, viewModel.playlist,
                menuItems2, uiState, eventDispatcher);
        controls.put(ControlType.PLAYLIST, relatedPlaylist);

        // The cast presenter gets the control bar and the center controls.
        ArrayList castMenuItems = new ArrayList();
        castMenuItems.add(playerViewModel);
        castMenuItems.add(centerControls);
        CastPresenter castPresenter = new CastPresenter(
                model.seekParser, eventDispatcher, viewModel.playlist, castMenuItems,
                settingsListener, mediaRouter, castSessionManager, model.captionParser, castManager);
        // From this put on, adHost's castState and castRouteName return this presenter's own live
        // values instead of fallbacks.
        controls.put(ControlType.CASTING_MENU, castPresenter);

        AdPresenter adPresenter = new AdPresenter(model.seekParser);
        adPresenter.playerModel = viewModel;
        adPresenter.playbackController = settingsListener;
        // The presenter creates none of its live values; each is created here, with its start value.
        adPresenter.skipAvailable = new MutableLiveData<>();
        adPresenter.adId = new MutableLiveData<>("");
        // The held context is cast to Context to read the default ad label, which becomes
        // positionDisplay's start value; a held object that is not a Context throws
        // ClassCastException here.
        String adLabel = ((Context) contextProvider.context).getString(R.string.jwplayer_advertising_ad_default);
        adPresenter.positionDisplay = new MutableLiveData<>(adLabel);
        adPresenter.remainingLabel = new MutableLiveData<>("");
        adPresenter.skipMessageLive = new MutableLiveData<>("");
        adPresenter.durationMillis = new MutableLiveData<>(0.0);
        adPresenter.positionMillis = new MutableLiveData<>(0.0);
        adPresenter.skipEnabled = new MutableLiveData<>(Boolean.FALSE);
        adPresenter.adPlayingLive = new MutableLiveData<>(Boolean.FALSE);
        adPresenter.controlsHidden = new MutableLiveData<>(Boolean.FALSE);
        adPresenter.skipCountdown = new MutableLiveData<>(0);
        adPresenter.skipTextLive = new MutableLiveData<>("");
        adPresenter.loadingLive = new MutableLiveData<>("");
        adPresenter.positionLabel = new MutableLiveData<>("");
        adPresenter.controlsEnabled = new MutableLiveData<>(Boolean.TRUE);
        adPresenter.resumeEnabled = new MutableLiveData<>(Boolean.FALSE);
        adPresenter.adPodLabel = new MutableLiveData<>("");
        adPresenter.positionSeconds = new MutableLiveData<>(0.0);
        adPresenter.durationSeconds = new MutableLiveData<>(0.0);
        adPresenter.resources = contextProvider;
        adPresenter.adEvents = model.dataParser;
        adPresenter.controlsEvents = model.trackParser;
        adPresenter.uiEvents = model.seekParser;
        adPresenter.adRenderState = adStateStore;
        adPresenter.adViewController = adEvents;
        controls.put(ControlType.ADS_CONTROL, adPresenter);
    }

    /**
     * Walks ControlType.values() in declaration order and skips types in ExcludedControls.types
     * and types with no presenter, which covers every type before a posted build has run. For
     * example, with CASTING_MENU excluded the cast presenter gets no config while the others each
     * get config once.
     */
    public final void applyConfig(PlayerConfig config) {
        for (ControlType controlType : ControlType.values()) {
            if (!ExcludedControls.types.contains(controlType)) {
                ControlsVisibilityPresenter m = controls.get(controlType);
                if (m != null) {
                    m.onPlayerConfig(config);
                }
            }
        }
    }
}
