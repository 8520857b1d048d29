package app.player.state;

import androidx.lifecycle.h0_2;

import playback.PlayerState;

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

import app.listener2.AdEventListener;
import app.listener2.AdPlayingListener;
import app.listener2.AuctionRegistry;
import app.listener2.CaptionListener;
import app.listener2.CompletionListener;
import app.listener2.MediaStateListener;
import app.listener2.PauseListener;
import app.listener2.PlaybackStateListener;
import app.listener2.PlayerErrorListener;
import app.listener2.SetupFailureListener;
import app.settings.PlayerSettings;

import playerevents.AdEventType;
import playerevents.LifecycleEventType;
import playerevents.PlaybackEventType;
import playerevents.PlaylistEvent;

/**
 * One listener object turns setup, playback, playlist and ad events into a single PlayerState held
 * in state.
 */
public final class PlayerStateTracker implements PlayerSettings, SetupListener, AdEventListener, PlaybackStateListener, SetupFailureListener, CaptionListener, CompletionListener, PauseListener, PlayerErrorListener, AdPlayingListener, AuctionRegistry, MediaStateListener {
    public final h0_2<PlayerState> state;

    public PlayerStateTracker(GroupEventDispatcher groupEventDispatcher, ErrorDispatcher errorDispatcher, LevelDispatcher levelDispatcher, AdEventDispatcher adEventDispatcher) {
        h0_2<PlayerState> stateData = new h0_2<>();
        this.state = stateData;
        // The state stays UNSET until the first handled event arrives.
        stateData.l(PlayerState.UNSET);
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
     * Ignored ad events and ready captions leave the state unchanged.
     */
    @Override
    public void onAdEventIgnored(IndexedEvent indexedEvent) {
    }

    @Override
    public void onAdPlaying(IntEvent intEvent) {
        // An ad playing reports PLAYING, the same value as content playback, so observers cannot
        // tell the two apart.
        this.state.l(PlayerState.PLAYING);
    }

    @Override
    public void onCaptionsReady(PlaylistItemEvent playlistItemEvent) {
    }

    @Override
    public void onComplete() {
        this.state.l(PlayerState.COMPLETE);
    }

    @Override
    public void onIdle() {
        this.state.l(PlayerState.IDLE);
    }

    @Override
    public void onLoading() {
        this.state.l(PlayerState.LOADING);
    }

    @Override
    public void onPause(SourceRefEvent sourceRefEvent) {
        this.state.l(PlayerState.PAUSED);
    }

    @Override
    public void onPlay(BlankEvent blankEvent) {
        this.state.l(PlayerState.PLAYING);
    }

    /**
     * Playback errors and setup failures both end in ERROR.
     */
    @Override
    public void onPlayerError(NamedCountEvent namedCountEvent) {
        this.state.l(PlayerState.ERROR);
    }

    @Override
    public void onSetup(SetupEvent setupEvent) {
        // A successful setup reports IDLE, the same state an idle event sets.
        this.state.l(PlayerState.IDLE);
    }

    @Override
    public void onSetupFailed(NamedIntEvent namedIntEvent) {
        this.state.l(PlayerState.ERROR);
    }
}
