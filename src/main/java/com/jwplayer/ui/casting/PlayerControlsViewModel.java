/*
 * Drives the visibility of the player's control layer and of each control in it (play, pause,
 * replay, buffer, idle, cast button, title, description, settings, controls bar, ad break) from
 * player, playlist, seek, ad, fullscreen and cast events. attach seeds most flags, stores the
 * config and registers for all these events; detach removes the listeners and drops the config;
 * destroy then releases the collaborators, so calls must run in that order. Private flags carry
 * state between events: hasError blocks taps and titles, wasIdle lets the next play re-show the
 * layer, pendingAutoHide makes the next tap hide rather than toggle, and skipNextAutoHide, set by
 * casting, cancels the next idle auto-hide setup. Most layer changes go through the overridden
 * setUiLayerVisibility, which can refuse to show the layer during playback or while blocked.
 */
package com.jwplayer.ui.casting;

import android.os.Build;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.UiState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.BufferEvent;
import com.jwplayer.pub.api.events.CastEvent;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.IdleEvent;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.PlaylistCompleteEvent;
import com.jwplayer.pub.api.events.PlaylistEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.ReadyEvent;
import com.jwplayer.pub.api.events.SeekEvent;
import com.jwplayer.pub.api.events.SeekedEvent;
import com.jwplayer.pub.api.events.SetupErrorEvent;
import com.jwplayer.pub.api.events.TimeEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.CastingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.ui.CastingMenuController;
import com.jwplayer.ui.UiDependencies;

import app.events.AdEventDispatcher;
import app.events.CastEventDispatcher;
import app.events.CompleteEventDispatcher;
import app.events.ControlsEventDispatcher;
import app.events.FullscreenEventDispatcher;
import app.events.PlayerEventDispatcher;
import app.events.PlaylistEventDispatcher;
import app.events.SeekEventDispatcher;
import eventtypes.AdEvent2;
import eventtypes.CastEvent2;
import eventtypes.EventType2;
import eventtypes.FullscreenEvent2;
import eventtypes.PlayerEvent;
import eventtypes.PlaylistEvent2;
import eventtypes.SeekEvent2;
import media.MediaState;
import webbridge.PlayerController;
import app.player.PlaylistEventSource;

