/*
 * Turns lifecycle, playback, playlist, time, ad, view-loop and config-update events into the
 * show/hide flags and text LiveData that control views observe. onPlayerConfig resets every flag,
 * stores the config and registers this object with each dispatcher; onDetach undoes the
 * registrations and clears the config; onRelease nulls the dispatchers. The calls therefore have
 * to come in the order onPlayerConfig, events, onDetach, onRelease. Plain fields carry state
 * between handlers, for example onIntValue arms pendingPlay and the next onPlay consumes it.
 * Overall visibility always goes through the inherited updateVisibility, often fed by
 * isLoadingState.
 */
package app.player.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.a.g_2;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import app.event.ArrayListEvent;
import app.event.BlankEvent;
import app.event.BooleanEvent;
import app.event.DurationEvent;
import app.event.DurationHolderEvent;
import app.event.IndexedEvent;
import app.event.IntEvent;
import app.event.LoopEvent;
import app.event.NamedCountEvent;
import app.event.NamedIntEvent;
import app.event.PlaylistItemEvent;
import app.event.RangeEvent;
import app.event.SourceRefEvent;

import app.player.ui.listeners.ArrayListListener;
import app.listener2.PlayListener;
import app.listener2.BooleanListener;
import app.listener2.CompleteListener;
import app.listener2.DurationHolderListener;
import app.player.ui.listeners.DurationListener;
import app.listener2.IndexedListener;
import app.player.ui.listeners.IntListener;
import app.listener2.LoopListener;
import app.listener2.NamedCountListener;
import app.listener2.NamedIntListener;
import app.listener2.PlayAttemptListener;
import app.listener2.PlaylistItemListener;
import app.player.ui.listeners.RangeListener;
import app.listener2.ReplayListener;
import app.listener2.OnPauseListener;

import app.dispatch.AdEventDispatcher;
import app.dispatch.ErrorDispatcher;
import app.dispatch.FlagDispatcher;
import app.dispatch.GroupEventDispatcher;
import app.dispatch.LevelDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.dispatch.SignalDispatcher;
import app.dispatch.ViewEventDispatcher;

import app.ui.controls.ControlsVisibilityManager;
import app.ui.controls.PlayerContext;
import app.ui.controls.ControlsVisibilityManager.Hideable;

import app.loader.MintegralLoader;
import app.settings.PlayerSettings;
import app.player.control.PlayerStateTracker;
import app.playback3.PlayerController;
import app.player.control.PlayerPresenter;
import playback.PlayerState2;
import player.bridge.ControllerState;
import eventtypes.CastEventType;
import app.eventtype.AdEventType;
import app.eventtype.LifecycleEventType;
import app.eventtype.PlaybackEventType;
import app.eventtype.PlaylistEvent;
import app.eventtype.TimeEventType;
import app.eventtype.ViewEventType;

/**
 * Drives the control buttons from player events. Each button or label has its own LiveData, filled
 * only by the handlers below. The listener interfaces match the subscriptions made in onPlayerConfig.
 */
public final class PlayerControlsViewModel extends VisibilityPresenter implements PlayListener, IndexedListener, DurationHolderListener, DurationListener, LoopListener, BooleanListener, NamedIntListener, CompleteListener, OnPauseListener, ArrayListListener, PlaylistItemListener, NamedCountListener, IntListener, ReplayListener, RangeListener, PlayAttemptListener {

