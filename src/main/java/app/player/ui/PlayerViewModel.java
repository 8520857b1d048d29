/*
 * Turns player, playlist, caption, seek, buffer and ad events into LiveData fields that the
 * controls UI observes. Construction only stores collaborators. onPlayerConfig sets the initial
 * LiveData values and registers the instance with each dispatcher, the related-data listeners and
 * the player's listener registry. onDetach undoes those registrations before onRelease drops the
 * references. updateTimeline is the shared path for time: it classifies the stream from the
 * duration value, folds negative positions into range and decides seekability against the
 * live-edge offset. adBreakPending, set by ad-break and play-attempt events, keeps controls hidden
 * until onReady clears it.
 */
package app.player.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import app.actionkind.EventType;
import app.actionkind.SeekRangeEvent;
import app.actionkind.SeekRangeListener;
import ads.admob.ActionDispatcher;
import app.ads.bridge.ThumbnailCache;
import pe.CaptionKind;
import app.cues.CaptionCue;
import app.common.ValueHolder;
import app.content.viewmodel.ContentViewModel;
import app.content.viewmodel.ReadyStateSource;
import app.cues.Cue;
import app.dispatch.AdEventDispatcher;
import app.dispatch.ConfigEventDispatcher;
import app.dispatch.ErrorDispatcher;
import app.dispatch.FlagDispatcher;
import app.dispatch.GroupEventDispatcher;
import app.dispatch.LevelDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.ResultDispatcher;
import app.dispatch.SelectionDispatcher;
import app.dispatch.SignalDispatcher;
import app.event.ArrayListEvent;
import app.event.BlankEvent;
import app.event.IntFlagEvent;
import app.event.DoubleEvent;
import app.event.DurationEvent;
import app.event.DurationHolderEvent;
import app.event.EnabledEvent;
import app.event.IndexedEvent;
import app.event.IntEvent;
import app.event.ListIntEvent;
import app.event.LoopEvent;
import app.event.NamedCountEvent;
import app.event.NamedIntEvent;
import app.event.PlaylistItemEvent;
import app.event.RangeEvent;
import app.event.SourceRefEvent;
import app.event.TimedRangeEvent;
import app.eventtype.AdEventType;
import eventtypes.BufferEventType;
import eventtype.ControlEvent;
import app.eventtype.LifecycleEventType;
import app.eventtype.VolumeEventType;
import app.eventtype.PlaybackEventType;
import app.eventtype.PlaylistEvent;
import app.eventtype.TimeEventType;
import app.eventtype.ViewEventType;
import app.listener2.OnAdBreakEndListener;
import app.listener2.OnAdBreakStartListener;
import app.listener2.OnBufferChangeListener;
import app.listener2.OnBufferListener;
import app.listener2.OnCaptionsChangedListener;
import app.listener2.OnCaptionsListListener;
import app.listener2.OnErrorListener;
import app.listener2.PauseListener;
import app.listener2.OnMuteListener;
import app.listener2.OnPauseListener;
import app.listener2.OnPlayListener;
import app.listener2.OnPlaybackRateChangedListener;
import app.listener2.OnPlaylistCompleteListener;
import app.listener2.OnPlaylistItemListener;
import app.listener2.OnPlaylistListener;
import app.listener2.OnReadyListener;
import app.listener2.OnSeekListener;
import app.listener2.OnSeekedListener;
import app.listener2.OnSetupErrorListener;
import app.listener2.OnTimeListener;
import app.listener2.OnViewUpdateListener;
import player.bridge.ControllerState;
import app.player.control.PlayerPresenter;
import app.player.control.PlayerStateTracker;
import app.player.state.ControlbarState;
import app.settings.PlayerSettings;
import player.core.PlayerController;
import adstate.SubtitlesTrackSelector;
import app.related.RelatedJsBridge;
import app.related.RelatedData;
import app.ui.controls.ControlsRegistry;
import app.ui.controls.SettingsMenuBridge;
import app.ui.controls.ControlsVisibilityManager;
import app.ui.controls.PlayerContext;
import app.webbridge.CueCallback;
import playback.ControlType;
import playback.Listenable;
import playback.PlayerState2;

