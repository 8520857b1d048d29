/*
 * Keeps a snapshot of player state by registering one object as a listener for many event types
 * across thirteen dispatchers. The snapshot covers playback state, the playlist and current item,
 * timing values, mute, playback rate and several view flags. Each callback overwrites fields
 * independently, either from its event or with fixed values, and the state-changing ones also
 * clear seeking and positionOffset. reset() restores defaults from the PlayerConfig, and
 * getState() returns the last recorded PlayerState2. The dispatchers, not this class, decide which
 * callback fires for a given event type.
 */
package app.player.control;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.Objects;

import app.event.ArrayListEvent;
import app.event.BlankEvent;
import app.event.BooleanEvent;
import app.event.BooleanFlagEvent;
import app.event.DoubleEvent;
import app.event.DurationHolderEvent;
import app.event.EnabledEvent;
import app.event.FinishEvent;
import app.event.IntEvent;
import app.event.IntFlagEvent;
import app.event.IntPositionEvent;
import app.event.ItemListEvent;
import app.event.ListCountEvent;
import app.event.ListIndexEvent;
import app.event.ListIntEvent;
import app.event.LoopEvent;
import app.event.MuteEvent;
import app.event.NamedCountEvent;
import app.event.NamedIntEvent;
import app.event.NoArgEvent;
import app.event.PlaylistItemEvent;
import app.event.PositionEvent;
import app.event.ProgressEvent;
import app.event.QualityEvent;
import app.event.RangeEvent;
import app.event.ScaleEvent;
import app.event.SourceEvent;
import app.event.SourceRefEvent;
import app.event.TimedRangeEvent;
import app.event.VolumeEvent;

import app.listener2.ArrayListListener;
import app.listener2.BlankListener;
import app.listener2.BooleanFlagListener;
import app.listener2.BooleanListener;
import app.listener2.BufferingListener;
import app.listener2.DoubleListener;
import app.listener2.DurationHolderListener;
import app.listener2.EnabledListener;
import app.listener2.FinishListener;
import app.listener2.IdleListener;
import app.listener2.IntFlagListener;
import app.listener2.IntListener;
import app.listener2.IntPositionListener;
import app.listener2.ItemListListener;
import app.listener2.ListCountListener;
import app.listener2.ListIndexListener;
import app.listener2.ListIntListener;
import app.listener2.LoopListener;
import app.listener2.MuteListener;
import app.listener2.NamedCountListener;
import app.listener2.NamedIntListener;
import app.listener2.NoArgListener;
import app.listener2.PlaylistItemListener;
import app.listener2.PositionListener;
import app.listener2.ProgressListener;
import app.listener2.QualityListener;
import app.listener2.RangeListener;
import app.listener2.ScaleListener;
import app.listener2.SourceListener;
import app.listener2.SourceRefListener;
import app.listener2.TimedRangeListener;
import app.listener2.VolumeListener;
import app.listener2.PlayerStateProvider;

import app.dispatch.AdEventDispatcher;
import app.dispatch.ConfigEventDispatcher;
import app.dispatch.ErrorDispatcher;
import app.dispatch.FlagDispatcher;
import app.dispatch.GroupEventDispatcher;
import app.dispatch.LevelDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.ResultDispatcher;
import app.dispatch.SignalDispatcher;
import app.dispatch.StateDispatcher;
import app.dispatch.ViewEventDispatcher;

import app.eventtype.AdEventType;
import app.eventtype.LifecycleEventType;
import app.eventtype.MediaEvent;
import app.eventtype.PlaybackEventType;
import app.eventtype.PlaylistEvent;
import app.eventtype.QualityEventType;
import app.eventtype.TimeEventType;
import app.eventtype.ViewEventType;
import app.eventtype.VolumeEventType;
import eventtype.ControlEvent;
import eventtypes.AudioTrackEventType;
import eventtypes.BufferEventType;
import eventtypes.CastEventType;

import playback.PlayerState2;