    public final MutableLiveData<Boolean> showPlay;
    public final MutableLiveData<Boolean> showPause;
    public final MutableLiveData<Boolean> hasPlaylistNav;
    public final MutableLiveData<Boolean> showRewind;
    public final MutableLiveData<Boolean> showFastForward;
    public final MutableLiveData<Boolean> showReplay;
    public final MutableLiveData<Boolean> showBuffering;
    public final MutableLiveData<Boolean> loopEnabled;
    public final MutableLiveData<String> title;
    public final MutableLiveData<Boolean> showNext;
    public final MutableLiveData<String> description;
    public final MutableLiveData<Boolean> showPrev;
    public final MutableLiveData<Boolean> adsVisible;
    public final MutableLiveData<Boolean> loopVisible;
    public final MutableLiveData<Boolean> controlsShown;
    public final PlayerStateTracker state;
    public final PlayerController controller;
    public MintegralLoader loader;
    public GroupEventDispatcher lifecycleDispatcher;
    public ErrorDispatcher playbackDispatcher;
    public LevelDispatcher playlistDispatcher;
    public SignalDispatcher timeDispatcher;
    public AdEventDispatcher adDispatcher;
    public FlagDispatcher viewDispatcher;
    public PlayerPresenter presenter;
    public final ViewEventDispatcher configDispatcher;
    public Hideable hideable;
    public PlayerConfig config2;
    public boolean autoPlayEnabled;
    /**
     * Set by onNamedInt and onNamedCount and cleared by resetForNewItem; while set, onLoop keeps
     * next and previous disabled.
     */
    public boolean itemCompleted = false;
    /**
     * Armed by onIntValue and resetForNewItem and consumed by the next onPlay, which then
     * re-evaluates visibility and schedules hiding once.
     */
    public boolean pendingPlay = false;
    /**
     * Set by onIndexed and cleared by onIntValue; while true, onReplay passes false to
     * updateVisibility.
     */
    public boolean userPaused = false;
    public boolean itemLoading = false;
    /**
     * liveStream and dvrStream are kept by onRangeChanged; liveStream stops onPlay and onSeekDone
     * from showing rewind and fast-forward.
     */
    public boolean liveStream = false;
    public boolean dvrStream = false;
    public boolean adsAllowed;
    public int currentIndex = 0;
    /**
     * Filled by onItemsChanged; playlist navigation is shown only when it is greater than 1.
     */
    public int playlistSize = 0;

    public PlayerControlsViewModel(@NonNull PlayerSettings playerSession, @NonNull PlayerPresenter presenter, @NonNull PlayerController controller, @NonNull MintegralLoader loader, @NonNull GroupEventDispatcher lifecycleDispatcher, @NonNull MediaEventDispatcher mediaDispatcher, @NonNull ErrorDispatcher errorDispatcher, @NonNull LevelDispatcher levelDispatcher, @NonNull SignalDispatcher signalDispatcher, @NonNull AdEventDispatcher adDispatcher, @NonNull FlagDispatcher flagDispatcher, @NonNull ViewEventDispatcher configDispatcher, @NonNull ControlsVisibilityManager reporter, @NonNull PlayerContext playerContext, PlayerStateTracker state, @NonNull Hideable hideable) {
        super(mediaDispatcher, playerContext, playerSession, reporter, state);
        // All LiveData start without a value, so getValue() returns null until onPlayerConfig sets
        // them; onBoolean guards that case when it reads showReplay.
        this.showPlay = new MutableLiveData<>();
        this.showPause = new MutableLiveData<>();
        this.hasPlaylistNav = new MutableLiveData<>();
        this.showRewind = new MutableLiveData<>();
        this.showFastForward = new MutableLiveData<>();
        this.showReplay = new MutableLiveData<>();
        this.showBuffering = new MutableLiveData<>();
        this.loopEnabled = new MutableLiveData<>();
        this.title = new MutableLiveData<>();
        this.showNext = new MutableLiveData<>();
        this.description = new MutableLiveData<>();
        this.showPrev = new MutableLiveData<>();
        this.adsVisible = new MutableLiveData<>();
        this.loopVisible = new MutableLiveData<>();
        this.controlsShown = new MutableLiveData<>();
        this.state = state;
        this.hideable = hideable;
        this.presenter = presenter;
        this.controller = controller;
        this.loader = loader;
        this.playbackDispatcher = errorDispatcher;
        this.playlistDispatcher = levelDispatcher;
        this.timeDispatcher = signalDispatcher;
        this.adDispatcher = adDispatcher;
        this.lifecycleDispatcher = lifecycleDispatcher;
        this.viewDispatcher = flagDispatcher;
        this.configDispatcher = configDispatcher;
    }

