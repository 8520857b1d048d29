/*
 * Keeps the control bar's observable state (position, duration, live or DVR mode, captions,
 * playlist, fullscreen, seeking, error mode) in step with player events, and turns control bar
 * taps into player commands. attach registers this object with every event dispatcher and seeds
 * default values, detach removes the same registrations, and destroy then drops the collaborator
 * references, so the calls must come in that order. Event callbacks write to the observable fields
 * that the getters expose, while user actions go to eventDispatcher, settingsMenuControls,
 * playlistToggle, captionsBridge or a player script. Every visibility change in the class passes
 * through the overridden setUiLayerVisibility, which can turn a request to show into a hide.
 */
package com.jwplayer.ui.casting;

import android.graphics.Bitmap;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.UiState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.BufferChangeEvent;
import com.jwplayer.pub.api.events.CaptionsChangedEvent;
import com.jwplayer.pub.api.events.CaptionsListEvent;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.FirstFrameEvent;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.IdleEvent;
import com.jwplayer.pub.api.events.MuteEvent;
import com.jwplayer.pub.api.events.PauseEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.PlaybackRateChangedEvent;
import com.jwplayer.pub.api.events.PlaylistCompleteEvent;
import com.jwplayer.pub.api.events.PlaylistEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.SeekEvent;
import com.jwplayer.pub.api.events.SeekedEvent;
import com.jwplayer.pub.api.events.SetupErrorEvent;
import com.jwplayer.pub.api.events.TimeEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.pub.api.media.markers.CueMarker;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.ui.models.VttCue;
import com.jwplayer.pub.ui.viewmodels.ControlbarViewModel;

import com.jwplayer.cast.CastManager;
import com.jwplayer.webview.CaptionsBridge;
import com.jwplayer.webview.EventDispatcher;
import com.jwplayer.seek.ListenerType;
import com.jwplayer.media.seek.events.SeekRangeEvent;
import com.jwplayer.media.seek.events.SeekRangeEvents;
import com.jwplayer.media.seek.models.SeekRange;
import com.jwplayer.thumbnails.ThumbnailManager;
import com.jwplayer.ui.CastingMenuController;
import com.jwplayer.ui.UiComponentsParams;
import com.jwplayer.ui.actions.ActionHandler;
import com.jwplayer.ui.ChaptersControls;
import com.jwplayer.ui.PlaylistToggle;
import com.jwplayer.ui.SettingsMenuControls;
import com.jwplayer.ui.state.ContentType;
import com.jwplayer.ui.state.UiStateHolder;
import player.bridge.ControlsBridge;
import webbridge.JsEventTrigger;
import controller.JsTriggerProvider;
import webbridge.PlayerController;
import cues.CueMarkersListener;
import app.events.AdEventDispatcher;
import app.events.BufferEventDispatcher;
import app.events.CaptionsEventDispatcher;
import app.events.CompleteEventDispatcher;
import app.events.ControlsEventDispatcher;
import app.events.FullscreenEventDispatcher;
import events.MetadataEventDispatcher;
import app.events.MuteVolumeDispatcher;
import app.events.PlayerEventDispatcher;
import app.events.PlaylistEventDispatcher;
import app.events.SeekEventDispatcher;
import player.adapter.JwExoPlayerAdapter;
import app.player.PlaylistEventSource;
import related.RelatedPlaylistController;
import relatedevents.RelatedItemUpdate;
import relatedevents.RelatedPlaylistUpdate;
import scripting.ScriptBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object serves as the listener for player, playlist, seek, caption, buffer, ad, seek-range
 * and related-playlist events, and also as the control bar view model the views call. The listener
 * interfaces are only wired up inside attach.
 */
public final class ControlBarViewModel extends LayerViewModel implements SeekRangeEvents.OnSeekRangeListener, JWPlayer.PlayerInitializationListener, AdvertisingEvents.OnAdBreakEndListener, AdvertisingEvents.OnAdBreakStartListener, VideoPlayerEvents.OnBufferChangeListener, VideoPlayerEvents.OnCaptionsChangedListener, VideoPlayerEvents.OnCaptionsListListener, VideoPlayerEvents.OnErrorListener, VideoPlayerEvents.OnFirstFrameListener, VideoPlayerEvents.OnFullscreenListener, VideoPlayerEvents.OnIdleListener, VideoPlayerEvents.OnMuteListener, VideoPlayerEvents.OnPauseListener, VideoPlayerEvents.OnPlayListener, VideoPlayerEvents.OnPlaybackRateChangedListener, VideoPlayerEvents.OnPlaylistCompleteListener, VideoPlayerEvents.OnPlaylistItemListener, VideoPlayerEvents.OnPlaylistListener, VideoPlayerEvents.OnSeekListener, VideoPlayerEvents.OnSeekedListener, VideoPlayerEvents.OnSetupErrorListener, VideoPlayerEvents.OnTimeListener, ControlbarViewModel, CueMarkersListener, RelatedPlaylistController.RelatedUpdateListener {
    /**
     * Stored by onPlayerInitialized.
     */
    private JWPlayer playerInstance;