/**
 * ViewModel that holds the state of the player controls and updates it from player,
 * playlist, caption and ad events.
 */
public final class PlayerViewModel extends VisibilityPresenter implements SeekRangeListener, Listenable.Listener,
        OnAdBreakEndListener, OnAdBreakStartListener, OnBufferListener, OnBufferChangeListener,
        OnCaptionsChangedListener, OnCaptionsListListener, OnErrorListener, PauseListener,
        OnViewUpdateListener, OnMuteListener, OnPauseListener, OnPlayListener, OnPlaybackRateChangedListener,
        OnPlaylistCompleteListener, OnPlaylistItemListener, OnPlaylistListener, OnReadyListener,
        OnSeekListener, OnSeekedListener, OnSetupErrorListener, OnTimeListener,
        ReadyStateSource, CueCallback, RelatedData.Listener {

    public final ActionDispatcher featureRegistry;
    public final PlaybackPresenter mainThreadRunner;
    public final PlayerStateTracker stateTracker;
    public final SettingsMenuBridge eventsProvider;
    public final SettingsMenuBridge chapterProvider;
    public final Handler mainHandler;
    public final app.playback3.PlayerController sessionManager;
    @NonNull
    public final RelatedJsBridge eventBus;

    public final ThumbnailCache sessionProvider;
    /**
     * Written by updateTimeline, and reset to 0.0 by onPlayerConfig and whenever the playlist
     * index changes.
     */
    public final MutableLiveData<Double> position = new MutableLiveData<>();
    /**
     * Stored as given: -1 marks live, values below -1 mark DVR, and anything else is treated as
     * VOD by updateTimeline.
     */
    public final MutableLiveData<Double> duration = new MutableLiveData<>();
    public final MutableLiveData<Boolean> controlsVisible = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasPlaylistNavigation = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isReady = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isLive = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isDvr = new MutableLiveData<>();
    /**
     * UNKNOWN after onPlayerConfig until the first timeline update picks LIVE, DVR or VOD.
     */
    public final MutableLiveData<ControlbarState> streamType = new MutableLiveData<>();
    public final MutableLiveData<Boolean> canSeek = new MutableLiveData<>();
    public final MutableLiveData<Boolean> hasMultiplePlaylistItems = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isControlsLocked = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isMenuOpen = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isDebugEnabled = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isCasting = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isMuted = new MutableLiveData<>();
    /**
     * Always a non-negative whole number, since onBufferChanged stores the absolute value.
     */
    public final MutableLiveData<Integer> bufferPercent = new MutableLiveData<>();
    /**
     * Holds cue copies in which percentage begin times have been converted using the duration at
     * load time; emptied on every playlist item change.
     */
    public final MutableLiveData<List<Cue>> thumbnailCues = new MutableLiveData<>();
    /**
     * Set to 101 on each item change, then to 103 when the item carries a thumbnails caption.
     */
    public final MutableLiveData<Integer> contentType = new MutableLiveData<>();
    public final MutableLiveData<Bitmap> thumbnail = new MutableLiveData<>();
    public final MutableLiveData<List<Caption>> captions = new MutableLiveData<>();
    public final MutableLiveData<Double> volume = new MutableLiveData<>();
    /**
     * Only the offset of this item is read, by updateTimeline; when it is null a default of 30
     * applies.
     */
    public final MutableLiveData<PlaylistItem> liveEdgeConfig = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isPlaybackStarted = new MutableLiveData<>();
    public final MutableLiveData<Boolean> isCastingDisabled = new MutableLiveData<>();
    public final MutableLiveData<String> title = new MutableLiveData<>();
    public final MutableLiveData<String> description = new MutableLiveData<>();


    public PlayerPresenter player;

    public SubtitlesTrackSelector settingsStore;
    /**
     * Set from IntFlagEvent and ListIntEvent; hasPlaylistNavigation is true whenever it is above
     * 0.
     */
    public int currentIndex = 0;
    /**
     * Item count from the last onCaptionTracksChanged event; updateSkipButtons compares
     * playlistIndex against it.
     */
    public int playlistSize = 0;
    /**
     * Index of the item from the last PlaylistItemEvent; a change of value is what resets position
     * and duration.
     */
    public int playlistIndex = 0;
    public RelatedData pluginManager;
    public boolean repeat;
    public boolean autoStart;
    /**
     * Set by onAdBreakStart and onPlayAttempted and cleared only in onReady; while set, onPause
     * keeps controls hidden.
     */
    public boolean adBreakPending = false;
    public SelectionDispatcher seekRangeEvents;
    public ErrorDispatcher galvaLin;
    public LevelDispatcher playlistEvents;
    public ResultDispatcher muteEvents;
    /**
     * Final and never cleared in onRelease, unlike the other dispatchers.
     */
    public final FlagDispatcher stateEvents;
    public SignalDispatcher seekEvents;
    public PlaylistEventDispatcher captionEvents;
    public ConfigEventDispatcher qualityEvents;
    public GroupEventDispatcher setupEvents;
    public AdEventDispatcher adEvents;

    public PlayerViewModel(@NonNull Handler mainHandler,
                           @NonNull PlayerSettings playerUiState,
                           @NonNull PlayerPresenter player,
                           @NonNull app.playback3.PlayerController sessionManager,
                           @NonNull RelatedData pluginManager,
                           @NonNull GroupEventDispatcher setupEvents,
                           @NonNull ErrorDispatcher galvaLin,
                           @NonNull LevelDispatcher playlistEvents,
                           @NonNull ResultDispatcher muteEvents,
                           @NonNull FlagDispatcher stateEvents,
                           @NonNull SignalDispatcher seekEvents,
                           @NonNull PlaylistEventDispatcher captionEvents,
                           @NonNull ConfigEventDispatcher qualityEvents,
                           @NonNull MediaEventDispatcher mediaDispatcher,
                           @NonNull RelatedJsBridge eventBus,
                           @NonNull AdEventDispatcher adEvents,
                           @NonNull ActionDispatcher actionDispatcher,
                           @NonNull SettingsMenuBridge settingsBridge,
                           @NonNull PlaybackPresenter mainThreadRunner,
                           @NonNull ControlsVisibilityManager controlsManager,
                           @NonNull PlayerContext playerContext,
                           @NonNull ThumbnailCache thumbnailCache,
                           @NonNull SelectionDispatcher seekRangeEvents,
                           @NonNull PlayerStateTracker shareManager,
                           SettingsMenuBridge chapterProvider, SubtitlesTrackSelector settingsStore) {
        // The parent receives the dispatcher, context, settings, controls manager and state
        // tracker; everything else is only stored, and no listener is registered until
        // onPlayerConfig.
        super(mediaDispatcher, playerContext, playerUiState, controlsManager, shareManager);
        this.galvaLin = galvaLin;
        this.playlistEvents = playlistEvents;
        this.muteEvents = muteEvents;
        this.stateEvents = stateEvents;
        this.seekEvents = seekEvents;
        this.captionEvents = captionEvents;
        this.qualityEvents = qualityEvents;
        this.setupEvents = setupEvents;
        this.eventBus = eventBus;
        this.adEvents = adEvents;

        this.player = player;
        // Captured once from player.playlist, so it stays reachable after onRelease sets player to
        // null.
        this.stateTracker = player.playlist;
        this.sessionManager = sessionManager;
        this.pluginManager = pluginManager;
        this.featureRegistry = actionDispatcher;
        this.eventsProvider = settingsBridge;
        this.mainThreadRunner = mainThreadRunner;
        this.mainHandler = mainHandler;
        this.sessionProvider = thumbnailCache;
        this.seekRangeEvents = seekRangeEvents;
        this.chapterProvider = chapterProvider;
        this.settingsStore = settingsStore;
    }


    /**
     * Looks up the CHAPTERS control in the registry; when absent, returns a new LiveData fixed at
     * false that nothing updates, so observers of it never see a chapters control registered
     * later.
     */
    public final LiveData<Boolean> getChaptersEnabled() {
        ControlsRegistry registry = chapterProvider.registry;
        ContentViewModel chaptersVM = (ContentViewModel) (registry.controls.containsKey(ControlType.CHAPTERS)
                ? registry.controls.get(ControlType.CHAPTERS) : null);
        return chaptersVM != null
                ? chaptersVM.observeVisible()
                : new MutableLiveData<>(false);
    }

    /**
     * Same lookup as getChaptersEnabled; the fallback holds no value at all.
     */
    public final LiveData<List<CaptionCue>> getChapterList() {
        ControlsRegistry registry = chapterProvider.registry;
        ContentViewModel chaptersVM = (ContentViewModel) (registry.controls.containsKey(ControlType.CHAPTERS)
                ? registry.controls.get(ControlType.CHAPTERS) : null);
        return chaptersVM != null
                ? chaptersVM.observeItems()
                : new MutableLiveData<>();
    }

    /**
     * Same lookup; the fallback holds an empty title.
     */
    public final LiveData<String> getChapterTitle() {
        ControlsRegistry registry = chapterProvider.registry;
        ContentViewModel chaptersVM = (ContentViewModel) (registry.controls.containsKey(ControlType.CHAPTERS)
                ? registry.controls.get(ControlType.CHAPTERS) : null);
        return chaptersVM != null
                ? chaptersVM.observeTitle()
                : new MutableLiveData<>("");
    }

    @Override
    public final void onPlayerConfig(PlayerConfig config) {
        // The parent's configuration runs before any field here is reset or any listener is added.
        super.onPlayerConfig(config);

        title.setValue("");
        description.setValue("");
        // Every registration made here is undone in onDetach(). A registration added without a
        // matching removal leaves this instance registered after detach.
        pluginManager.listeners.add(this);

        setupEvents.addListener(LifecycleEventType.SETUP_ERROR, this);
        setupEvents.addListener(LifecycleEventType.READY, this);
        galvaLin.addListener(PlaybackEventType.FIRST_FRAME, this);
        galvaLin.addListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        galvaLin.addListener(PlaybackEventType.PLAY, this);
        galvaLin.addListener(PlaybackEventType.BUFFER, this);
        galvaLin.addListener(PlaybackEventType.PAUSE, this);
        galvaLin.addListener(PlaybackEventType.ERROR, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        muteEvents.addListener(VolumeEventType.MUTE, this);
        stateEvents.addListener(ViewEventType.UPDATED, this);
        seekEvents.addListener(TimeEventType.SEEKED, this);
        seekEvents.addListener(TimeEventType.SEEK, this);
        seekEvents.addListener(TimeEventType.TIME, this);
        captionEvents.addListener(ControlEvent.CAPTIONS_LIST, this);
        captionEvents.addListener(ControlEvent.CAPTIONS_CHANGED, this);
        qualityEvents.addListener(BufferEventType.UPDATED, this);
        adEvents.addListener(AdEventType.AD_BREAK_START, this);
        adEvents.addListener(AdEventType.AD_BREAK_END, this);
        seekRangeEvents.addListener(EventType.SEEK_RANGE, this);

        // Timeline starts at zero until a time or position event arrives.
        duration.setValue(0.0);
        position.setValue(0.0);
        // A null config.b is treated as false.
        controlsVisible.setValue(config.b != null ? config.b : false);

        isLoading.setValue(false);
        hasPlaylistNavigation.setValue(false);
        isReady.setValue(false);
        isMuted.setValue(false);
        isLive.setValue(false);
        isDvr.setValue(false);
        // False when config.l is null or has at most one element.
        hasMultiplePlaylistItems.setValue(config.l != null && config.l.size() > 1);
        isControlsLocked.setValue(false);
        isMenuOpen.setValue(false);

        autoStart = config.r.p;
        repeat = config.r.m;
        isDebugEnabled.setValue(config.r.h);
        isCasting.setValue(false);

        // The presenter's state is observed on the main thread only
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mainThreadRunner.hasAvailableData.observeForever(new LiveDataDispatcher(this, 0));
        } else {
            mainHandler.post(new androidx.media3.exoplayer.audio.TaskRunner(3,
                    this,
                    mainThreadRunner));
        }

        // Until the first updateTimeline call, observers see UNKNOWN rather than a guessed stream
        // type.
        streamType.setValue(ControlbarState.UNKNOWN);

        // Removed again in onDetach along with the dispatcher registrations.
        player.listenerRegistry.listeners.add(this);

        // captions and volume are null until a playlist update or playback-rate value arrives.
        captions.setValue(null);
        volume.setValue(null);
        currentIndex = 0;
    }

    /**
     * Required by Listenable.Listener; attaching needs no work here.
     */
    @Override
    public final void onAttached(Listenable listenable) {

    }

    @Override
    public final void onDetach() {
        // The parent detaches first. The removals below mirror the set added in onPlayerConfig,
        // though in a different order.
        super.onDetach();

        setupEvents.removeListener(LifecycleEventType.SETUP_ERROR, this);
        setupEvents.removeListener(LifecycleEventType.READY, this);
        galvaLin.removeListener(PlaybackEventType.FIRST_FRAME, this);
        galvaLin.removeListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        galvaLin.removeListener(PlaybackEventType.PLAY, this);
        galvaLin.removeListener(PlaybackEventType.BUFFER, this);
        galvaLin.removeListener(PlaybackEventType.PAUSE, this);
        galvaLin.removeListener(PlaybackEventType.ERROR, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        muteEvents.removeListener(VolumeEventType.MUTE, this);
        stateEvents.removeListener(ViewEventType.UPDATED, this);
        seekEvents.removeListener(TimeEventType.SEEK, this);
        seekEvents.removeListener(TimeEventType.SEEKED, this);
        seekEvents.removeListener(TimeEventType.TIME, this);
        captionEvents.removeListener(ControlEvent.CAPTIONS_LIST, this);
        captionEvents.removeListener(ControlEvent.CAPTIONS_CHANGED, this);
        qualityEvents.removeListener(BufferEventType.UPDATED, this);
        adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        adEvents.removeListener(AdEventType.AD_BREAK_END, this);
        seekRangeEvents.removeListener(EventType.SEEK_RANGE, this);

        // Both collection removals use the same instance that onPlayerConfig added.
        player.listenerRegistry.listeners.remove(this);
        pluginManager.listeners.remove(this);
    }

    @Override
    public final void onPositionUpdated(DurationHolderEvent event) {
        Double durationValue = duration.getValue();
        // The event's getDuration() value goes in as the position argument, and the stored
        // duration (0.0 if unset) is kept, so the stream type is re-derived from the stored value.
        updateTimeline(event.getDuration(), durationValue != null ? durationValue : 0.0);

        com.jwplayer.a.g_2 moduleChecker = player.moduleChecker;
        // Cleared only when there is no moduleChecker or its a() returns false; otherwise the
        // earlier value stays.
        if (moduleChecker == null || !moduleChecker.a()) {
            isCastingDisabled.setValue(false);
        }

        // Controls are shown unconditionally here, without the seeking or userDisabled check the
        // other handlers apply.
        updateVisibility(true);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        // onDetach() dereferences these fields and player, so it has to run before this. Afterwards,
        // any handler that reaches player throws a NullPointerException.
        galvaLin = null;
        playlistEvents = null;
        muteEvents = null;
        seekEvents = null;
        captionEvents = null;
        qualityEvents = null;
        setupEvents = null;
        adEvents = null;
        seekRangeEvents = null;
        player = null;
        settingsStore = null;
        pluginManager = null;
    }

    @Override
    public final void onReady(BlankEvent event) {
        // The cast assumes the current module is a ControllerState; a different type throws
        // ClassCastException.
        eventSource.setPaused(((ControllerState) player.moduleProvider.current).isPinned());
        updateSkipButtons();
        // A pending ad break or play attempt is resolved here: the flag is cleared and controls
        // come back unless a seek is in progress or the user disabled them.
        if (adBreakPending) {
            adBreakPending = false;
            updateVisibility(!(stateTracker.seeking || userDisabled));
        }
    }

    public final void updateTimeline(double position, double duration) {
        MutableLiveData<ControlbarState> state = this.streamType;
        MutableLiveData<Boolean> dvr = this.isDvr;
        MutableLiveData<Boolean> live = this.isLive;
        // For example, a duration of -1 gives LIVE, -120 gives DVR, and 300 gives VOD.
        if (duration == -1D) {
            live.setValue(true);
            dvr.setValue(false);
            state.setValue(ControlbarState.LIVE);
        } else if (duration < -1D) {
            dvr.setValue(true);
            live.setValue(false);
            state.setValue(ControlbarState.DVR);
        } else {
            state.setValue(ControlbarState.VOD);
            live.setValue(false);
            dvr.setValue(false);
        }
        this.duration.setValue(duration);
        PlaylistItem liveEdge = liveEdgeConfig.getValue();
        // The default of 30 applies whenever onSeekRange has not supplied an item.
        long liveOffset = liveEdge != null ? liveEdge.offset : 30;

        // Negative positions are measured back from the end of the range: position -20 with
        // duration -120 becomes -20 + 120 = 100.
        if (position < 0) {
            position += Math.abs(duration);
        }

        this.position.setValue(position);

        // Live streams are always seekable. Otherwise, with the default offset 30, position 10
        // gives false and position 100 gives true; this applies to VOD as well as DVR.
        canSeek.setValue(duration == -1D || position >= liveOffset);
    }

    public final void updateSkipButtons() {
        // With playlistIndex 2 and playlistSize 3 this is false; a playlistSize of 0 gives -1, so
        // it is false as well.
        boolean hasNext = playlistIndex < playlistSize - 1;
        Boolean muted = isMuted.getValue();
        // A null isMuted counts as false, so isCasting is true only when isMuted holds true and a
        // later item exists.
        boolean isCastingEnabled = muted != null ? muted : false;
        isCasting.setValue(isCastingEnabled && hasNext);
    }

    /**
     * Shared by onPlayRequested and onPlayerStarted; visibility follows the seeking and
     * userDisabled rule before the flags are set.
     */
    public final void resumePlayback() {
        updateVisibility(!(stateTracker.seeking || userDisabled));
        eventSource.setPaused(true);
        isPlaybackStarted.setValue(true);
    }

    @Override
    public final void onCaptionTracksChanged(ArrayListEvent event) {
        // The count drives updateSkipButtons, but that method is not called here, so isCasting
        // updates on the next call that does.
        playlistSize = event.items.size();

        if (event.items.size() > 1) {
            hasMultiplePlaylistItems.setValue(true);
        } else {
            hasMultiplePlaylistItems.setValue(false);
        }

    }

    /**
     * Forwards the flag to the player and then calls the inherited scheduleControlsHide.
     */
    public final void setControlsEnabled(boolean enabled) {
        player.setFullscreen(enabled);

        scheduleControlsHide();
    }

    /**
     * The event's enabled flag is copied into controlsVisible.
     */
    @Override
    public final void onMuteChanged(EnabledEvent event) {
        controlsVisible.setValue(event.enabled);
    }

    /**
     * Only the pending ad break gates visibility here; seeking and userDisabled are not checked.
     */
    @Override
    public final void onPause() {
        updateVisibility(!adBreakPending);
    }

    /**
     * The script passes the player's cues to WebResultHandler.getCues as a JSON string; the second
     * argument true is passed to runScript as given.
     */
    @Override
    public final void requestCues() {
        String js = "WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));";
        player.webBridge.runScript(js, true);
    }

    @Override
    public final void onPlayRequested(NamedIntEvent namedIntEvent) {
        resumePlayback();
    }

    @Override
    public final void onCuesLoaded(List<Cue> cues) {
        // An unset duration counts as 0, so every percentage cue then lands at 0.0.
        Double k = duration.getValue();
        double d = k != null ? k : 0.0;

        MutableLiveData<List<Cue>> thumbnailCuesLiveData = thumbnailCues;
        // A copy is edited, so the caller's list is never modified.
        List<Cue> resultCues = new ArrayList<>(cues);
        for (int i = 0; i < resultCues.size(); i++) {
            Cue q = resultCues.get(i);

            // Percentage positions are converted to seconds of the current duration
            if (q.begin.contains("%")) {
                // For example, a duration of 200 and begin "25%" gives 25 * 200 / 100 = 50.0; a
                // malformed number throws NumberFormatException.
                double newPos = Double.parseDouble(q.begin.replace("%", "")) * d / 100;

                String endTime = q.end;
                // The end time is converted only inside this branch, so a percentage end on a cue
                // whose begin is not a percentage stays as text.
                if (endTime != null && endTime.contains("%")) {
                    double newEnd = Double.parseDouble(q.end.replace("%", "")) * d / 100;
                    endTime = String.valueOf(newEnd);
                }

                resultCues.set(i, new Cue(String.valueOf(newPos), endTime, q.text, q.type));
            }
        }

        // A single setValue publishes the whole converted list.
        thumbnailCuesLiveData.setValue(resultCues);
    }

    /**
     * Only marks the break; visibility waits until onReady or onPause reads the flag.
     */
    @Override
    public final void onAdBreakStart(IndexedEvent event) {
        adBreakPending = true;
    }

    @Override
    public final void onQualityChanged(DurationEvent event) {
        com.jwplayer.a.g_2 moduleChecker = player.moduleChecker;
        // Same condition as in onPositionUpdated, which sets the flag back to false.
        if (moduleChecker == null || !moduleChecker.a()) {
            isCastingDisabled.setValue(true);
        }
    }

    @Override
    public final void onPlaylistSourceChanged(ValueHolder event) {
        // Only ever sets the flag to true; a null value leaves the previous state.
        if ((List<?>) event.value != null) {
            hasMultiplePlaylistItems.setValue(true);
        }
    }

    @Override
    public final void onPlaylistTransition(LoopEvent loopEvent) {
        // isCasting reads isMuted, so it is recomputed right after this assignment.
        isMuted.setValue(loopEvent.loop);
        updateSkipButtons();
    }

    @Override
    public final void onCurrentIndexChanged(IntFlagEvent event) {
        currentIndex = event.value;
        hasPlaylistNavigation.setValue(currentIndex > 0);
    }

    /**
     * The range start is used as the position and the end as the duration.
     */
    @Override
    public final void onTimeUpdate(RangeEvent event) {
        updateTimeline(event.start, event.end);
    }

    @Override
    public final void onPlaylistItemChanged(PlaylistItemEvent event) {
        // Cues from the previous item are dropped at once; new ones arrive through onCuesLoaded.
        thumbnailCues.setValue(new ArrayList<>());

        // Re-announcing the same index keeps the current timeline; only a different index resets
        // it to zero.
        if (playlistIndex != event.index) {
            duration.setValue(0.0);
            position.setValue(0.0);
        }
        playlistIndex = event.index;

        MutableLiveData<Integer> contentType = this.contentType;
        // Reset to 101 before each item is checked, so 103 never carries over from the previous
        // item.
        contentType.setValue(101);

        List<Caption> captions = event.item.a();
        CaptionKind c = CaptionKind.THUMBNAILS;
        for (Caption caption : captions) {
            if (caption.a().equals(c)) {
                contentType.setValue(103);
            }
        }

        this.captions.setValue(null);
        isLoading.setValue(false);
        isReady.setValue(false);
        isPlaybackStarted.setValue(false);
        // The cast requires the event source to be a PlayerController; the playback rate is stored
        // in the volume field.
        volume.setValue(((PlayerController) event.source).playerState.playbackRate);

        // This repeats the thumbnails check with reference equality; either loop alone sets 103 on
        // a match.
        for (Caption t : event.item.a()) {
            if (t.a() == c) {
                contentType.setValue(103);
            }
        }

        // Missing titles and descriptions become empty strings, so observers never see null after
        // an item change.
        String newTitle = ((PlaylistItem) event.item).b;
        if (newTitle == null) {
            newTitle = "";
        }

        String newDescription = ((PlaylistItem) event.item).c;
        if (newDescription == null) {
            newDescription = "";
        }

        title.setValue(newTitle);
        description.setValue(newDescription);
    }

    @Override
    public final void onPlaylistItemChanged(com.bugsnag.android.z_2 event) {
        // Sets the flag only when the event's b field is non-null; it is never cleared here.
        if ((PlaylistItem) event.b != null) {
            hasMultiplePlaylistItems.setValue(true);
        }
    }

    @Override
    public final void onPlaylistUpdated(ListIntEvent event) {
        List<Caption> newTracks = event.items;
        // The list is stored as given, without a copy.
        this.captions.setValue(newTracks);
        currentIndex = event.oldIndex;

        // With two or more entries isLoading becomes true and navigation is refreshed; with fewer,
        // navigation keeps its previous value.
        if (newTracks.size() >= 2) {
            isLoading.setValue(true);
            hasPlaylistNavigation.setValue(currentIndex > 0);
        } else {
            isLoading.setValue(false);
        }
    }

    @Override
    public final void onResume() {
        updateVisibility(!(stateTracker.seeking || userDisabled));
    }

    /**
     * Also refreshes isCasting, since the playlist position may have moved.
     */
    @Override
    public final void onSeekDone(SourceRefEvent sourceRefEvent) {
        updateVisibility(!(stateTracker.seeking || userDisabled));
        updateSkipButtons();
    }

    @Override
    public final void onPlayerStarted(NamedCountEvent namedCountEvent) {
        resumePlayback();
    }

    /**
     * adBreakPending is not cleared here, so onPause keeps controls hidden until onReady runs.
     */
    @Override
    public final void onAdBreakComplete(IntEvent intEvent) {
        updateVisibility(!(stateTracker.seeking || userDisabled));
    }

    /**
     * The stored item's offset takes effect on the next updateTimeline call, not immediately.
     */
    @Override
    public final void onSeekRange(SeekRangeEvent seekRangeEvent) {
        this.liveEdgeConfig.setValue(seekRangeEvent.playlistItem);
    }

    /**
     * Hides controls at once and leaves them hidden until onReady clears the pending flag.
     */
    @Override
    public final void onPlayAttempted() {
        adBreakPending = true;
        updateVisibility(false);
    }

    @Override
    public final void onBufferChanged(TimedRangeEvent event) {
        // An end value of -1, the same marker updateTimeline treats as live, leaves bufferPercent
        // unchanged.
        if (event.end != -1D) {
            // For example, index 50 and end 120.5 give 60.25, which is truncated to 60.
            double newPos = event.index * event.end / 100;
            int bufferPercentTemp = Double.valueOf(newPos).intValue();
            bufferPercent.setValue(Math.abs(bufferPercentTemp));
        }
    }


    /**
     * Writes into the same field that onPlaylistItemChanged fills from the player's playback rate.
     */
    @Override
    public final void onPlaybackRateChanged(DoubleEvent event) {
        volume.setValue(event.value);
    }

    @Override
    public final void setUserDisabled(boolean disabled) {
        // Repeating the current value returns early, so visibility is recomputed only on an actual
        // change.
        if (userDisabled == disabled) {
            return;
        }

        userDisabled = disabled;

        PlayerStateTracker stateManager = stateTracker;

        boolean isErrorState = stateManager.playerState == PlayerState2.ERROR;
        boolean isCompleted = stateManager.playerState == PlayerState2.COMPLETE;

        // Visibility is allowed when the module is pinned, or the player is in error, paused,
        // buffering, complete or in an ad; a playing, unpinned player outside an ad keeps controls
        // hidden.
        boolean consumerCondition = ((ControllerState) player.moduleProvider.current).isPinned() || isErrorState
                || stateManager.playerState == PlayerState2.PAUSED || stateManager.playerState == PlayerState2.BUFFERING
                || stateManager.inAd || isCompleted;

        // For example, disabling gives false; re-enabling while paused and not seeking gives true.
        updateVisibility(consumerCondition && !stateManager.seeking && !userDisabled);
    }
}