    @Override
    public final void onBoolean(BooleanEvent event) {
        // showReplay is read before it is reset below, so rewind and fast-forward reappear only if
        // replay was not showing, and a null value counts as not showing. Example: right after
        // onComplete set replay true, this event hides rewind and fast-forward.
        boolean replayShown = false;
        Boolean replay = this.showReplay.getValue();
        if (replay != null) {
            replayShown = replay.booleanValue();
        }

        this.hasPlaylistNav.setValue(this.playlistSize > 1);
        this.showRewind.setValue(!replayShown);
        this.showFastForward.setValue(!replayShown);
        this.showReplay.setValue(false);
        this.showPlay.setValue(false);
        this.showPause.setValue(false);
        this.showBuffering.setValue(true);
        // With the flag set the buttons stay in the buffering state set above; with it clear, play
        // is shown in place of buffering, and pause stays hidden either way.
        if (!event.flag) {
            this.showPlay.setValue(true);
            this.showPause.setValue(false);
            this.showBuffering.setValue(false);
        }

        this.updateVisibility(this.isLoadingState());
    }

    @Override
    public final void onComplete() {
        // config2 is assigned only in onPlayerConfig and cleared in onDetach, so this handler must
        // run between them. A null config value for next or previous leaves that button enabled.
        this.itemLoading = false;
        // Controls are requested visible unless seeking or user-disabled, and the lines after
        // switch every button into the replay-only state.
        this.updateVisibility(!this.state.seeking && !this.userDisabled);
        this.showReplay.setValue(true);
        this.showPlay.setValue(false);
        this.showPause.setValue(false);
        this.hasPlaylistNav.setValue(false);
        this.showRewind.setValue(false);
        this.showFastForward.setValue(false);
        this.showBuffering.setValue(false);
        MutableLiveData<Boolean> button = this.showNext;
        Boolean configured = config2.g;
        boolean enabled;
        if (configured != null) {
            enabled = configured.booleanValue();
        } else {
            enabled = true;
        }

        button.setValue(enabled);
        button = this.showPrev;
        configured = config2.h;
        if (configured != null) {
            enabled = configured.booleanValue();
        } else {
            enabled = true;
        }

        button.setValue(enabled);
        this.controlsShown.setValue(false);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Removes the subscriptions added in onPlayerConfig; a new subscription there needs its
        // removal here too.
        this.lifecycleDispatcher.removeListener(LifecycleEventType.SETUP_ERROR, this);
        this.lifecycleDispatcher.removeListener(LifecycleEventType.READY, this);
        ErrorDispatcher playback = this.playbackDispatcher;
        playback.removeListener(PlaybackEventType.PLAY, this);
        playback.removeListener(PlaybackEventType.PAUSE, this);
        playback.removeListener(PlaybackEventType.ERROR, this);
        playback.removeListener(PlaybackEventType.BUFFER, this);
        LevelDispatcher playlist = this.playlistDispatcher;
        playlist.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        playlist.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlist.removeListener(PlaylistEvent.PLAYLIST, this);
        SignalDispatcher time = this.timeDispatcher;
        time.removeListener(TimeEventType.SEEK, this);
        time.removeListener(TimeEventType.SEEKED, this);
        time.removeListener(TimeEventType.TIME, this);
        AdEventDispatcher ads = this.adDispatcher;
        ads.removeListener(AdEventType.AD_BREAK_START, this);
        ads.removeListener(AdEventType.AD_BREAK_END, this);
        this.viewDispatcher.removeListener(ViewEventType.LOOP, this);
        this.configDispatcher.removeListener(CastEventType.UPDATED, this);
        // onLoop and onPlay also dereference config2, so they share the window described in
        // onComplete, from onPlayerConfig to this line.
        this.config2 = null;
    }