public final class PlayerControlsViewModel extends LayerViewModel implements
        AdvertisingEvents.OnAdBreakEndListener,
        AdvertisingEvents.OnAdBreakStartListener,
        CastingEvents.OnCastListener,
        VideoPlayerEvents.OnBufferListener,
        VideoPlayerEvents.OnErrorListener,
        VideoPlayerEvents.OnFullscreenListener,
        VideoPlayerEvents.OnIdleListener,
        VideoPlayerEvents.OnPauseListener,
        VideoPlayerEvents.OnPlayListener,
        VideoPlayerEvents.OnPlaylistCompleteListener,
        VideoPlayerEvents.OnPlaylistItemListener,
        VideoPlayerEvents.OnPlaylistListener,
        VideoPlayerEvents.OnReadyListener,
        VideoPlayerEvents.OnSeekListener,
        VideoPlayerEvents.OnSeekedListener,
        VideoPlayerEvents.OnSetupErrorListener,
        VideoPlayerEvents.OnTimeListener,
        CastMenuViewModel.CastStartListener
{
    public final com.jwplayer.webview.EventDispatcher uiLayerController;
    public PlaylistEventSource playlistEventSource;
    public PlayerController playerController;
    /**
     * Set by onError and onSetupError and cleared by onIdle and onReady; while it is true, taps
     * are ignored and onFullscreen keeps the title and description hidden.
     */
    private boolean hasError = false;
    /**
     * Set by onIdle and consumed by the next onPlay, which then shows the layer again after
     * resetting the controls.
     */
    private boolean wasIdle = false;
    /**
     * When true, the next tap hides the layer through uiLayerController instead of toggling it;
     * onIdle, onReady and onPlaylistComplete set it, and taps and resetControlsForPlayback clear
     * it.
     */
    private boolean pendingAutoHide = false;
    /**
     * Both flags are derived in onTime from the reported duration: isLive when it equals -1,
     * durationBelowMinusOne when it is below -1. isLive stops pause and playback resets from
     * showing the buffer controls.
     */
    private boolean isLive = false;
    private boolean durationBelowMinusOne = false;
    public int playlistIndex = 0;
    /**
     * Set from onPlaylist; the replay control is offered only when this exceeds one.
     */
    public int playlistSize = 0;
    private PlayerConfig playerConfig;
    private PlayerEventDispatcher playerStateDispatcher;
    private CompleteEventDispatcher playerEventsDispatcher;
    private PlaylistEventDispatcher playlistEventsDispatcher;
    private SeekEventDispatcher seekEventsDispatcher;
    private AdEventDispatcher adEventsDispatcher;
    private FullscreenEventDispatcher fullscreenDispatcher;
    private CastEventDispatcher castEventsDispatcher;
    private ControlsContainerViewModelImpl controlsContainer;
    public livedata.MutableLiveData < Boolean > playVisible = new livedata.MutableLiveData<Boolean > ();
    public livedata.MutableLiveData < Boolean > pauseVisible = new livedata.MutableLiveData<Boolean > ();
    public livedata.MutableLiveData < Boolean > replayVisible = new livedata.MutableLiveData<Boolean > ();
    public livedata.MutableLiveData < Boolean > bufferVisible = new livedata.MutableLiveData<Boolean > ();
    public livedata.MutableLiveData < Boolean > bufferIndicatorVisible = new livedata.MutableLiveData<Boolean > ();
    public livedata.MutableLiveData < Boolean > castButtonVisible = new livedata.MutableLiveData<Boolean > ();
    public livedata.MutableLiveData < Boolean > idleVisible = new livedata.MutableLiveData<Boolean > ();
    public livedata.MutableLiveData < Boolean > fullscreenActive = new livedata.MutableLiveData<Boolean > ();
    public livedata.MutableLiveData < String > playlistItemTitle = new livedata.MutableLiveData<String> ();
    public livedata.MutableLiveData < Boolean > titleVisible = new livedata.MutableLiveData<Boolean > ();
    public livedata.MutableLiveData < String > playlistItemDescription = new livedata.MutableLiveData<String> ();
    public livedata.MutableLiveData < Boolean > descriptionVisible = new livedata.MutableLiveData<Boolean > ();
    public livedata.MutableLiveData < Boolean > settingsVisible = new livedata.MutableLiveData<Boolean > ();
    public livedata.MutableLiveData < Boolean > adBreakVisible = new livedata.MutableLiveData<Boolean > ();
    public livedata.MutableLiveData < Boolean > fullscreenState = new livedata.MutableLiveData<Boolean > ();
    public livedata.MutableLiveData < Boolean > controlsBarVisible = new livedata.MutableLiveData<Boolean > ();
    public boolean castingActive;

    public app.pictureinpicture.PipController.PipListener castMenu;
    public boolean castingMenuDisplayed;
    public com.jwplayer.ui.UiManager.CastingControls castingControls;
    private  com.jwplayer.ui.actions.ActionHandler uiLayerBlocker;
    /**
     * Set by onCast and onCastingStarted and cleared by the next onIdle whatever else that call
     * does, so it cancels exactly one idle auto-hide setup.
     */
    private boolean skipNextAutoHide;

    public PlayerControlsViewModel(@NonNull com.jwplayer.ui.state.UiStateHolder uiStateHolder,
                                   @NonNull com.jwplayer.ui.actions.ActionHandler uiLayerBlocker,
                                   @NonNull PlayerController playerController,
                                   @NonNull com.jwplayer.webview.EventDispatcher uiLayerController,
                                   @NonNull PlaylistEventSource playlistEventSource,
                                   @NonNull PlayerEventDispatcher playerStateDispatcher,
                                   @NonNull ControlsEventDispatcher controlsEventDispatcher,
                                   @NonNull CompleteEventDispatcher playerEventsDispatcher,
                                   @NonNull PlaylistEventDispatcher playlistEventsDispatcher,
                                   @NonNull SeekEventDispatcher seekEventsDispatcher,
                                   @NonNull AdEventDispatcher adEventsDispatcher,
                                   @NonNull FullscreenEventDispatcher fullscreenDispatcher,
                                   @NonNull CastEventDispatcher castEventsDispatcher,
                                   @NonNull CastingMenuController castingMenuController,
                                   @NonNull UiDependencies uiDependencies,
                                   @NonNull ControlsContainerViewModelImpl controlsContainer,
                                   @NonNull com.jwplayer.ui.UiManager.CastingControls castingControls) {
        super(controlsEventDispatcher, uiDependencies, uiStateHolder, castingMenuController);
        this.castingControls = castingControls;
        this.uiLayerBlocker = uiLayerBlocker;
        this.playerController = playerController;
        this.uiLayerController = uiLayerController;
        this.playlistEventSource = playlistEventSource;
        this.playerEventsDispatcher = playerEventsDispatcher;
        this.playlistEventsDispatcher = playlistEventsDispatcher;
        this.seekEventsDispatcher = seekEventsDispatcher;
        this.playerStateDispatcher = playerStateDispatcher;
        this.adEventsDispatcher = adEventsDispatcher;
        this.controlsContainer = controlsContainer;
        this.fullscreenDispatcher = fullscreenDispatcher;
        this.castEventsDispatcher = castEventsDispatcher;

        skipNextAutoHide = false;
    }

    private void resetControlsForError() {
        // The layer is requested visible while every listed control is hidden, although the
        // setUiLayerVisibility override may still refuse the request.
        setUiLayerVisibility(true);
        replayVisible.setValue(false);
        bufferVisible.setValue(false);
        bufferIndicatorVisible.setValue(false);
        idleVisible.setValue(false);
        castButtonVisible.setValue(false);
        playVisible.setValue(false);
        pauseVisible.setValue(false);
        settingsVisible.setValue(false);
        controlsBarVisible.setValue(false);
        titleVisible.setValue(false);
        descriptionVisible.setValue(false);
    }

    private void resetControlsForPlayback() {
        pendingAutoHide = false;
        controlsBarVisible.setValue(false);
        playVisible.setValue(false);
        pauseVisible.setValue(true);
        if (!isLive) {
            // On devices whose Build.MODEL starts with "AFT", buffer controls stay hidden here; on
            // other devices, non-live playback shows them.
            bufferVisible.setValue(!Build.MODEL.startsWith("AFT"));
            bufferIndicatorVisible.setValue(!Build.MODEL.startsWith("AFT"));
        }
        idleVisible.setValue(false);
        castButtonVisible.setValue(false);
        // Replay is offered only for playlists with more than one item, as counted by onPlaylist.
        replayVisible.setValue(playlistSize > 1);
        // The title needs the config to allow it, the fullscreen value to be exactly TRUE (null
        // counts as not fullscreen) and media that is not audio-only; this reads playerConfig, so
        // it is only valid between attach and detach.
        titleVisible.setValue(playerConfig.getDisplayTitle() && Boolean.TRUE.equals(fullscreenState.getValue()) && !((MediaState) playerController.mediaState.get()).hasAudioWithoutVideo());
        descriptionVisible.setValue(playerConfig.getDisplayDescription() && Boolean.TRUE.equals(fullscreenState.getValue()) && !((MediaState) playerController.mediaState.get()).hasAudioWithoutVideo());
        // Settings visibility mirrors castingActive, which nothing in this class writes.
        settingsVisible.setValue(castingActive);

    }

    @Override
    public void attach(PlayerConfig config) {
        super.attach(config);
        // The config is stored before any listener is registered, because handlers such as
        // onFullscreen and onPlaylistComplete read it.
        playerConfig = config;
        playVisible.setValue(false);
        pauseVisible.setValue(false);
        replayVisible.setValue(false);
        bufferVisible.setValue(false);
        castButtonVisible.setValue(false);
        bufferIndicatorVisible.setValue(false);
        idleVisible.setValue(false);
        fullscreenActive.setValue(false);
        adBreakVisible.setValue(false);
        fullscreenState.setValue(false);
        // Unlike the other flags, the controls bar starts visible.
        controlsBarVisible.setValue(true);

        playerStateDispatcher.addListener(PlayerEvent.READY, this);
        playerStateDispatcher.addListener(PlayerEvent.SETUP_ERROR, this);
        playerEventsDispatcher.addListener(EventType2.ERROR, this);
        playerEventsDispatcher.addListener(EventType2.PLAY, this);
        playerEventsDispatcher.addListener(EventType2.PAUSE, this);
        playerEventsDispatcher.addListener(EventType2.IDLE, this);
        playerEventsDispatcher.addListener(EventType2.BUFFER, this);
        playlistEventsDispatcher.addListener(PlaylistEvent2.PLAYLIST_COMPLETE, this);
        playlistEventsDispatcher.addListener(PlaylistEvent2.PLAYLIST_ITEM, this);
        playlistEventsDispatcher.addListener(PlaylistEvent2.PLAYLIST, this);
        seekEventsDispatcher.addListener(SeekEvent2.SEEKED, this);
        seekEventsDispatcher.addListener(SeekEvent2.SEEK, this);
        seekEventsDispatcher.addListener(SeekEvent2.TIME, this);
        adEventsDispatcher.addListener(AdEvent2.AD_BREAK_START, this);
        adEventsDispatcher.addListener(AdEvent2.AD_BREAK_END, this);
        fullscreenDispatcher.addListener(FullscreenEvent2.FULLSCREEN, this);
        castEventsDispatcher.addListener(CastEvent2.CAST, this);

        // The layer is shown only after the control flags are seeded, so the first visible layer
        // does not carry values from a previous attach.
        setUiLayerVisibility(true);
        playlistItemTitle.setValue("");
        playlistItemDescription.setValue("");
        titleVisible.setValue(config.getDisplayTitle());
        descriptionVisible.setValue(config.getDisplayDescription());
        skipNextAutoHide = false;

        // Read once per attach; a config change takes effect only on the next attach.
        castingMenuDisplayed = config.getUiConfig().isCastingMenuDisplayed();
    }

    @Override
    public void detach() {
        super.detach();
        playerStateDispatcher.removeListener(PlayerEvent.SETUP_ERROR, this);
        playerStateDispatcher.removeListener(PlayerEvent.READY, this);
        playerEventsDispatcher.removeListener(EventType2.PLAY, this);
        playerEventsDispatcher.removeListener(EventType2.PAUSE, this);
        playerEventsDispatcher.removeListener(EventType2.ERROR, this);
        playerEventsDispatcher.removeListener(EventType2.IDLE, this);
        playerEventsDispatcher.removeListener(EventType2.BUFFER, this);
        playlistEventsDispatcher.removeListener(PlaylistEvent2.PLAYLIST_COMPLETE, this);
        playlistEventsDispatcher.removeListener(PlaylistEvent2.PLAYLIST_ITEM, this);
        playlistEventsDispatcher.removeListener(PlaylistEvent2.PLAYLIST, this);
        seekEventsDispatcher.removeListener(SeekEvent2.SEEK, this);
        seekEventsDispatcher.removeListener(SeekEvent2.SEEKED, this);
        seekEventsDispatcher.removeListener(SeekEvent2.TIME, this);
        adEventsDispatcher.removeListener(AdEvent2.AD_BREAK_START, this);
        adEventsDispatcher.removeListener(AdEvent2.AD_BREAK_END, this);
        fullscreenDispatcher.removeListener(FullscreenEvent2.FULLSCREEN, this);
        castEventsDispatcher.removeListener(CastEvent2.CAST, this);
        // Cleared after the listeners are removed, since a handler that reads the config would
        // fail if it ran after this.
        playerConfig = null;
    }

    @Override
    public void destroy() {
        super.destroy();
        // destroy clears the dispatchers that detach uses, so detach has to run first.
        playerController = null;
        playlistEventSource = null;
        playerEventsDispatcher = null;
        playlistEventsDispatcher = null;
        seekEventsDispatcher = null;
        playerStateDispatcher = null;
        adEventsDispatcher = null;
        fullscreenDispatcher = null;
        castingControls = null;
        uiLayerBlocker = null;
    }

    public void onUiClick() {
        // The controller hides the layer directly, without going through the setUiLayerVisibility
        // override and its checks.
        uiLayerController.hide();
        onUserInteraction();
    }

    public void onPlayerTap() {
        // Taps do nothing while an error is shown or while the UI controller is locked or
        // transitioning.
        if (!hasError && !uiController.locked && !uiController.transitioning) {
            controlsBarVisible.setValue(false);
            // An armed auto-hide turns this tap into a hide and disarms it, so the tap after that
            // toggles normally.
            if (pendingAutoHide) {
                pendingAutoHide = false;
                uiLayerController.hide();
                onUserInteraction();
            } else {
                // Example: in LOADING the layer is always shown; in PLAYING with the layer visible
                // it is hidden; with the layer hidden it is shown and reported as a user
                // interaction.
                boolean showLayer = getUiState().getValue() == UiState.LOADING || !(Boolean) isUiLayerVisible().getValue();
                setUiLayerVisibility(showLayer);
                if (showLayer) onUserInteraction();
            }
        }
    }

    @Override
    public void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent) {
        // Suppression is cleared before the layer is hidden and the playback controls are reset,
        // which reverses what onAdBreakStart set.
        suppressed = false;
        setUiLayerVisibility(false);
        resetControlsForPlayback();
    }

    @Override
    public void onAdBreakStart(AdBreakStartEvent adBreakStartEvent) {
        // The layer is hidden first and suppression is set afterwards.
        setUiLayerVisibility(false);
        suppressed = true;
    }

    @Override
    public void onBuffer(BufferEvent bufferEvent) {
        // While buffering, only the idle indicator is shown, and play, pause and the cast button
        // are hidden.
        setUiLayerVisibility(true);
        castButtonVisible.setValue(false);
        playVisible.setValue(false);
        pauseVisible.setValue(false);
        idleVisible.setValue(true);
    }

    @Override
    public void onCast(CastEvent castEvent) {
        setUiLayerVisibility(true);
        replayVisible.setValue(false);
        bufferVisible.setValue(false);
        bufferIndicatorVisible.setValue(false);
        castButtonVisible.setValue(false);
        playVisible.setValue(false);
        pauseVisible.setValue(false);
        idleVisible.setValue(true);
        // The idle event that follows a cast start therefore does not arm auto-hide or show the
        // controls bar.
        skipNextAutoHide = true;
    }

    @Override
    public void onError(ErrorEvent errorEvent) {
        hasError = true;
        resetControlsForError();
    }

    @Override
    public void onFullscreen(FullscreenEvent fullscreenEvent) {
        fullscreenState.setValue(fullscreenEvent.getFullscreen());
        fullscreenActive.setValue(fullscreenEvent.getFullscreen());
        // Title and description need the config flag, fullscreen and no active error; leaving
        // fullscreen always hides them.
        titleVisible.setValue(playerConfig.getDisplayTitle() && fullscreenEvent.getFullscreen() && !hasError);
        descriptionVisible.setValue(playerConfig.getDisplayDescription() && fullscreenEvent.getFullscreen() && !hasError);
    }

    @Override
    public void onIdle(IdleEvent idleEvent) {
        hasError = false;
        wasIdle = true;
        setUiLayerVisibility(true);
        // Auto-hide is armed only when the container view model is attached, no auto-hide is
        // pending and no cast skip is set; the controls bar and ad break are then shown.
        if (controlsContainer.getIsInitialized() && !pendingAutoHide && !skipNextAutoHide) {
            controlsBarVisible.setValue(true);
            adBreakVisible.setValue(true);
            pendingAutoHide = true;
        }
        // reset the skipNextAutoHide flag
        skipNextAutoHide = false;
    }

    @Override
    public void onPause(PauseEvent pauseEvent) {
        setUiLayerVisibility(true);
        playVisible.setValue(true);
        pauseVisible.setValue(false);
        idleVisible.setValue(false);
        castButtonVisible.setValue(false);
        // Same replay rule as during playback: more than one playlist item.
        replayVisible.setValue(playlistSize > 1);
        if (!isLive) {
            bufferVisible.setValue(true);
            bufferIndicatorVisible.setValue(true);
        }
    }

    @Override
    public void onPlay(PlayEvent playEvent) {
        resetControlsForPlayback();
        // Only the first play after an idle re-shows the layer; resetControlsForPlayback has
        // already cleared pendingAutoHide.
        if (wasIdle) {
            wasIdle = false;
            setUiLayerVisibility(true);
        }
    }

    @Override
    public void onPlaylist(PlaylistEvent playlistEvent) {
        // The count of items in the new playlist; it is used by later pause and playback resets.
        playlistSize = playlistEvent.getPlaylist().size();
    }

    @Override
    public void onPlaylistComplete(PlaylistCompleteEvent playlistCompleteEvent) {
        // At completion only the cast button is left visible and the next tap hides the layer;
        // unlike the playback reset, the title here ignores whether the media is audio-only.
        pendingAutoHide = true;
        setUiLayerVisibility(true);
        castButtonVisible.setValue(true);
        playVisible.setValue(false);
        pauseVisible.setValue(false);
        replayVisible.setValue(false);
        bufferVisible.setValue(false);
        bufferIndicatorVisible.setValue(false);
        idleVisible.setValue(false);
        titleVisible.setValue(playerConfig.getDisplayTitle() && Boolean.TRUE.equals(fullscreenState.getValue()));
        descriptionVisible.setValue(playerConfig.getDisplayDescription() && Boolean.TRUE.equals(fullscreenState.getValue()));
        controlsBarVisible.setValue(false);
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        String title;
        String desc;
        // A missing title or description becomes "", so observers of these values never receive
        // null.
        if (playlistItemEvent.getPlaylistItem().getTitle() != null) {
            title = playlistItemEvent.getPlaylistItem().getTitle();
        } else {
            title = "";
        }
        if (playlistItemEvent.getPlaylistItem().getDescription() != null) {
            desc = playlistItemEvent.getPlaylistItem().getDescription();
        } else {
            desc = "";
        }
        playlistItemTitle.setValue(title);
        playlistItemDescription.setValue(desc);
        playlistIndex = playlistItemEvent.getIndex();
        // A new item clears any suppression left from an ad break.
        suppressed = false;
    }

    @Override
    public void onReady(ReadyEvent readyEvent) {
        // Ready clears any error and suppression, arms auto-hide, and leaves only the play button
        // visible.
        hasError = false;
        suppressed = false;
        pendingAutoHide = true;
        setUiLayerVisibility(true);
        playVisible.setValue(true);
        pauseVisible.setValue(false);
        castButtonVisible.setValue(false);
        idleVisible.setValue(false);
        replayVisible.setValue(false);
        bufferVisible.setValue(false);
        bufferIndicatorVisible.setValue(false);
        titleVisible.setValue(false);
        descriptionVisible.setValue(false);
        settingsVisible.setValue(false);
    }

    @Override
    public void onSeek(SeekEvent seekEvent) {
        // A null cast manager counts as not casting, so the layer is hidden during the seek and
        // shown again in onSeeked; while casting, seeks leave the layer unchanged.
        boolean castingEnabled = playerController.castManager != null && playerController.castManager.isCasting();
        if (!castingEnabled) {
            setUiLayerVisibility(false);
        }
    }

    @Override
    public void onSeeked(SeekedEvent seekedEvent) {
        boolean castingEnabled = playerController.castManager != null && playerController.castManager.isCasting();
        if (!castingEnabled) {
            setUiLayerVisibility(true);
        }
    }

    @Override
    public void onSetupError(SetupErrorEvent setupErrorEvent) {
        hasError = true;
        resetControlsForError();
    }

    @Override
    public void onTime(TimeEvent timeEvent) {
        // Trace: the first -1 passes (isLive is still false), sets isLive and hides the buffer;
        // later -1 values return here. The first -5 passes, sets durationBelowMinusOne and shows
        // the buffer; later values below -1 return here. Any duration of 0 or more clears both
        // flags.
        if ((timeEvent.getDuration() == -1 && isLive) || (timeEvent.getDuration() < -1 && durationBelowMinusOne)) {
            return;
        }

        if (timeEvent.getDuration() < -1) {
            durationBelowMinusOne = true;
            bufferVisible.setValue(true);
            bufferIndicatorVisible.setValue(true);
        } else {
            durationBelowMinusOne = false;
        }

        if (timeEvent.getDuration() == -1) {
            isLive = true;
            bufferVisible.setValue(false);
            bufferIndicatorVisible.setValue(false);
        } else {
            isLive = false;
        }
    }

    @Override
    public void setUiLayerVisibility(Boolean state) {
        // Outside PLAYING, a show request is never refused for the container; in PLAYING, it needs
        // the container view model to be attached.
        boolean containerState = true;
        if (getUiState().getValue() == UiState.PLAYING) {
            containerState = controlsContainer.getIsInitialized();
        }
        // state is unboxed here, so it must not be null. Example: in PLAYING, with the container
        // not attached, true becomes false; a set block also turns true into false.
        super.setUiLayerVisibility(state && containerState && !uiLayerBlocker.isBlocked());
        // The block lasts for a single call: it refuses one show and is then cleared.
        if(uiLayerBlocker.isBlocked()) {
            uiLayerBlocker.setBlocked(false);
        }
    }

    @Override
    public void onControlsVisibilityChanged(boolean visible) {
        super.onControlsVisibilityChanged(visible);
        UiState state = getUiState().getValue();
        // In LOADING, PLAYING or PAUSED the layer is set to the opposite of the controls, so
        // showing the controls hides the layer; in other states only the base class reacts.
        if (state == UiState.LOADING || state == UiState.PLAYING || state == UiState.PAUSED) {
            setUiLayerVisibility(!visible);
        }
    }

    @Override
    public void onCastingStarted() {
        // Only marks the next idle event to skip the auto-hide setup; visibility does not change
        // here.
        skipNextAutoHide = true;
    }
}