    /**
     * Copied from the UI config in attach. Callers read it directly, since it has no getter.
     */
    public boolean chapterMenuDisplayed;
    public boolean menuDisplayed;
    @NonNull
    private final ControlsBridge jsBridge;
    /**
     * Becomes true in onSeek and false in onSeeked, but only while no cast session is connected,
     * so casting leaves the last value in place.
     */
    private o1.u_2<Boolean> isSeeking;
    /**
     * Set by onError and cleared by onPlaylistItem. While it is set, displayClick does nothing and
     * onPlaylistComplete hides the controls instead of showing them.
     */
    private boolean hasError = false;
    /**
     * A one-shot flag. onIdle sets it, and the next onPlay clears it and shows the controls again.
     */
    private boolean wasIdle = false;
    /**
     * Together with playlistSize, this decides whether a next item exists, for next() and the
     * next-item icon. With index 2 and size 3 there is no next item, because 2 < 2 is false.
     */
    private int playlistIndex = 0;
    private int playlistSize = 0;
    /**
     * Track 0 is treated as captions off and any higher index as on. onCaptionsChanged and
     * onCaptionsList update it, and toggleCaptions reads it.
     */
    private int captionTrackIndex = 0;
    /**
     * Set by toggleCaptions when it turns captions on. While this is set and a track above 0 is
     * chosen, a new caption list re-applies that track instead of replacing the list.
     */
    private boolean captionsToggledOn = false;

    private CompleteEventDispatcher completeEventDispatcher;

    private PlaylistEventDispatcher playlistEventDispatcher;

    private MuteVolumeDispatcher muteVolumeDispatcher;

    private FullscreenEventDispatcher fullscreenEventDispatcher;

    private SeekEventDispatcher seekEventDispatcher;

    private CaptionsEventDispatcher captionsEventDispatcher;

    private BufferEventDispatcher bufferEventDispatcher;

    private PlayerEventDispatcher playerEventDispatcher;

    private AdEventDispatcher adEventDispatcher;

    private MetadataEventDispatcher metadataEventDispatcher;

    private PlayerController playerController;

    /**
     * Receives the play, pause, seek and seek-back commands issued from the control bar.
     */
    private final EventDispatcher eventDispatcher;

    /**
     * Cast to ScriptBridge in next() to select a playlist item by index.
     */
    private PlaylistEventSource playlistEventSource;

    private ActionHandler actionHandler;

    private RelatedPlaylistController relatedPlaylistController;

    private PlaylistToggle playlistToggle;

    private SettingsMenuControls settingsMenuControls;

    private PlayerViewModel playerViewModel;

    private Handler handler;



    /**
     * These observable values are what the views read through the getters. Many are seeded in
     * attach, and the rest get their first value from the matching event.
     */
    private o1.u_2<Double> currentPlaybackPosition;
    private o1.u_2<Double> playbackDuration;
    private o1.u_2<Boolean> isMuted;
    private o1.u_2<Boolean> isClosedCaptionsToggleVisible;
    private o1.u_2<Boolean> isClosedCaptionActive;
    private o1.u_2<Boolean> isSettingsAvailable;
    private o1.u_2<Boolean> isLive;
    private o1.u_2<Boolean> isDVR;
    private o1.u_2<ContentType> contentType;
    private o1.u_2<Boolean> isAtLiveEdge;
    private o1.u_2<Boolean> isMultiItemPlaylist;
    private o1.u_2<Boolean> isRelatedShelf;
    private o1.u_2<Boolean> isRelatedModeNone;
    private o1.u_2<Boolean> isPlaylistVisible;
    private o1.u_2<Boolean> isFullScreen;

    /**
     * Derived only by updateNextPlaylistItemIconVisibility, from fullscreen state and playlist
     * position.
     */
    private o1.u_2<Boolean> isNextPlaylistItemIconVisible;

    /**
     * Holds a buffered position in the duration's units, computed in onBufferChange.
     */
    private o1.u_2<Integer> bufferProgressPosition;
    private o1.u_2<List<CueMarker>> cueMarkers;
    /**
     * onPlaylistItem sets it to 101 for each new item and to 103 when the item has a thumbnails
     * track.
     */
    private o1.u_2<Integer> thumbnailPreview;
    /**
     * Holds the bitmap that thumbnailManager returns for the target position of the latest seek.
     */
    private o1.u_2<Bitmap> thumbnailOnSeek;
    private o1.u_2<List<Caption>> closedCaptionList;
    private o1.u_2<Double> playbackRate;
    /**
     * Set from SEEK_RANGE metadata events. Its liveEdge is the target of jumpToLiveEdge and the
     * threshold in the live-edge test.
     */
    private o1.u_2<SeekRange> seekRange;
    /**
     * Turned on by onError and onSetupError, and off only by onPlaylistItem.
     */
    private o1.u_2<Boolean> isErrorMode;

    private ThumbnailManager thumbnailManager;

    private ChaptersControls chaptersControls;

    private ControlsContainerViewModelImpl controlsContainerViewModel;

    private CaptionsBridge captionsBridge;