    public final boolean isLoadingState() {
        PlayerStateTracker tracker = this.state;
        boolean loading;
        PlayerState2 playerState = tracker.playerState;
        // The candidate states are BUFFERING, ERROR, PAUSED and COMPLETE, plus any state while
        // tracker.inAd is set.
        if (playerState != PlayerState2.BUFFERING && playerState != PlayerState2.ERROR && !tracker.inAd && playerState != PlayerState2.PAUSED && playerState != PlayerState2.COMPLETE) {
            loading = false;
        } else {
            loading = true;
        }

        // A candidate state counts only when not seeking and not user-disabled. Example: PAUSED
        // gives true, PAUSED during a seek gives false, and any other state outside an ad gives
        // false.
        if (loading && !this.state.seeking && !this.userDisabled) {
            loading = true;
        } else {
            loading = false;
        }

        return loading;
    }

    @Override
    public final void onPlayerConfig(PlayerConfig config) {
        super.onPlayerConfig(config);
        // Every flag is reset before subscribing, so observers start from a defined state;
        // controlsShown is the only one that starts true.
        this.config2 = config;
        this.showPlay.setValue(false);
        this.showPause.setValue(false);
        this.hasPlaylistNav.setValue(false);
        this.showRewind.setValue(false);
        this.showReplay.setValue(false);
        this.showFastForward.setValue(false);
        this.showBuffering.setValue(false);
        this.loopEnabled.setValue(false);
        this.loopVisible.setValue(false);
        this.controlsShown.setValue(true);
        this.lifecycleDispatcher.addListener(LifecycleEventType.READY, this);
        this.lifecycleDispatcher.addListener(LifecycleEventType.SETUP_ERROR, this);
        this.playbackDispatcher.addListener(PlaybackEventType.ERROR, this);
        this.playbackDispatcher.addListener(PlaybackEventType.PLAY, this);
        this.playbackDispatcher.addListener(PlaybackEventType.PAUSE, this);
        this.playbackDispatcher.addListener(PlaybackEventType.BUFFER, this);
        this.playlistDispatcher.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.playlistDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistDispatcher.addListener(PlaylistEvent.PLAYLIST, this);
        this.timeDispatcher.addListener(TimeEventType.SEEKED, this);
        this.timeDispatcher.addListener(TimeEventType.SEEK, this);
        this.timeDispatcher.addListener(TimeEventType.TIME, this);
        this.adDispatcher.addListener(AdEventType.AD_BREAK_START, this);
        this.adDispatcher.addListener(AdEventType.AD_BREAK_END, this);
        this.viewDispatcher.addListener(ViewEventType.LOOP, this);
        this.configDispatcher.addListener(CastEventType.UPDATED, this);
        this.title.setValue("");
        this.description.setValue("");
        MutableLiveData<Boolean> button = this.showNext;
        // The null-means-enabled reading of g and h is repeated in onComplete, onLoop and onPlay,
        // so a change to that rule must be made in all four places.
        Boolean configured = config.g;
        boolean enabled;
        if (configured != null) {
            enabled = configured.booleanValue();
        } else {
            enabled = true;
        }

        button.setValue(enabled);
        button = this.showPrev;
        configured = config.h;
        if (configured != null) {
            enabled = configured.booleanValue();
        } else {
            enabled = true;
        }

        button.setValue(enabled);
        this.autoPlayEnabled = config.r.o;
    }

    @Override
    public final void onIndexed(IndexedEvent event) {
        // userPaused stays set until onIntValue clears it, and until then it keeps onReplay from
        // requesting visible controls.
        this.userPaused = true;
        this.controlsShown.setValue(false);
        this.updateVisibility(false);
    }

    @Override
    public final void onDurationHolder(DurationHolderEvent event) {
        // Visibility is requested (true here, false in onDurationChanged) unless
        // presenter.moduleChecker exists and its a() returns true; a null checker behaves like a()
        // returning false.
        g_2 module = this.presenter.moduleChecker;
        if (module == null || !module.a()) {
            this.updateVisibility(true);
        }

    }

    @Override
    public final void onDurationChanged(DurationEvent event) {
        g_2 module = this.presenter.moduleChecker;
        if (module == null || !module.a()) {
            this.updateVisibility(false);
        }

    }

    @Override
    public final void onIntValue(IntEvent event) {
        this.userPaused = false;
        // Arms pendingPlay, so the next onPlay re-shows the controls and schedules hiding them.
        this.pendingPlay = true;
    }

