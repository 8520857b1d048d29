/*
 * Creates one view model per UI group, keeps them in viewsByGroup keyed by UiGroup, and drives
 * their visibility and configuration. The constructor only stores its collaborators and posts
 * createViews to the handler, so the map is empty until that task runs. applyConfig and several
 * callbacks also post work to the same handler. View models receive small callback objects for
 * casting, the settings menu, the playlist toggle and chapters. These callbacks look up a sibling
 * view model in the map each time they are called, so one layer can open or query another without
 * holding a direct reference to it.
 */
package com.jwplayer.ui;

import android.os.Handler;

import androidx.lifecycle.LiveData;
import androidx.mediarouter.media.MediaRouter;

import bidding.BidSerializer;
import player.bridge.ControlsBridge;
import app.context.PlayerModel;
import app.player.events.Dependencies;
import app.player.PlaylistEventSource;
import related.RelatedPlaylistController;
import webbridge.PlaylistModel;

import com.google.android.gms.cast.framework.SessionManager;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.UiState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.ui.models.VttCue;
import com.jwplayer.pub.ui.viewmodels.ChaptersViewModel;
import com.jwplayer.ui.actions.ActionHandler;
import com.jwplayer.ui.casting.AudioTracksMenu;
import com.jwplayer.ui.casting.AutoHidePresenter;
import com.jwplayer.ui.casting.BaseViewModel;
import com.jwplayer.ui.casting.CaptionsMenu;
import com.jwplayer.ui.casting.CastingMenuPresenter;
import com.jwplayer.ui.casting.ChaptersViewModelImpl;
import com.jwplayer.ui.casting.ControlBarViewModel;
import com.jwplayer.ui.casting.ControlsContainerViewModelImpl;
import com.jwplayer.ui.casting.ErrorViewModelImpl;
import com.jwplayer.ui.casting.LayerViewModel;
import com.jwplayer.ui.casting.NextUpViewModelImpl;
import com.jwplayer.ui.casting.OverlayViewModelImpl;
import com.jwplayer.ui.casting.PlaybackRatesMenuImpl;
import com.jwplayer.ui.casting.PlayerControlsViewModel;
import com.jwplayer.ui.casting.PlayerViewModel;
import com.jwplayer.ui.casting.PlaylistViewModelImpl;
import com.jwplayer.ui.casting.QualitySubmenuPresenter;
import com.jwplayer.ui.groups.ConfigExclusions;
import com.jwplayer.ui.groups.sources.StateSource;
import com.jwplayer.ui.state.CastingState;
import com.jwplayer.ui.state.UiStateHolder;