    /**
     * Creates every observable field before anything else, so the getters return non-null objects
     * even before attach. The constructor only stores collaborators; no listener is registered
     * until attach runs.
     */
    public ControlBarViewModel(@NonNull Handler handler, @NonNull UiStateHolder uiStateHolder, @NonNull ActionHandler actionHandler, @NonNull PlayerController playerController, @NonNull EventDispatcher eventDispatcher, @NonNull PlaylistEventSource playlistEventSource, @NonNull RelatedPlaylistController relatedPlaylistController, @NonNull PlayerEventDispatcher playerEventDispatcher, @NonNull CompleteEventDispatcher completeEventDispatcher, @NonNull PlaylistEventDispatcher playlistEventDispatcher, @NonNull MuteVolumeDispatcher muteVolumeDispatcher, @NonNull FullscreenEventDispatcher fullscreenEventDispatcher, @NonNull SeekEventDispatcher seekEventDispatcher, @NonNull CaptionsEventDispatcher captionsEventDispatcher, @NonNull BufferEventDispatcher bufferEventDispatcher, @NonNull ControlsEventDispatcher controlsEventDispatcher, @NonNull ControlsBridge controlsBridge, @NonNull AdEventDispatcher adEventDispatcher, @NonNull PlaylistToggle playlistToggleViewController, @NonNull SettingsMenuControls settingControls, @NonNull PlayerViewModel playerViewModel, @NonNull CastingMenuController castingMenuController, @NonNull UiComponentsParams uiComponentsParams, @NonNull ThumbnailManager thumbnailManager, @NonNull ControlsContainerViewModelImpl controlsContainerViewModelImpl, @NonNull MetadataEventDispatcher metadataEventDispatcher, ChaptersControls chaptersControls, CaptionsBridge captionsBridge) {
        super(controlsEventDispatcher, uiComponentsParams, uiStateHolder, castingMenuController);
        this.currentPlaybackPosition = new o1.u_2<>();
        this.playbackDuration = new o1.u_2<>();
        this.isMuted = new o1.u_2<>();
        this.isClosedCaptionsToggleVisible = new o1.u_2<>();
        this.isClosedCaptionActive = new o1.u_2<>();
        this.isSettingsAvailable = new o1.u_2<>();
        this.isLive = new o1.u_2<>();
        this.isDVR = new o1.u_2<>();
        this.isRelatedShelf = new o1.u_2<>();
        this.isRelatedModeNone = new o1.u_2<>();
        this.isPlaylistVisible = new o1.u_2<>();
        this.isFullScreen = new o1.u_2<>();

        this.isNextPlaylistItemIconVisible = new o1.u_2<>();
        this.isAtLiveEdge = new o1.u_2<>();
        this.contentType = new o1.u_2<>();
        this.isMultiItemPlaylist = new o1.u_2<>();
        this.bufferProgressPosition = new o1.u_2<>();
        this.cueMarkers = new o1.u_2<>();
        this.thumbnailPreview = new o1.u_2<>();
        this.thumbnailOnSeek = new o1.u_2<>();
        this.closedCaptionList = new o1.u_2<>();
        this.playbackRate = new o1.u_2<>();
        this.seekRange = new o1.u_2<>();
        this.isErrorMode = new o1.u_2<>();
        this.isSeeking = new o1.u_2<>();
        this.completeEventDispatcher = completeEventDispatcher;
        this.playlistEventDispatcher = playlistEventDispatcher;
        this.muteVolumeDispatcher = muteVolumeDispatcher;
        this.fullscreenEventDispatcher = fullscreenEventDispatcher;
        this.seekEventDispatcher = seekEventDispatcher;
        this.captionsEventDispatcher = captionsEventDispatcher;
        this.bufferEventDispatcher = bufferEventDispatcher;
        this.playerEventDispatcher = playerEventDispatcher;
        this.jsBridge = controlsBridge;
        this.adEventDispatcher = adEventDispatcher;
        this.playerController = playerController;
        this.eventDispatcher = eventDispatcher;
        this.playlistEventSource = playlistEventSource;
        this.actionHandler = actionHandler;
        this.relatedPlaylistController = relatedPlaylistController;
        this.playlistToggle = playlistToggleViewController;
        this.settingsMenuControls = settingControls;
        this.playerViewModel = playerViewModel;
        this.handler = handler;
        this.thumbnailManager = thumbnailManager;
        this.controlsContainerViewModel = controlsContainerViewModelImpl;
        this.metadataEventDispatcher = metadataEventDispatcher;
        this.chaptersControls = chaptersControls;
        this.captionsBridge = captionsBridge;
    }

    /**
     * Used as a method reference in observeVisibleTabs, so settings availability comes from the
     * PlayerViewModel's visible-tab value.
     */
    private void setSettingsAvailable(Boolean available) {
        isSettingsAvailable.m(available);
    }