    @Override
    public final void onItemsChanged(ArrayListEvent event) {
        // Example: a three-item list sets 3, so later onPlay, onBoolean and onSeekDone show
        // playlist navigation; a one-item list keeps it hidden.
        this.playlistSize = event.items.size();
    }

    @Override
    public final void onLoop(LoopEvent event) {
        // Both loop flags mirror event.loop. Next and previous then need the config's permission
        // and no completed item; for example, g null with itemCompleted true gives showNext false.
        this.loopVisible.setValue(event.loop);
        this.loopEnabled.setValue(event.loop);
        MutableLiveData<Boolean> button = this.showNext;
        Boolean configured = this.config2.g;
        boolean enabled;
        if (configured != null) {
            enabled = configured.booleanValue();
        } else {
            enabled = true;
        }

        button.setValue(enabled && !this.itemCompleted);
        button = this.showPrev;
        configured = this.config2.h;
        if (configured != null) {
            enabled = configured.booleanValue();
        } else {
            enabled = true;
        }

        button.setValue(enabled && !this.itemCompleted);
    }

    @Override
    public final void onNamedInt(NamedIntEvent event) {
        // onNamedInt and onNamedCount share this path: they mark the item finished, which makes
        // onLoop block next and previous, and they switch to the idle button set.
        this.itemCompleted = true;
        this.showIdleControls();
    }

    @Override
    public final void onNamedCount(NamedCountEvent event) {
        this.itemCompleted = true;
        this.showIdleControls();
    }

    @Override
    public final void onPlay(BlankEvent event) {
        this.itemLoading = false;
        this.controlsShown.setValue(false);
        this.showPlay.setValue(false);
        this.showPause.setValue(true);
        // For a live stream, rewind and fast-forward are left as onRangeChanged set them rather
        // than changed here.
        if (!this.liveStream) {
            this.showRewind.setValue(true);
            this.showFastForward.setValue(true);
        }

        this.showBuffering.setValue(false);
        this.showReplay.setValue(false);
        this.hasPlaylistNav.setValue(this.playlistSize > 1);
        MutableLiveData<Boolean> button = this.showNext;
        Boolean configured = this.config2.g;
        boolean enabled;
        if (configured != null) {
            enabled = configured.booleanValue();
        } else {
            enabled = true;
        }

        // Next and previous also switch off while the presenter's current module reports
        // isActive(); the cast throws ClassCastException if current holds another type.
        button.setValue(enabled && !((ControllerState) this.presenter.moduleProvider.current).isActive());
        button = this.showPrev;
        configured = this.config2.h;
        if (configured != null) {
            enabled = configured.booleanValue();
        } else {
            enabled = true;
        }

        button.setValue(enabled && !((ControllerState) this.presenter.moduleProvider.current).isActive());
        this.adsVisible.setValue(this.adsAllowed);
        // pendingPlay is consumed once, so only the first play after onIntValue or resetForNewItem
        // re-shows the controls and schedules hiding; later plays leave visibility alone.
        if (this.pendingPlay) {
            this.pendingPlay = false;
            this.updateVisibility(!this.state.seeking && !this.userDisabled);
            this.scheduleControlsHide();
        }

    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        PlaylistItem item = event.item;
        String itemTitle = item.b;
        String shownTitle = itemTitle;
        // A null title or description becomes an empty string, so observers never receive null
        // text.
        if (itemTitle == null) {
            shownTitle = "";
        }

        String itemDescription = item.c;
        String shownDescription = itemDescription;
        if (itemDescription == null) {
            shownDescription = "";
        }

        this.title.setValue(shownTitle);
        this.description.setValue(shownDescription);
        this.currentIndex = event.index;
        // A new item clears userDisabled directly, without the visibility update that
        // setUserDisabled would trigger.
        this.userDisabled = false;
    }

    @Override
    public final void onPlayAttempted() {
        this.resetForNewItem();
    }