import com.jwplayer.webview.AudioTrackBridge;
import com.jwplayer.webview.CaptionsBridge;
import com.jwplayer.webview.EventDispatcher;
import com.jwplayer.webview.PrefsStore;
import com.jwplayer.thumbnails.ThumbnailManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class UiManager {
    /**
     * Filled by createViews on the handler's thread. Reads made before that posted task has run
     * find no entries.
     */
    public HashMap<UiGroup, BaseViewModel> viewsByGroup = new HashMap<>();
    private UiStateHolder stateModel;
    private ActionHandler settings;
    private Dependencies dependencies;
    private Dependencies secondaryDependencies;
    private PlaylistModel playlistModel;
    private List<JWPlayer.PlayerInitializationListener> initListeners;
    private PlaylistEventSource uiModel;
    public Handler handler;
    private CastingMenuController controller;
    private SessionManager castSessionManager;
    private StateSource stateSource;
    private BidSerializer castContext;
    private ThumbnailManager castingHelper;
    private final RelatedPlaylistController resources;
    private final PrefsStore prefs;
    private final AudioTrackBridge tracks;
    public final ControlsBridge viewContext;
    private final CaptionsBridge captionsStore;
    private final EventDispatcher dispatcher;
    private MediaRouter mediaRouter;
    private final PlayerModel player;

    /**
     * Stores each collaborator as given. Note that eventBus is kept in castContext and
     * sessionManager in castSessionManager. View creation is deferred by posting it rather than
     * running it inline.
     */
    public UiManager(PlayerModel player, UiStateHolder stateModel, ActionHandler settings, Dependencies dependencies, Dependencies secondaryDependencies, PlaylistModel playlistModel, EventDispatcher dispatcher, Handler handler, CastingMenuController controller, ArrayList<JWPlayer.PlayerInitializationListener> initListeners, ThumbnailManager castingHelper, MediaRouter mediaRouter, SessionManager sessionManager, BidSerializer eventBus, StateSource stateSource, PlaylistEventSource uiModel, PrefsStore prefs, AudioTrackBridge tracks, ControlsBridge viewContext, CaptionsBridge captionsStore, RelatedPlaylistController resources) {
        this.player = player;
        this.stateModel = stateModel;
        this.settings = settings;
        this.dependencies = dependencies;
        this.secondaryDependencies = secondaryDependencies;
        this.playlistModel = playlistModel;
        this.dispatcher = dispatcher;
        this.uiModel = uiModel;
        this.handler = handler;
        this.controller = controller;
        this.initListeners = initListeners;
        this.castSessionManager = sessionManager;
        this.castContext = eventBus;
        this.stateSource = stateSource;
        this.prefs = prefs;
        this.tracks = tracks;
        this.viewContext = viewContext;
        this.captionsStore = captionsStore;
        this.resources = resources;
        this.castingHelper = castingHelper;
        this.mediaRouter = mediaRouter;
        // A Handler runs tasks posted to it without delay in order. An applyConfig call made after
        // construction therefore configures the views only after this task has created them.
        handler.post(() -> initViews(this));
    }

    /**
     * Builds each group's view model from the shared Dependencies event sources and registers it
     * under its group. Order matters wherever one model is passed into another. The container,
     * center controls, submenus and settings-menu models are built before the control bar that
     * takes them. The control bar and center controls are built before the playlist and
     * casting-menu models whose layer lists hold them.
     */
    private void createViews() {
        ControlsContainerViewModelImpl viewModel = new ControlsContainerViewModelImpl(this.dependencies.playerEvents, this.viewContext, this.dependencies.fullscreenEvents, this.dependencies.adEvents);
        this.viewsByGroup.put(UiGroup.PLAYER_CONTROLS_CONTAINER, viewModel);
        // This local, named controller, is the next-up model and shadows the field of the same
        // name. The bare controller added to arrayList3 further down is this model, while
        // this.controller still means the field.
        NextUpViewModelImpl controller = new NextUpViewModelImpl(this.dependencies.playerEvents, this.dependencies.fullscreenEvents, this.dependencies.timeEvents, this.dependencies.playlistItemEvents, this.playlistModel, this.uiModel, this.resources, this.dispatcher, this.settings);
        this.viewsByGroup.put(UiGroup.NEXT_UP, controller);
        AutoHidePresenter presenter = new AutoHidePresenter(this.dispatcher, this.controller, this.dependencies.playerEvents);
        this.viewsByGroup.put(UiGroup.SIDE_SEEK, presenter);
        ErrorViewModelImpl casting = new ErrorViewModelImpl(this.dependencies.errorEvents, this.dependencies.playerEvents, this.dependencies.playlistEvents, this.dependencies.fullscreenEvents);
        this.viewsByGroup.put(UiGroup.ERROR, casting);
        OverlayViewModelImpl impl = new OverlayViewModelImpl(this.playlistModel, this.dependencies.playlistEvents, this.dependencies.fullscreenEvents, this.dependencies.errorEvents, this.dependencies.playerEvents, this.dependencies.adEvents, this.dependencies.viewportEvents, this.dependencies.overlayEvents);
        this.viewsByGroup.put(UiGroup.OVERLAY, impl);
        // Each method looks up CASTING_MENU when it is called. That is why it can reach the
        // casting menu presenter, which is only registered at the very end of createViews.
        CastingControls castingControls = new CastingControls() {
            @Override
            public final void showCastingMenu() {
                BaseViewModel VM = UiManager.this.viewsByGroup.get(UiGroup.CASTING_MENU);
                // The visibility change runs in a posted task, so the layer is shown on the
                // handler's thread after showCastingMenu has returned.
                UiManager.this.handler.post(() -> showLayer(VM));
            }

            private static void showLayer(BaseViewModel vm) {
                vm.setUiLayerVisibility(Boolean.TRUE);
            }

            @Override
            public final LiveData<Boolean> isCastIconVisible() {
                // Casts the CASTING_MENU entry to CastingMenuPresenter, which is the type
                // createViews registers there.
                return ((CastingMenuPresenter) UiManager.this.viewsByGroup.get(UiGroup.CASTING_MENU)).isCastIconVisible();
            }

            @Override
            public final LiveData<CastingState> getCastingState() {
                return ((CastingMenuPresenter) UiManager.this.viewsByGroup.get(UiGroup.CASTING_MENU)).getCastingState();
            }

            @Override
            public final LiveData<String> getCurrentlyCastingDeviceName() {
                return ((CastingMenuPresenter) UiManager.this.viewsByGroup.get(UiGroup.CASTING_MENU)).getCurrentlyCastingDeviceName();
            }

            @Override
            public final void disconnect() {
                ((CastingMenuPresenter) UiManager.this.viewsByGroup.get(UiGroup.CASTING_MENU)).disconnect();
            }
        };
        // Receives the container view model built above and the casting callbacks, so both must
        // exist before this point. The controller field is passed in twice.
        PlayerControlsViewModel playerControlsViewModel = new PlayerControlsViewModel(this.stateModel, this.settings, this.playlistModel, this.dispatcher, this.uiModel, this.dependencies.errorEvents, this.dependencies.playerEvents, this.dependencies.playlistEvents, this.dependencies.fullscreenEvents, this.dependencies.timeEvents, this.dependencies.adEvents, this.dependencies.viewportEvents, this.dependencies.overlayEvents, this.controller, this.controller, viewModel, castingControls);
        this.viewsByGroup.put(UiGroup.CENTER_CONTROLS, playerControlsViewModel);
        new ArrayList<>().add(controller);
        CaptionsMenu captionsMenu = new CaptionsMenu(this.dependencies.captionsEvents, this.dependencies.fullscreenEvents, this.dependencies.playerEvents, this.controller, this.captionsStore);
        this.viewsByGroup.put(UiGroup.SETTINGS_CAPTIONS_SUBMENU, captionsMenu);
        QualitySubmenuPresenter qualitySubmenuPresenter = new QualitySubmenuPresenter(this.player, this.dependencies.qualityEvents, this.dependencies.fullscreenEvents, this.dependencies.playerEvents, this.controller, this.prefs);
        this.viewsByGroup.put(UiGroup.SETTINGS_QUALITY_SUBMENU, qualitySubmenuPresenter);
        AudioTracksMenu audioTracksMenu = new AudioTracksMenu(this.dependencies.audioTrackEvents, this.dependencies.fullscreenEvents, this.dependencies.playerEvents, this.controller, this.tracks);
        this.viewsByGroup.put(UiGroup.SETTINGS_AUDIOTRACKS_SUBMENU, audioTracksMenu);
        PlaybackRatesMenuImpl playbackRatesMenuImpl = new PlaybackRatesMenuImpl(this.playlistModel, this.dispatcher, this.dependencies.playlistEvents, this.dependencies.fullscreenEvents, this.dependencies.timeEvents, this.dependencies.playerEvents, this.controller);
        this.viewsByGroup.put(UiGroup.SETTINGS_PLAYBACK_SUBMENU, playbackRatesMenuImpl);
        // The HidableLayer list given to the settings-menu model holds only the center controls.
        ArrayList<HidableLayer> arrayList2 = new ArrayList<>();
        arrayList2.add(playerControlsViewModel);
        // Takes the four submenu models directly, so they must be created before it.
        PlayerViewModel playerViewModel = new PlayerViewModel(this.dependencies.playerEvents, this.dependencies.fullscreenEvents, this.dependencies.viewportEvents, qualitySubmenuPresenter, captionsMenu, audioTracksMenu, playbackRatesMenuImpl, this.handler, this.dispatcher, this.playlistModel.castStatus, arrayList2, this.controller);
        this.viewsByGroup.put(UiGroup.SETTINGS_MENU, playerViewModel);
        // Each method fetches SETTINGS_MENU at call time. Any change to visibility or to the
        // selected submenu is made in a task posted to the handler.
        SettingsMenuControls SB = new SettingsMenuControls() {
            @Override
            public final void setMenuVisibility(boolean p_toggle) {
                BaseViewModel VM = UiManager.this.viewsByGroup.get(UiGroup.SETTINGS_MENU);
                UiManager.this.handler.post(() -> setLayerVisible(VM, p_toggle));
            }

            private static void setLayerVisible(BaseViewModel VM, boolean p_toggle) {
                VM.setUiLayerVisibility(p_toggle);
            }

            @Override
            public final void showCaptionsMenu() {
                BaseViewModel VM = UiManager.this.viewsByGroup.get(UiGroup.SETTINGS_MENU);
                UiManager.this.handler.post(() -> showCaptionsSubmenuLayer(VM));
            }

            // Shows the menu first and then selects the captions submenu. The cast relies on
            // createViews having registered a PlayerViewModel under SETTINGS_MENU.
            private static void showCaptionsSubmenuLayer(BaseViewModel vm) {
                vm.setUiLayerVisibility(Boolean.TRUE);
                ((PlayerViewModel) vm).setSelectedSubmenu(UiGroup.SETTINGS_CAPTIONS_SUBMENU);
            }

            @Override
            public final void showPlaybackRatesMenu() {
                BaseViewModel VM = UiManager.this.viewsByGroup.get(UiGroup.SETTINGS_MENU);
                UiManager.this.handler.post(() -> showPlaybackSubmenuLayer(VM));
            }

            private static void showPlaybackSubmenuLayer(BaseViewModel vm) {
                vm.setUiLayerVisibility(Boolean.TRUE);
                ((PlayerViewModel) vm).setSelectedSubmenu(UiGroup.SETTINGS_PLAYBACK_SUBMENU);
            }

            @Override
            public final boolean isMenuVisible() {
                // getValue() is null when the LiveData has never been set, and that case is
                // reported as not visible.
                Boolean value = (Boolean) UiManager.this.viewsByGroup.get(UiGroup.SETTINGS_MENU).isUiLayerVisible().getValue();
                if (value != null) {
                    return value;
                }
                return false;
            }
        };
        // Calls togglePlaylist each time it runs, which reads PLAYLIST from the map then. This
        // lets it find the playlist model even though that model is registered later in
        // createViews.
        PlaylistToggle PL = () -> togglePlaylist(this);
        ChaptersViewModelImpl chaptersViewModelImpl = new ChaptersViewModelImpl(this.dependencies.playerEvents, this.dependencies.viewportEvents, this.stateSource, this.castingHelper, this.dispatcher);
        // Each method reads CHAPTERS from the map at call time. If the key is absent, null is
        // passed on to the cast and the method call. The entry is registered on the line right
        // after this object is built.
        ChaptersControls PC = new ChaptersControls() {
            @Override
            public final LiveData<String> getCurrentChapterTitle() {
                UiManager manager = UiManager.this;
                UiGroup key = UiGroup.CHAPTERS;
                BaseViewModel VM = manager.viewsByGroup.containsKey(key) ? (BaseViewModel) manager.viewsByGroup.get(key) : null;
                return ((ChaptersViewModel) VM).getCurrentChapterTitle();
            }

            @Override
            public final LiveData<Boolean> isChapterTitleVisible() {
                UiManager manager = UiManager.this;
                UiGroup key = UiGroup.CHAPTERS;
                BaseViewModel VM = manager.viewsByGroup.containsKey(key) ? (BaseViewModel) manager.viewsByGroup.get(key) : null;
                return ((ChaptersViewModel) VM).isChapterTitleVisible();
            }

            @Override
            public final void showChapterMenu() {
                UiManager manager = UiManager.this;
                UiGroup key = UiGroup.CHAPTERS;
                BaseViewModel VM = manager.viewsByGroup.containsKey(key) ? (BaseViewModel) manager.viewsByGroup.get(key) : null;
                ((ChaptersViewModel) VM).showChapterMenu();
            }

            @Override
            public final LiveData<List<VttCue>> getChapterList() {
                UiManager manager = UiManager.this;
                UiGroup key = UiGroup.CHAPTERS;
                BaseViewModel VM = manager.viewsByGroup.containsKey(key) ? (BaseViewModel) manager.viewsByGroup.get(key) : null;
                return ((ChaptersViewModel) VM).getChapterList();
            }
        };
        this.viewsByGroup.put(UiGroup.CHAPTERS, chaptersViewModelImpl);
        // Built late because it consumes the playlist toggle, the settings-menu and chapters
        // callbacks, the settings-menu model and the container model. It is also added to
        // initListeners so that it receives player initialization callbacks.
        ControlBarViewModel controlBarViewModel = new ControlBarViewModel(this.handler, this.stateModel, this.settings, this.playlistModel, this.dispatcher, this.uiModel, this.resources, this.dependencies.errorEvents, this.dependencies.playlistEvents, this.dependencies.fullscreenEvents, this.dependencies.seekEvents, this.dependencies.viewportEvents, this.dependencies.timeEvents, this.dependencies.captionsEvents, this.dependencies.controlbarEvents, this.dependencies.playerEvents, this.viewContext, this.dependencies.adEvents, PL, SB, playerViewModel, this.controller, this.controller, this.castingHelper, viewModel, this.castContext, PC, this.captionsStore);
        this.initListeners.add(controlBarViewModel);
        this.viewsByGroup.put(UiGroup.CONTROLBAR, controlBarViewModel);
        // Layer list for the playlist model. It holds the control bar, the center controls and,
        // through the shadowing local, the next-up model.
        ArrayList<HidableLayer> arrayList3 = new ArrayList<>();
        arrayList3.add(controlBarViewModel);
        arrayList3.add(playerControlsViewModel);
        arrayList3.add(controller);
        PlaylistViewModelImpl playlistViewModelImpl = new PlaylistViewModelImpl(this.player, this.settings, this.dependencies.playerEvents, this.dependencies.fullscreenEvents, this.dependencies.playlistItemEvents, this.dependencies.playlistEvents, this.dependencies.viewportEvents, this.playlistModel, this.uiModel, this.playlistModel.castStatus, arrayList3, this.resources, this.dispatcher);
        this.viewsByGroup.put(UiGroup.PLAYLIST, playlistViewModelImpl);
        // The casting menu's layer list holds the control bar and the center controls. The center
        // controls model is also passed again as the last argument.
        ArrayList<HidableLayer> arrayList4 = new ArrayList<>();
        arrayList4.add(controlBarViewModel);
        arrayList4.add(playerControlsViewModel);
        CastingMenuPresenter castingMenuPresenter = new CastingMenuPresenter(this.dependencies.playerEvents, this.dispatcher, this.playlistModel.castStatus, arrayList4, this.controller, this.mediaRouter, this.castSessionManager, this.dependencies.playlistEvents, playerControlsViewModel);
        this.viewsByGroup.put(UiGroup.CASTING_MENU, castingMenuPresenter);
    }

    /**
     * Flips the playlist layer and returns its new state. A missing PLAYLIST entry, or a
     * visibility value that was never set, returns false and changes nothing. Example: if the
     * layer is visible (true), newValue becomes false and sendVisibility(false, "interaction") is
     * sent to the feed controller. If it was hidden, newValue is true and startAutoAdvance is
     * called instead.
     */
    private boolean togglePlaylistVisibility2() {
        PlaylistViewModelImpl playlistViewModelImpl = (PlaylistViewModelImpl) this.viewsByGroup.get(UiGroup.PLAYLIST);
        if (playlistViewModelImpl != null) {
            Boolean value = (Boolean) playlistViewModelImpl.isUiLayerVisible().getValue();
            if (value != null) {
                boolean newValue = !value;
                playlistViewModelImpl.setUiLayerVisibility(newValue);
                if (newValue) {
                    playlistViewModelImpl.startAutoAdvance("interaction", "interaction");
                } else {
                    playlistViewModelImpl.feedController.sendVisibility(false, "interaction");
                }
                return newValue;
            }
            return false;
        }
        return false;
    }

    /**
     * Does nothing while the state holder is locked. Otherwise it sets every LayerViewModel in the
     * map visible, and only the control bar depends on the current state. In PLAYING, PAUSED or
     * LOADING, active is 1 and every layer model, the control bar included, is shown. In any other
     * state, active is 0 and the control bar is left as it is.
     */
    public final void updateLayerVisibility() {
        UiStateHolder uiStateModel = this.stateModel;
        if (uiStateModel.locked) {
            return;
        }
        // The value may be null if the state LiveData is unset. Null matches none of the three
        // states, so it counts as inactive.
        UiState st = uiStateModel.uiState.getValue();
        // The control bar is only shown while playing, paused or loading.
        int active = st == UiState.PLAYING || st == UiState.PAUSED || st == UiState.LOADING ? 1 : 0;
        for (UiGroup group : this.viewsByGroup.keySet()) {
            BaseViewModel vm = this.viewsByGroup.get(group);
            if ((!(vm instanceof ControlBarViewModel) || active != 0) && (vm instanceof LayerViewModel)) {
                ((LayerViewModel) vm).setUiLayerVisibility(Boolean.TRUE);
            }
        }
        // Auto-hide is scheduled only in PLAYING, not in PAUSED or LOADING.
        if (st == UiState.PLAYING) {
            this.controller.scheduleAutoHide();
        }
    }

    /**
     * Clears controller.configured at once, then attaches the config on the handler's thread. It
     * therefore runs after any createViews task posted earlier.
     */
    public final void applyConfig(PlayerConfig conf) {
        this.controller.configured = false;
        this.handler.post(() -> configureLayers(this, conf));
    }

    /**
     * attach is called on the result of get() with no check. Every group not listed in
     * ConfigExclusions must therefore have a registered view model by the time this runs.
     */
    private void applyConfigToViews(PlayerConfig playerConfig) {
        for (UiGroup group : UiGroup.values()) {
            // Groups listed in ConfigExclusions are skipped.
            if (!ConfigExclusions.groups.contains(group)) {
                this.viewsByGroup.get(group).attach(playerConfig);
            }
        }
    }

    /**
     * These static helpers are the targets of the posted lambdas and the playlist toggle. Each one
     * only forwards to a private instance method.
     */
    public static boolean togglePlaylist(UiManager inst) {
        return inst.togglePlaylistVisibility2();
    }

    public static void initViews(UiManager inst) {
        inst.createViews();
    }

    public static void configureLayers(UiManager inst, PlayerConfig conf) {
        inst.applyConfigToViews(conf);
    }

    /**
     * Callback surfaces handed to view models. createViews implements them as anonymous classes or
     * lambdas that resolve their target view model from viewsByGroup.
     */
    public interface ChaptersControls {
        LiveData<String> getCurrentChapterTitle();

        LiveData<Boolean> isChapterTitleVisible();

        void showChapterMenu();

        LiveData<List<VttCue>> getChapterList();
    }

    public interface SettingsMenuControls {
        void showCaptionsMenu();

        void setMenuVisibility(boolean p_toggle);

        void showPlaybackRatesMenu();

        boolean isMenuVisible();
    }

    public interface CastingControls {
        void showCastingMenu();

        LiveData<Boolean> isCastIconVisible();

        LiveData<CastingState> getCastingState();

        LiveData<String> getCurrentlyCastingDeviceName();

        void disconnect();
    }

    public interface PlaylistToggle {
        boolean togglePlaylistVisibility();
    }
}