    /**
     * Shows the icon only in fullscreen with a later item in the playlist, and a fullscreen value
     * that was never set counts as false. For example, index 0 of 3 in fullscreen gives 0 < 2, so
     * the icon shows; the same position outside fullscreen hides it.
     */
    private void updateNextPlaylistItemIconVisibility() {
        boolean hasNextItem = this.playlistIndex < this.playlistSize - 1;
        Boolean fullscreen = this.isFullScreen.getValue();
        boolean isFullscreen = fullscreen != null ? fullscreen.booleanValue() : false;
        this.isNextPlaylistItemIconVisible.m(isFullscreen && hasNextItem);
    }

    @Override
    public final void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);
        this.relatedPlaylistController.listeners.add(this);
        this.playerEventDispatcher.addListener(eventtypes.PlayerEvent.SETUP_ERROR, this);
        this.completeEventDispatcher.addListener(eventtypes.PlaybackEventType.FIRST_FRAME, this);
        this.completeEventDispatcher.addListener(eventtypes.PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        this.completeEventDispatcher.addListener(eventtypes.PlaybackEventType.PLAY, this);
        this.completeEventDispatcher.addListener(eventtypes.PlaybackEventType.PAUSE, this);
        this.completeEventDispatcher.addListener(eventtypes.PlaybackEventType.IDLE, this);
        this.completeEventDispatcher.addListener(eventtypes.PlaybackEventType.ERROR, this);
        this.playlistEventDispatcher.addListener(eventtypes.PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEventDispatcher.addListener(eventtypes.PlaylistEventType.PLAYLIST, this);
        this.playlistEventDispatcher.addListener(eventtypes.PlaylistEventType.PLAYLIST_COMPLETE, this);
        this.muteVolumeDispatcher.addListener(eventtypes.MuteEventType.MUTE, this);
        this.fullscreenEventDispatcher.addListener(eventtypes.FullscreenEventType.FULLSCREEN, this);
        this.seekEventDispatcher.addListener(eventtypes.SeekEventType.SEEKED, this);
        this.seekEventDispatcher.addListener(eventtypes.SeekEventType.SEEK, this);
        this.seekEventDispatcher.addListener(eventtypes.SeekEventType.TIME, this);
        this.captionsEventDispatcher.addListener(eventtypes.CaptionsEvent.CAPTIONS_LIST, this);
        this.captionsEventDispatcher.addListener(eventtypes.CaptionsEvent.CAPTIONS_CHANGED, this);
        this.bufferEventDispatcher.addListener(eventtypes.BufferEventType.BUFFER_CHANGE, this);
        this.adEventDispatcher.addListener(eventtypes.AdEventType.AD_BREAK_START, this);
        this.adEventDispatcher.addListener(eventtypes.AdEventType.AD_BREAK_END, this);
        this.metadataEventDispatcher.addListener(ListenerType.SEEK_RANGE, this);
        List<PlaylistItem> playlist = playerConfig.getPlaylist();
        playbackDuration.m(0.0d);
        currentPlaybackPosition.m(0.0d);
        isMuted.m(playerConfig.getMute());
        isClosedCaptionsToggleVisible.m(Boolean.FALSE);
        isClosedCaptionActive.m(Boolean.FALSE);
        isSettingsAvailable.m(Boolean.FALSE);
        isFullScreen.m(Boolean.FALSE);
        isLive.m(Boolean.FALSE);
        isDVR.m(Boolean.FALSE);
        isMultiItemPlaylist.m(playlist != null && playlist.size() > 1);
        isRelatedShelf.m(Boolean.FALSE);
        isRelatedModeNone.m(Boolean.FALSE);
        this.chapterMenuDisplayed = playerConfig.getUiConfig().isChapterMenuDisplayed();
        this.menuDisplayed = playerConfig.getUiConfig().isMenuDisplayed();
        isPlaylistVisible.m(playerConfig.getUiConfig().isPlaylistDisplayed());
        isNextPlaylistItemIconVisible.m(Boolean.FALSE);
        Handler handler = this.handler;
        final PlayerViewModel playerViewModel = this.playerViewModel;
        // Runs later on the handler's queue, so isSettingsAvailable keeps the false set above
        // until the posted observer supplies a value.
        handler.post(() -> observeVisibleTabs(playerViewModel));
        contentType.m(ContentType.UNKNOWN);
        // Adds this object to the playlist store's listeners so it receives cue markers. detach
        // removes it again.
        this.playerController.playlistStore.listeners.add(this);
        closedCaptionList.m(null);
        playbackRate.m(null);
        this.captionTrackIndex = 0;
    }

    @Override
    public final void detach() {
        super.detach();
        this.playerEventDispatcher.removeListener(eventtypes.PlayerEvent.SETUP_ERROR, this);
        this.completeEventDispatcher.removeListener(eventtypes.PlaybackEventType.FIRST_FRAME, this);
        this.completeEventDispatcher.removeListener(eventtypes.PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        this.completeEventDispatcher.removeListener(eventtypes.PlaybackEventType.PLAY, this);
        this.completeEventDispatcher.removeListener(eventtypes.PlaybackEventType.PAUSE, this);
        this.completeEventDispatcher.removeListener(eventtypes.PlaybackEventType.ERROR, this);
        this.completeEventDispatcher.removeListener(eventtypes.PlaybackEventType.IDLE, this);
        this.playlistEventDispatcher.removeListener(eventtypes.PlaylistEventType.PLAYLIST, this);
        this.playlistEventDispatcher.removeListener(eventtypes.PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEventDispatcher.removeListener(eventtypes.PlaylistEventType.PLAYLIST_COMPLETE, this);
        this.muteVolumeDispatcher.removeListener(eventtypes.MuteEventType.MUTE, this);
        this.fullscreenEventDispatcher.removeListener(eventtypes.FullscreenEventType.FULLSCREEN, this);
        this.seekEventDispatcher.removeListener(eventtypes.SeekEventType.SEEK, this);
        this.seekEventDispatcher.removeListener(eventtypes.SeekEventType.SEEKED, this);
        this.seekEventDispatcher.removeListener(eventtypes.SeekEventType.TIME, this);
        this.captionsEventDispatcher.removeListener(eventtypes.CaptionsEvent.CAPTIONS_LIST, this);
        this.captionsEventDispatcher.removeListener(eventtypes.CaptionsEvent.CAPTIONS_CHANGED, this);
        this.bufferEventDispatcher.removeListener(eventtypes.BufferEventType.BUFFER_CHANGE, this);
        this.adEventDispatcher.removeListener(eventtypes.AdEventType.AD_BREAK_START, this);
        this.adEventDispatcher.removeListener(eventtypes.AdEventType.AD_BREAK_END, this);
        this.metadataEventDispatcher.removeListener(ListenerType.SEEK_RANGE, this);
        this.playerController.playlistStore.listeners.remove(this);
        this.relatedPlaylistController.listeners.remove(this);
    }

    @Override
    public final void destroy() {
        super.destroy();
        this.completeEventDispatcher = null;
        this.playlistEventDispatcher = null;
        this.muteVolumeDispatcher = null;
        this.seekEventDispatcher = null;
        this.captionsEventDispatcher = null;
        this.bufferEventDispatcher = null;
        this.playerEventDispatcher = null;
        this.adEventDispatcher = null;
        this.metadataEventDispatcher = null;
        this.playerController = null;
        this.captionsBridge = null;
        this.playlistEventSource = null;
        this.relatedPlaylistController = null;
        this.actionHandler = null;
    }

    @Override
    public final void dispatchControlBarVisibilityEvent(boolean z) {
        ControlsBridge controlsBridge = this.jsBridge;
        JSONObject object = new JSONObject();
        try {
            object.put("visible", z);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String trigger = String.format("trigger('%s', %s);", "controlbarVisibility", object.toString());
        controlsBridge.webScripts.runScript(String.format("playerInstance.%s", trigger), true, true);
    }

    @Override
    public final void displayClick() {
        if (!this.hasError) {
            CastingMenuController castingMenuController = this.uiController;
            if (!castingMenuController.isMenuOpen && !castingMenuController.isDialogOpen && !castingMenuController.isCastingActive) {
                boolean z = false;
                if (this.getUiState().getValue() == UiState.LOADING || !this.isUiLayerVisible().getValue().booleanValue()) {
                    z = true;
                }
                setUiLayerVisibility(z);
                if (z) {
                    resumeAutoHide();
                }
            }
        }
    }

    @Override
    public final LiveData<Integer> getBufferProgressPosition() {
        return this.bufferProgressPosition;
    }

    @Override
    public final LiveData<List<VttCue>> getChapterList() {
        return this.chaptersControls.getChapterList();
    }

    @Override
    public final LiveData<List<Caption>> getClosedCaptionList() {
        return this.closedCaptionList;
    }

    @Override
    public final LiveData<ContentType> getContentType() {
        return this.contentType;
    }

    @Override
    public final LiveData<List<CueMarker>> getCueMarkers() {
        return this.cueMarkers;
    }

    @Override
    public final LiveData<String> getCurrentChapterTitle() {
        return this.chaptersControls.getChapterTitle();
    }

    @Override
    public final LiveData<Double> getCurrentPlaybackPosition() {
        return this.currentPlaybackPosition;
    }

    @Override
    public final LiveData<Double> getPlaybackDuration() {
        return this.playbackDuration;
    }

    @Override
    public final LiveData<Double> getPlaybackRate() {
        return this.playbackRate;
    }

    @Override
    public final LiveData<SeekRange> getSeekRange() {
        return this.seekRange;
    }

    @Override
    public final LiveData<UiState> getUiState() {
        return super.getUiState();
    }

    /**
     * Returns the concrete field type rather than LiveData, unlike most other getters.
     */
    @Override
    public final o1.u_2<Boolean> isAtLiveEdge() {
        return this.isAtLiveEdge;
    }

    @Override
    public final LiveData<Boolean> isChapterTitleVisible() {
        return this.chaptersControls.isChapterTitleVisible();
    }

    @Override
    public final LiveData<Boolean> isClosedCaptionActive() {
        return this.isClosedCaptionActive;
    }

    @Override
    public final LiveData<Boolean> isClosedCaptionsToggleVisible() {
        return this.isClosedCaptionsToggleVisible;
    }

    @Override
    public final LiveData<Boolean> isDVR() {
        return this.isDVR;
    }

    @Override
    public final o1.u_2<Boolean> isErrorMode() {
        return this.isErrorMode;
    }

    @Override
    public final LiveData<Boolean> isFullScreen() {
        return this.isFullScreen;
    }

    @Override
    public final LiveData<Boolean> isLive() {
        return this.isLive;
    }

    @Override
    public final LiveData<Boolean> isMultiItemPlaylist() {
        return this.isMultiItemPlaylist;
    }

    @Override
    public final LiveData<Boolean> isMuted() {
        return this.isMuted;
    }

    @Override
    public final LiveData<Boolean> isNextPlaylistItemIconVisible() {
        return this.isNextPlaylistItemIconVisible;
    }

    @Override
    public final LiveData<Boolean> isPlaylistVisible() {
        return this.isPlaylistVisible;
    }

    @Override
    public final LiveData<Boolean> isRelatedModeNone() {
        return this.isRelatedModeNone;
    }

    @Override
    public final LiveData<Boolean> isRelatedShelf() {
        return this.isRelatedShelf;
    }

    @Override
    public final LiveData<Boolean> isSeeking() {
        return this.isSeeking;
    }

    @Override
    public final LiveData<Boolean> isSettingsAvailable() {
        return this.isSettingsAvailable;
    }

    @Override
    public final void jumpToLiveEdge() {
        Boolean booleanValue = this.isDVR.getValue();
        if (booleanValue != null && booleanValue) {
            this.eventDispatcher.seek((double) this.seekRange.getValue().liveEdge);
        }
    }

    @Override
    public final void next() {
        int i = this.playlistIndex;
        if (i < this.playlistSize - 1) {
            ((ScriptBridge) this.playlistEventSource).playlistItem(i + 1);
        }
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent) {
        setUiLayerVisibility(Boolean.FALSE);
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent adBreakStartEvent) {
        setUiLayerVisibility(Boolean.FALSE);
    }

    @Override
    public final void onBufferChange(BufferChangeEvent bufferChangeEvent) {
        if (bufferChangeEvent.getDuration() != -1.0d) {
            int bufferedPosition = Double.valueOf((bufferChangeEvent.getDuration() * ((double) bufferChangeEvent.getBufferPercent())) / 100.0d).intValue();
            this.bufferProgressPosition.m(Math.abs(bufferedPosition));
        }
    }

    @Override
    public final void onCaptionsChanged(CaptionsChangedEvent captionsChangedEvent) {
        int currentTrack = captionsChangedEvent.getCurrentTrack();
        this.captionTrackIndex = currentTrack;
        this.isClosedCaptionActive.m(Boolean.valueOf(currentTrack > 0));
    }

    @Override
    public final void onCaptionsList(CaptionsListEvent captionsListEvent) {
        if (this.captionTrackIndex > 0 && this.captionsToggledOn) {
            this.captionsBridge.setCaptionsTrack(this.captionTrackIndex);
        } else {
            List<Caption> captions = captionsListEvent.getCaptions();
            this.closedCaptionList.m(captions);
            this.captionTrackIndex = captionsListEvent.getCurrentCaptionIndex();
            if (captions.size() >= 2) {
                this.isClosedCaptionsToggleVisible.m(Boolean.TRUE);
                this.isClosedCaptionActive.m(Boolean.valueOf(this.captionTrackIndex > 0));
                return;
            }
            this.isClosedCaptionsToggleVisible.m(Boolean.FALSE);
        }
    }

    @Override
    public final void onError(ErrorEvent errorEvent) {
        this.hasError = true;
        setUiLayerVisibility(Boolean.TRUE);
        this.uiController.setControlsPinned(true);
        this.isErrorMode.m(Boolean.TRUE);
    }

    @Override
    public final void onFirstFrame(FirstFrameEvent firstFrameEvent) {
        this.playerController.webScripts.runScript("WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));", true, true);
        setUiLayerVisibility(Boolean.TRUE);
    }

    @Override
    public final void onFullscreen(FullscreenEvent fullscreenEvent) {
        boolean fullscreen = fullscreenEvent.getFullscreen();
        this.isFullScreen.m(fullscreen);
        updateNextPlaylistItemIconVisibility();
        setUiLayerVisibility(getUiState().getValue() != UiState.IDLE);
        resumeAutoHide();
    }

    @Override
    public final void onIdle(IdleEvent idleEvent) {
        this.wasIdle = true;
        setUiLayerVisibility(this.uiController.isCastingActive);
    }

    @Override
    public final void onMute(MuteEvent muteEvent) {
        this.isMuted.m(muteEvent.getMute());
    }

    @Override
    public final void onPause(PauseEvent pauseEvent) {
        if (!this.suppressed) {
            setUiLayerVisibility(Boolean.TRUE);
            updateNextPlaylistItemIconVisibility();
        }
    }

    @Override
    public final void onPlay(PlayEvent playEvent) {
        this.uiController.setControlsPinned(((JwExoPlayerAdapter) this.playerController.moduleRegistry.get()).shouldPinControls());
        updateNextPlaylistItemIconVisibility();
        if (this.wasIdle) {
            this.wasIdle = false;
            setUiLayerVisibility(Boolean.TRUE);
        }
    }

    @Override
    public final void onPlaybackRateChanged(PlaybackRateChangedEvent playbackRateChangedEvent) {
        this.playbackRate.m(playbackRateChangedEvent.getPlaybackRate());
    }

    @Override
    public final void onPlayerInitialized(JWPlayer jWPlayer) {
        this.playerInstance = jWPlayer;
    }

    @Override
    public final void onPlaylist(PlaylistEvent playlistEvent) {
        this.playlistSize = playlistEvent.getPlaylist().size();
        if (playlistEvent.getPlaylist().size() > 1) {
            this.isMultiItemPlaylist.m(Boolean.TRUE);
        } else {
            this.isMultiItemPlaylist.m(Boolean.FALSE);
        }
    }

    @Override
    public final void onPlaylistComplete(PlaylistCompleteEvent playlistCompleteEvent) {
        setUiLayerVisibility(!this.hasError);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        this.cueMarkers.m(new ArrayList<>());
        this.playlistIndex = playlistItemEvent.getIndex();
        this.thumbnailPreview.m(101);
        List<Caption> tracks = playlistItemEvent.getPlaylistItem().getTracks();
        if (tracks != null) {
            for (Caption caption : tracks) {
                if (caption.getKind().equals(CaptionType.THUMBNAILS)) {
                    this.thumbnailPreview.m(103);
                }
            }
        }
        this.isSettingsAvailable.m(Boolean.FALSE);
        this.playbackDuration.m(0.0d);
        this.currentPlaybackPosition.m(0.0d);
        this.hasError = false;
        this.isErrorMode.m(Boolean.FALSE);
        this.playbackRate.m(null);
        setUiLayerVisibility(Boolean.FALSE);
        updateThumbnailTrackState(playlistItemEvent.getPlaylistItem().getTracks());
    }

    @Override
    public final void onSeek(SeekEvent seekEvent) {
        this.thumbnailOnSeek.m(this.thumbnailManager.getThumbnail(seekEvent.getPosition()));
        CastManager castManager = this.playerController.castManager;
        boolean isCasting = false;
        if (castManager != null && castManager.isConnected()) {
            isCasting = true;
        }
        if (!isCasting) {
            this.isSeeking.m(Boolean.TRUE);
        }
    }

    @Override
    public final void onSeeked(SeekedEvent seekedEvent) {
        Double d = this.playbackDuration.getValue();
        if (d == null) {
            d = Double.valueOf(0.0d);
        }
        updatePlaybackPosition(seekedEvent.getPosition(), d.doubleValue());
        CastManager castManager = this.playerController.castManager;
        boolean isCasting = false;
        if (castManager != null && castManager.isConnected()) {
            isCasting = true;
        }
        if (!isCasting) {
            this.isSeeking.m(Boolean.FALSE);
        }
    }

    @Override
    public final void onSettingsClicked() {
        if (this.settingsMenuControls.isMenuVisible()) {
            if (this.settingsMenuControls.isMenuVisible()) {
                this.settingsMenuControls.setMenuVisible(false);
                return;
            }
            return;
        }
        this.settingsMenuControls.setMenuVisible(true);
    }

    @Override
    public final void onSetupError(SetupErrorEvent setupErrorEvent) {
        setUiLayerVisibility(Boolean.TRUE);
        this.uiController.setControlsPinned(true);
        this.isErrorMode.m(Boolean.TRUE);
    }

    @Override
    public final void onTime(TimeEvent timeEvent) {
        updatePlaybackPosition(timeEvent.getPosition(), timeEvent.getDuration());
    }

    @Override
    public final void openCaptionsMenu() {
        this.settingsMenuControls.showCaptionsSubmenu();
    }

    @Override
    public final void openPlaybackRatesMenu() {
        this.settingsMenuControls.showPlaybackRatesSubmenu();
    }

    @Override
    public final void openPlaylistView() {
        this.playlistToggle.togglePlaylistVisibility();
        pauseAutoHide();
        if (this.settingsMenuControls.isMenuVisible()) {
            this.settingsMenuControls.setMenuVisible(false);
        }
    }

    @Override
    public final void pause() {
        if (this.settingsMenuControls.isMenuVisible()) {
            this.settingsMenuControls.setMenuVisible(false);
        }
        this.eventDispatcher.pause();
    }

    @Override
    public final void pauseControlsAutoHide() {
        pauseAutoHide();
    }

    @Override
    public final void play() {
        if (this.settingsMenuControls.isMenuVisible()) {
            this.settingsMenuControls.setMenuVisible(false);
        }
        this.eventDispatcher.play();
        resumeAutoHide();
    }

    @Override
    public final void resumeControlsAutoHide() {
        resumeAutoHide();
    }

    @Override
    public final void seek(double d) {
        this.eventDispatcher.seek(d);
    }

    @Override
    public final void seekBack10Seconds() {
        if (this.currentPlaybackPosition != null) {
            pauseAutoHide();
            if (this.settingsMenuControls.isMenuVisible()) {
                this.settingsMenuControls.setMenuVisible(false);
            }
            this.eventDispatcher.seekBack10Seconds();
        }
    }

    @Override
    public final void setControlBarVisibility(Boolean bool) {
        setUiLayerVisibility(bool);
    }

    @Override
    public final void setFullscreen(boolean z) {
        PlayerController playerController = this.playerController;
        playerController.sessionStore.setFullscreen(z);
        ((JsEventTrigger) ((JsTriggerProvider) playerController.jsTriggerProvider).jsTrigger).trigger("fullscreen", z);
    }

    @Override
    public final void setUiLayerVisibility(Boolean bool) {
        boolean isInitialized = this.controlsContainerViewModel.getIsInitialized();
        super.setUiLayerVisibility(bool && isInitialized && !this.actionHandler.isBlockingControls());
    }

    @Override
    public final void showChapterMenu() {
        this.chaptersControls.showChapterMenu();
    }

    @Override
    public final LiveData<Bitmap> thumbnailOnSeek() {
        return this.thumbnailOnSeek;
    }

    @Override
    public final LiveData<Integer> thumbnailPreview() {
        return this.thumbnailPreview;
    }

    @Override
    public final void toggleCaptions() {
        int i = this.captionTrackIndex;
        this.captionsToggledOn = i == 0;
        this.captionsBridge.setCaptionsTrack(i != 0 ? 0 : 1);
    }

    /**
     * Sets the thumbnail code to 103 when any track's kind is THUMBNAILS, and leaves it unchanged
     * otherwise.
     */
    private void updateThumbnailTrackState(List<Caption> list) {
        // Playlist items without tracks have nothing to scan
        if (list == null) {
            return;
        }
        for (Caption caption : list) {
            if (caption.getKind() == CaptionType.THUMBNAILS) {
                this.thumbnailPreview.m(103);
            }
        }
    }

    @Override
    public final void setCueMarkers(List<CueMarker> list) {
        this.cueMarkers.m(list);
    }

    private void observeVisibleTabs(PlayerViewModel playerViewModel) {
        // Passes setSettingsAvailable as the callback for the PlayerViewModel's
        // at-least-one-visible-tab value. It is called only from the handler post in attach.
        playerViewModel.getHasAtLeastOneVisibleTab().g(this::setSettingsAvailable);
    }

    private void updatePlaybackPosition(double d, double d2) {
        // The raw duration, including -1 or a negative DVR value, is stored as the duration. A
        // negative position is shifted by the duration's magnitude: with a duration of -120 and a
        // position of -30, the stored position is 90. The live-edge flag is always true for live.
        // Otherwise the position is compared with seekRange's liveEdge, or with 30 when no range
        // has arrived, so a VOD position of 45 without a range counts as at the live edge.
        ContentType type = ContentType.VOD;
        // A duration of -1 marks a live stream, lower values a DVR window
        if (d2 == -1.0d) {
            this.isLive.m(Boolean.TRUE);
            this.isDVR.m(Boolean.FALSE);
            this.contentType.m(ContentType.LIVE);
        } else if (d2 < -1.0d) {
            this.isDVR.m(Boolean.TRUE);
            this.isLive.m(Boolean.FALSE);
            this.contentType.m(ContentType.DVR);
        } else {
            this.contentType.m(type);
            this.isLive.m(Boolean.FALSE);
            this.isDVR.m(Boolean.FALSE);
        }
        this.playbackDuration.m(d2);
        // The default threshold of 30 applies only until a seek range is known.
        Object objValueOf = 30L;
        SeekRange range = this.seekRange.getValue();
        if (range != null) {
            objValueOf = Long.valueOf(range.liveEdge);
        }
        if (d < 0.0d) {
            d += Math.abs(d2);
        }
        this.currentPlaybackPosition.m(d);
        this.isAtLiveEdge.m(Boolean.valueOf(d2 == -1.0d || d >= ((double) ((Long) objValueOf).longValue())));
    }

    @Override
    public final void setControlsVisible(boolean z) {
        super.setControlsVisible(z);
        UiState uiState = getUiState().getValue();
        if (uiState == UiState.LOADING || uiState == UiState.PLAYING || uiState == UiState.PAUSED) {
            setUiLayerVisibility(Boolean.valueOf(!z));
        }
    }

    @Override
    public final void setSeekRange(SeekRangeEvent seekRangeEvent) {
        this.seekRange.m(seekRangeEvent.seekRange);
    }

    @Override
    public final void onItemChanged(RelatedItemUpdate relatedItemUpdate) {
        if (relatedItemUpdate.item != null) {
            this.isMultiItemPlaylist.m(Boolean.TRUE);
        }
    }

    @Override
    public final void onPlaylistChanged(RelatedPlaylistUpdate relatedPlaylistUpdate) {
        if (relatedPlaylistUpdate.playlist != null) {
            this.isMultiItemPlaylist.m(Boolean.TRUE);
        }
    }
}