    @Override
    public final void onReplay() {
        // Unlike onSeekDone and onComplete, a user pause also keeps the controls hidden here; the
        // buttons switch to the buffering state.
        this.updateVisibility(!this.state.seeking && !this.userDisabled && !this.userPaused);
        this.showReplay.setValue(false);
        this.showPlay.setValue(false);
        this.showPause.setValue(false);
        this.showBuffering.setValue(true);
    }

    @Override
    public final void onRangeChanged(RangeEvent event) {
        double end = event.end;
        // -1 marks a live stream without seeking, anything below it a DVR window
        if (end == -1.0D && this.liveStream || end < -1.0D && this.dvrStream) {
            return;
        }

        MutableLiveData<Boolean> fastForward = this.showFastForward;
        MutableLiveData<Boolean> rewind = this.showRewind;
        // Example: a first event with end=-30 sets dvrStream, shows rewind and fast-forward and
        // clears liveStream; a later end=120 clears both flags and leaves the buttons as they
        // were.
        if (end < -1.0D) {
            this.dvrStream = true;
            rewind.setValue(true);
            fastForward.setValue(true);
        } else {
            this.dvrStream = false;
        }

        // A live event hides rewind and fast-forward and returns early, so liveStream stays true;
        // every other value falls through and clears it.
        if (event.end == -1.0D) {
            this.liveStream = true;
            rewind.setValue(false);
            fastForward.setValue(false);
            return;
        }

        this.liveStream = false;
    }

    @Override
    public final void onSeekDone(SourceRefEvent event) {
        this.updateVisibility(!this.state.seeking && !this.userDisabled);
        // After a seek the controls offer play rather than pause, and replay and buffering are
        // hidden.
        this.showPlay.setValue(true);
        this.showPause.setValue(false);
        this.showBuffering.setValue(false);
        this.showReplay.setValue(false);
        this.hasPlaylistNav.setValue(this.playlistSize > 1);
        if (!this.liveStream) {
            this.showRewind.setValue(true);
            this.showFastForward.setValue(true);
        }

    }

    /**
     * Reached from onPlayAttempted. It returns every flag to the pre-play state, hides next,
     * previous and ads, arms pendingPlay and requests visible controls, so the first onPlay
     * afterwards schedules hiding.
     */
    public final void resetForNewItem() {
        this.itemCompleted = false;
        this.userDisabled = false;
        this.itemLoading = true;
        this.pendingPlay = true;
        this.showPlay.setValue(true);
        this.showPause.setValue(false);
        this.showReplay.setValue(false);
        this.showBuffering.setValue(false);
        this.hasPlaylistNav.setValue(false);
        this.showRewind.setValue(false);
        this.showFastForward.setValue(false);
        this.controlsShown.setValue(true);
        this.showNext.setValue(false);
        this.showPrev.setValue(false);
        this.adsVisible.setValue(false);
        this.updateVisibility(true);
    }

    public final void showIdleControls() {
        // Hides every button, the ads flag and controlsShown, leaving overall visibility to
        // isLoadingState.
        this.updateVisibility(this.isLoadingState());
        this.hasPlaylistNav.setValue(false);
        this.showRewind.setValue(false);
        this.showFastForward.setValue(false);
        this.showReplay.setValue(false);
        this.showBuffering.setValue(false);
        this.showPlay.setValue(false);
        this.showPause.setValue(false);
        this.adsVisible.setValue(false);
        this.controlsShown.setValue(false);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        // Handlers that use presenter or the dispatchers, as well as onDetach and onPlayerConfig,
        // would throw after this, so release has to come last; configDispatcher is final and stays
        // set.
        this.presenter = null;
        this.loader = null;
        this.playbackDispatcher = null;
        this.playlistDispatcher = null;
        this.timeDispatcher = null;
        this.lifecycleDispatcher = null;
        this.adDispatcher = null;
        this.viewDispatcher = null;
        this.hideable = null;
    }

    @Override
    public final void setUserDisabled(boolean disabled) {
        // Only a real change triggers updateVisibility, so repeated calls with the same value do
        // nothing.
        if (this.userDisabled != disabled) {
            this.userDisabled = disabled;
            this.updateVisibility(this.isLoadingState());
        }
    }

}