public final class PlayerStateTracker
        implements QualityListener,
        DurationHolderListener,
        BlankListener,
        ArrayListListener,
        NoArgListener,
        IdleListener,
        ListIndexListener,
        NamedIntListener,
        ProgressListener,
        ListCountListener,
        IntPositionListener,
        SourceListener,
        PositionListener,
        LoopListener,
        IntFlagListener,
        RangeListener,
        BooleanListener,
        PlaylistItemListener,
        ListIntListener,
        SourceRefListener,
        VolumeListener,
        BooleanFlagListener,
        ScaleListener,
        NamedCountListener,
        EnabledListener,
        IntListener,
        BufferingListener,
        ItemListListener,
        MuteListener,
        TimedRangeListener,
        FinishListener,
        DoubleListener,
        PlayerStateProvider {

    /**
     * Loaded from the config by reset() and replaced whole by onArrayList. The reference is stored
     * as given.
     */
    public ArrayList playlist;
    public boolean muted;
    public int playlistIndex;
    public PlayerConfig config;
    /**
     * Written by onPosition, onRange, onInt and onPlaylistItem. Follow the assignments rather than
     * the event field names, which differ from this one.
     */
    public double duration;
    public ArrayList levels;
    /**
     * Written by onDurationHolder from event.duration and by onRange from event.start;
     * onPlaylistItem and reset() zero it.
     */
    public double position;
    /**
     * Changes only together with duration: onRange sets both from event.end, and onPlaylistItem
     * and reset() zero it.
     */
    public double bufferedPosition;
    public double playbackRate;
    public boolean fullscreen;
    public boolean controlBarVisible;
    public PlaylistItem currentItem;
    /**
     * Only onSource sets it true. The state-changing callbacks and onPlaylistItem clear it, and
     * reset() leaves it alone.
     */
    public boolean seeking;
    /**
     * Only onItemList sets it. Most state changes and onPlaylistItem zero it, and reset() leaves
     * it unchanged.
     */
    public int positionOffset;
    public boolean inAd;
    public PlayerState2 playerState;

    /**
     * playerState and playbackRate are set before any listener is added, so a callback delivered
     * during registration already sees those defaults. If requireNonNull fails, it throws
     * NullPointerException before any registration.
     */
    public PlayerStateTracker(
            ErrorDispatcher playbackEvents,
            AdEventDispatcher adEvents,
            PlaybackEventDispatcher legacyEvents,
            ConfigEventDispatcher configEvents,
            PlaylistEventDispatcher playlistEvents,
            LevelDispatcher levelEvents,
            StateDispatcher stateEvents,
            SignalDispatcher controlEvents,
            ResultDispatcher viewEvents,
            MediaEventDispatcher mediaEvents,
            FlagDispatcher legacyViewEvents,
            GroupEventDispatcher lifecycleEvents,
            ViewEventDispatcher configViewEvents,
            PlayerConfig playerConfig) {
        super();
        this.playerState = PlayerState2.IDLE;
        this.playbackRate = 1.0;
        this.config = playerConfig;
        Objects.requireNonNull(playerConfig.r);
        Boolean defaultMuted = this.config.b;
        // A null Boolean from the config means not muted; reset() applies the same rule.
        this.muted = defaultMuted != null ? defaultMuted.booleanValue() : false;
        // The same object is registered many times. Each dispatcher routes its event type to one
        // of the listener interfaces implemented here.
        playbackEvents.addListener(PlaybackEventType.BUFFER, this);
        playlistEvents.addListener(ControlEvent.CAPTIONS_LIST, this);
        playlistEvents.addListener(ControlEvent.CAPTIONS_CHANGED, this);
        legacyViewEvents.addListener(ViewEventType.VIEW, this);
        playbackEvents.addListener(PlaybackEventType.IDLE, this);
        playbackEvents.addListener(PlaybackEventType.PAUSE, this);
        playbackEvents.addListener(PlaybackEventType.PLAY, this);
        playbackEvents.addListener(PlaybackEventType.COMPLETE, this);
        playbackEvents.addListener(PlaybackEventType.ERROR, this);
        lifecycleEvents.addListener(LifecycleEventType.SETUP_ERROR, this);
        levelEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        levelEvents.addListener(PlaylistEvent.PLAYLIST, this);
        controlEvents.addListener(TimeEventType.TIME, this);
        controlEvents.addListener(TimeEventType.SEEKED, this);
        stateEvents.addListener(QualityEventType.LEVELS, this);
        stateEvents.addListener(QualityEventType.VISUAL_QUALITY, this);
        legacyEvents.addListener(AudioTrackEventType.AUDIO_TRACKS, this);
        legacyEvents.addListener(AudioTrackEventType.AUDIO_TRACK_CHANGED, this);
        viewEvents.addListener(VolumeEventType.MUTE, this);
        viewEvents.addListener(VolumeEventType.VOLUME, this);
        playbackEvents.addListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        mediaEvents.addListener(MediaEvent.CONTROLBAR_VISIBILITY, this);
        configEvents.addListener(BufferEventType.CAPTIONS, this);
        stateEvents.addListener(QualityEventType.LEVELS_CHANGED, this);
        adEvents.addListener(AdEventType.AD_PLAY, this);
        adEvents.addListener(AdEventType.AD_PAUSE, this);
        adEvents.addListener(AdEventType.AD_COMPLETE, this);
        adEvents.addListener(AdEventType.AD_TIME, this);
        adEvents.addListener(AdEventType.AD_BREAK_END, this);
        adEvents.addListener(AdEventType.AD_IMPRESSION, this);
        configViewEvents.addListener(CastEventType.CONFIG, this);
    }

    @Override
    public final void onQuality(QualityEvent event) {
    }

    @Override
    public final void onDurationHolder(DurationHolderEvent event) {
        // Stores the event's duration field into position, not into duration.
        this.position = event.duration;
    }

    @Override
    public final void onBlank(BlankEvent event) {
        // Like the other state-changing callbacks, it clears seeking and positionOffset so a stale
        // seek does not carry into the new state.
        this.playerState = PlayerState2.PLAYING;
        this.seeking = false;
        this.positionOffset = 0;
    }

    @Override
    public final void onArrayList(ArrayListEvent event) {
        this.playlist = event.items;
    }

    @Override
    public final void onEnabled(EnabledEvent event) {
        // The muted flag comes from event.enabled.
        this.muted = event.enabled;
    }

    @Override
    public final void onBuffering() {
        this.playerState = PlayerState2.BUFFERING;
    }

    @Override
    public final void onNoArg(NoArgEvent event) {
        this.playerState = PlayerState2.COMPLETE;
        this.seeking = false;
        this.positionOffset = 0;
    }

    @Override
    public final void onIdle() {
        this.playerState = PlayerState2.IDLE;
        this.seeking = false;
        this.positionOffset = 0;
    }

    @Override
    public final void onListIndex(ListIndexEvent event) {
        ArrayList items = event.items;
    }

    @Override
    public final void onNamedInt(NamedIntEvent event) {
        // Records ERROR and clears seek data, unlike onNamedCount, which records ERROR only.
        this.playerState = PlayerState2.ERROR;
        this.seeking = false;
        this.positionOffset = 0;
    }

    @Override
    public final void onProgress(ProgressEvent event) {
    }

    @Override
    public final void onListCount(ListCountEvent event) {
        this.levels = event.items;
    }

    public final PlayerState2 getState() {
        return playerState;
    }

    @Override
    public final void onIntPosition(IntPositionEvent event) {
        // Only the value 3 maps to PLAYING. Every other value, for example 0 or 4, records
        // COMPLETE.
        this.playerState = event.position == 3 ? PlayerState2.PLAYING : PlayerState2.COMPLETE;
        this.seeking = false;
        this.positionOffset = 0;
    }

    @Override
    public final void onSource(SourceEvent event) {
        this.playerState = PlayerState2.PLAYING;
        // Marks a seek as in progress but keeps positionOffset, unlike most state callbacks.
        this.seeking = true;
    }

    @Override
    public final void onPosition(PositionEvent event) {
        // Duration comes from event.x.
        this.duration = event.x;
    }

    /**
     * Restores the construction defaults and reloads the playlist from the config. seeking,
     * positionOffset, fullscreen, controlBarVisible and inAd keep their values.
     */
    public final void reset() {
        this.playerState = PlayerState2.IDLE;
        this.playlist = this.config.l;
        this.currentItem = null;
        this.playlistIndex = 0;
        ArrayList currentPlaylist = this.playlist;
        // Handles both a null and an empty playlist. With zero items, the test 0 > 0 fails and
        // currentItem stays null; with three items, the first becomes current.
        if (currentPlaylist != null && currentPlaylist.size() > this.playlistIndex) {
            this.currentItem = (PlaylistItem) this.playlist.get(this.playlistIndex);
        }

        // Same check as in the constructor: it throws NullPointerException when that config value
        // is null.
        Objects.requireNonNull(this.config.r);
        Boolean defaultMuted = this.config.b;
        this.muted = defaultMuted != null ? defaultMuted.booleanValue() : false;
        this.playbackRate = 1.0;
        this.levels = null;
        this.position = 0.0;
        this.duration = 0.0;
        this.bufferedPosition = 0.0;
    }

    @Override
    public final void onLoop(LoopEvent event) {
        // controlBarVisible comes from event.loop.
        this.controlBarVisible = event.loop;
    }

    @Override
    public final void onIntFlag(IntFlagEvent event) {
    }

    @Override
    public final void onRange(RangeEvent event) {
        this.position = event.start;
        // The chained assignment gives duration and bufferedPosition the same end value. For
        // example, start 12.5 and end 60.0 give position 12.5, duration 60.0 and bufferedPosition
        // 60.0.
        this.bufferedPosition = this.duration = event.end;
    }

    @Override
    public final void onBoolean(BooleanEvent event) {
        // inAd comes from event.flag.
        this.inAd = event.flag;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // Switching items clears all per-item timing and levels but leaves playerState unchanged.
        this.playlistIndex = event.index;
        this.currentItem = event.item;
        this.seeking = false;
        this.positionOffset = 0;
        this.levels = null;
        this.position = 0.0;
        this.duration = 0.0;
        this.bufferedPosition = 0.0;
    }

    @Override
    public final void onFinish(FinishEvent event) {
        // onFinish and onSourceRef both record PAUSED only, leaving seeking and positionOffset
        // untouched.
        this.playerState = PlayerState2.PAUSED;
    }

    @Override
    public final void onListInt(ListIntEvent event) {
        ArrayList items = event.items;
    }

    @Override
    public final void onSourceRef(SourceRefEvent event) {
        this.playerState = PlayerState2.PAUSED;
    }

    @Override
    public final void onVolume(VolumeEvent event) {
    }

    @Override
    public final void onBooleanFlag(BooleanFlagEvent event) {
    }

    @Override
    public final void onScale(ScaleEvent event) {
    }

    @Override
    public final void onNamedCount(NamedCountEvent event) {
        this.playerState = PlayerState2.ERROR;
    }

    @Override
    public final void onInt(IntEvent event) {
        // Copies bufferedPosition into duration. After onRange with end 60.0, duration returns to
        // 60.0 even if onPosition changed it in between.
        this.duration = this.bufferedPosition;
        this.seeking = false;
        this.positionOffset = 0;
    }

    @Override
    public final void onItemList(ItemListEvent event) {
        // The offset comes from event.start and lasts until the next state change or item switch
        // zeroes it.
        this.positionOffset = event.start;
    }

    @Override
    public final void onMute(MuteEvent event) {
        // fullscreen comes from event.muted.
        this.fullscreen = event.muted;
    }

    @Override
    public final void onTimedRange(TimedRangeEvent event) {
    }

    @Override
    public final void onDouble(DoubleEvent event) {
        // Replaces the 1.0 default that the constructor and reset() set.
        this.playbackRate = event.value;
    }
}
