/*
 * Tracks the player's current state in a LiveData. At construction it registers itself on four
 * dispatchers for setup, playback, playlist and ad-break events, then maps each callback to one
 * PlayerState2 value. The state starts as UNSET and afterwards simply holds the value from the
 * latest event, with no check of the previous state. setValue is LiveData's main-thread setter, so
 * these callbacks must run on the main thread.
 */
package app.player.state;

import androidx.lifecycle.MutableLiveData;

import playback.PlayerState2;

import app.actionkind.SetupEvent;
import app.actionkind.SetupListener;

import app.dispatch.AdEventDispatcher;
import app.dispatch.ErrorDispatcher;
import app.dispatch.GroupEventDispatcher;
import app.dispatch.LevelDispatcher;

import app.event.BlankEvent;
import app.event.IndexedEvent;
import app.event.IntEvent;
import app.event.NamedCountEvent;
import app.event.NamedIntEvent;
import app.event.PlaylistItemEvent;
import app.event.SourceRefEvent;

import app.listener2.AdPlayingListener;
import app.listener2.AuctionRegistry;
import app.listener2.IdleListener;
import app.listener2.CompleteListener;
import app.listener2.MediaStateListener;
import app.listener2.PlayListener;
import app.listener2.PlayerErrorListener;
import app.listener2.SetupFailureListener;
import app.player.state.listeners.AdEventListener;
import app.player.state.listeners.PauseListener;
import app.settings.PlayerSettings;

import app.eventtype.AdEventType;
import app.eventtype.LifecycleEventType;
import app.eventtype.PlaybackEventType;
import app.eventtype.PlaylistEvent;

public final class PlayerStateTracker implements PlayerSettings, SetupListener, AdEventListener, PlayListener, SetupFailureListener, IdleListener, CompleteListener, PauseListener, PlayerErrorListener, AdPlayingListener, AuctionRegistry, MediaStateListener {
    /**
     * Observers are told of each change, and a newly active observer receives the latest value.
     */
    public final MutableLiveData<PlayerState2> state;

    /**
     * Registers for eleven event types. The dispatchers decide which listener method each type
     * reaches, so this class only maps calls to states.
     */
    public PlayerStateTracker(GroupEventDispatcher groupEventDispatcher, ErrorDispatcher errorDispatcher, LevelDispatcher levelDispatcher, AdEventDispatcher adEventDispatcher) {
        MutableLiveData<PlayerState2> stateData = new MutableLiveData<>();
        this.state = stateData;
        // UNSET lasts only until the first handled event arrives.
        stateData.setValue(PlayerState2.UNSET);
        groupEventDispatcher.addListener(LifecycleEventType.SETUP_ERROR, this);
        groupEventDispatcher.addListener(LifecycleEventType.SETUP, this);
        errorDispatcher.addListener(PlaybackEventType.ERROR, this);
        errorDispatcher.addListener(PlaybackEventType.PLAY, this);
        errorDispatcher.addListener(PlaybackEventType.PAUSE, this);
        errorDispatcher.addListener(PlaybackEventType.IDLE, this);
        errorDispatcher.addListener(PlaybackEventType.BUFFER, this);
        levelDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        levelDispatcher.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        adEventDispatcher.addListener(AdEventType.AD_BREAK_START, this);
        adEventDispatcher.addListener(AdEventType.AD_BREAK_END, this);
    }

    /**
     * Ignored ad events leave the state untouched.
     */
    @Override
    public void onAdEventIgnored(IndexedEvent indexedEvent) {
    }

    @Override
    public void onAdPlaying(IntEvent intEvent) {
        this.state.setValue(PlayerState2.PLAYING);
    }

    /**
     * Playlist item events do not change state here.
     */
    @Override
    public void onCaptionsReady(PlaylistItemEvent playlistItemEvent) {
    }

    @Override
    public void onComplete() {
        // COMPLETE holds until the next event, for example a new play.
        this.state.setValue(PlayerState2.COMPLETE);
    }

    @Override
    public void onIdle() {
        this.state.setValue(PlayerState2.IDLE);
    }

    @Override
    public void onLoading() {
        // LOADING holds until play, pause, idle, error or another mapped event replaces it.
        this.state.setValue(PlayerState2.LOADING);
    }

    @Override
    public void onPause(SourceRefEvent sourceRefEvent) {
        this.state.setValue(PlayerState2.PAUSED);
    }

    @Override
    public void onPlay(BlankEvent blankEvent) {
        this.state.setValue(PlayerState2.PLAYING);
    }

    @Override
    public void onPlayerError(NamedCountEvent namedCountEvent) {
        // Player errors and setup failures both map to ERROR, so the two cannot be told apart by
        // state.
        this.state.setValue(PlayerState2.ERROR);
    }

    @Override
    public void onSetup(SetupEvent setupEvent) {
        // A completed setup maps to IDLE, the same state an idle event gives.
        this.state.setValue(PlayerState2.IDLE);
    }

    @Override
    public void onSetupFailed(NamedIntEvent namedIntEvent) {
        this.state.setValue(PlayerState2.ERROR);
    }
}
