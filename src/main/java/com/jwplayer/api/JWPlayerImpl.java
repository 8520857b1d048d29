/*
 * Implements the public player interface as a facade over injected collaborators. Listener calls
 * are routed by event type to per-category dispatchers, or to listener collections held by
 * metadata components. Commands go either to bridge objects or as JavaScript snippets run through
 * script runners on the web player page. Most getters read fields of the shared PlayerModel
 * directly. The constructor stores every collaborator, posts observer attachment and page loading
 * to the handler, and notifies the ad-break listener synchronously. Picture-in-picture methods
 * cast the PipHost to PipController and read or write its fields directly.
 */
package com.jwplayer.api;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.Rational;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import ads.AdBreakController;
import ads.AdBreakListener;

import callback.PipCallback;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.gms.cast.framework.CastSession;
import com.jwplayer.cast.CastController;
import com.jwplayer.cast.CastSessionHelper;
import com.jwplayer.ui.ControlbarVisibilityController;
import com.jwplayer.ui.UiController;
import com.jwplayer.ui.UiManager;
import com.jwplayer.ui.casting.BaseViewModel;
import com.jwplayer.ui.viewmodels.SubtitlesViewModel;
import com.jwplayer.webview.AdClickthroughController;
import com.jwplayer.webview.AdsBridge;
import com.jwplayer.webview.AudioTrackBridge;
import com.jwplayer.webview.CaptionsBridge;
import com.jwplayer.webview.MuteController;
import com.jwplayer.webview.PlaybackBridge;
import com.jwplayer.webview.PlayerPageLoader;
import com.jwplayer.webview.QualityBridge;
import com.jwplayer.pub.api.ExoPlayerSettings;
import com.jwplayer.pub.api.FriendlyAdObstructions;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.EventType;
import com.jwplayer.pub.api.events.VisualQualityEvent;
import com.jwplayer.pub.api.events.listeners.ExternalLinkHandler;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.fullscreen.FullscreenHandler;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;
import com.jwplayer.pub.api.media.audio.AudioTrack;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.playlists.ExternalMetadata;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.api.ui.viewmodels.IBaseViewModel;
import com.jwplayer.pub.view.JWPlayerView;

import app.entitlement.FeatureType;

import app.events.AdEventDispatcher;
import app.events.AudioEventDispatcher;
import app.events.BufferEventDispatcher;
import app.events.CaptionsEventDispatcher;
import app.events.CastEventDispatcher;
import app.events.ControlsEventDispatcher;
import app.events.FullscreenEventDispatcher;
import app.events.MetadataEventDispatcher;
import app.events.MuteVolumeDispatcher;
import app.events.PipEventDispatcher;
import events.PlaybackEventDispatcher;
import app.events.PlayerEventDispatcher;
import app.events.PlaylistEventDispatcher;
import app.events.QualityEventDispatcher;
import events.RelatedEventDispatcher;
import app.events.SeekEventDispatcher;
import app.events.SharingEventDispatcher;
import app.events.ViewableEventDispatcher;

import eventtypes.AdEvent;
import eventtypes.AudioEvent;
import eventtypes.BufferEvent;
import eventtypes.CaptionsEvent;
import eventtypes.CastEvent;
import eventtypes.ControlsEvent;
import eventtypes.FullscreenEvent;
import eventtypes.MetaEventType;
import eventtypes.PipEvent;
import eventtypes.PlaybackEvent;
import eventtypes.PlayerEvent;
import eventtypes.PlaylistEvent;
import eventtypes.QualityEvent;
import eventtypes.RelatedEvent;
import eventtypes.SeekEvent;
import eventtypes.SharingEvent;
import eventtypes.ViewabilityEvent;
import eventtypes.VolumeEvent;

import fullscreen.FullscreenState;

import media.PlayerInstance;

import metadata.AnalyticsListenerController;
import metadata.EventMessageRegistry;
import metadata.MetadataCueParser;

import app.pictureinpicture.PipController;
import app.pictureinpicture.PipHost;

import playback.Constants;
import playback.ExternalMetadataScheduler;

import player.FullscreenHandlerBridge;
import player.MediaPlayerApi;
import app.player.MediaPlayerController;
import app.player.PlayerEventSource;
import app.player.PlaylistEventSource;

import playlist.PlaylistController;

import related.RelatedOverlayController;

import reporting.ErrorReporter;

import webbridge.JsBridge;
import webbridge.JsBridgeCommands;
import webbridge.JsEventTrigger;
import webbridge.PlayerController;
import webbridge.PlayerModel;
import webbridge.PlaylistItemCallbackController;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;

/**
 * Final, and every constructor argument except the lifecycle is kept in a field. Almost every
 * public method is a one- to few-line delegation, so changing behaviour usually means changing the
 * collaborator rather than this class.
 */
public final class JWPlayerImpl implements JWPlayer {

    /**
     * Assigned only inside the task posted to the handler by the constructor, so it stays null
     * until that task has run on the handler's thread; no other member of this class reads it.
     */
    private PrivateLifecycleObserverPi lifecycleObserver;

    /**
     * Public and assigned once in the constructor; other code may reach it through the instance,
     * so replacing it after construction is visible outside this class.
     */
    public FullscreenHandlerBridge fullscreenHandlerBridge;
    public ViewableEventDispatcher castUiState;
    public ViewableEventDispatcher viewableDispatcher;

    /**
     * Declared as the PipHost interface, but every picture-in-picture method below casts it to
     * PipController. Any other PipHost implementation injected here makes the first such call
     * throw ClassCastException.
     */
    public PipHost pipController;

    /**
     * A copy-on-write set lets notifyListenersReady iterate while another thread adds or removes
     * listeners without ConcurrentModificationException. Being a set, a second add of the same
     * listener is ignored, so a listener is notified at most once per notify pass.
     */
    public CopyOnWriteArraySet<AdBreakListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Typed as the PlayerEventSource interface, yet openRelatedOverlay and closeRelatedOverlay
     * cast it to RelatedOverlayController, so the injected object must be that class.
     */
    private PlayerEventSource relatedOverlayController;
    /**
     * Typed as PlaylistEventSource, but next and playlistItem cast it to PlaylistController, so
     * the injected object must be that class.
     */
    private PlaylistEventSource playlistController;
    /**
     * The final bridges below are assigned once in the constructor and never replaced, so each
     * command method always reaches the same bridge instance for the life of the player.
     */
    private final QualityBridge quality;
    private final AudioTrackBridge audioTrackController;
    private final CaptionsBridge captionsController;
    private final MuteController muteController;
    private final AdClickthroughController adClickthroughHandler;
    private final PlayerPageLoader eventSetup;
    /**
     * Used to defer work: the lifecycle observer, the page load and picture-in-picture activity
     * registration and deregistration all run as posted tasks on this handler's thread, in the
     * order they were posted.
     */
    private final Handler handler;
    private final AdsBridge adBridge;
    private final PlaybackBridge playbackController;

    private AdBreakController adBreakListener;
    private ErrorReporter analyticsController;
    private MetadataCueParser inPlaylistMetadataController;
    private PlaylistItemCallbackController playlistItemCallbackController;
    /**
     * Public and read by setAnalyticsListener, which swaps the listener between the previously
     * tracked player instance and the current one.
     */
    public AnalyticsListenerController analyticsListenerController;
    private ExternalMetadataScheduler externalMetadataController;
    private EventMessageRegistry eventMessageController;
    private FriendlyAdObstructions friendlyAdObstructions;
    private UiManager uiGroupController;
    private ControlbarVisibilityController forceControlsController;
    public UiController uiController;
    private FullscreenState fullscreenState;
    /**
     * Source of nearly every getter below. Those getters return its fields as they are, so list
     * getters hand back the same list objects the model holds rather than copies made here.
     */
    private PlayerModel playerModel;
    private PlayerController playerController;
    private ExoPlayerSettings exoPlayerSettings;
    private WebView webView;
    private JWPlayerView playerView;

    // Event dispatchers
    private AdEventDispatcher adEventDispatcher;
    /**
     * Each dispatcher owns one category of events and is keyed by its own enum; addListener and
     * removeListener translate the public EventType into the matching dispatcher and constant.
     */
    private AudioEventDispatcher audioTrackEventDispatcher;
    private BufferEventDispatcher bufferEventDispatcher;
    private CaptionsEventDispatcher captionsEventDispatcher;
    private CastEventDispatcher castEventDispatcher;
    private PlaybackEventDispatcher playbackEventDispatcher;
    private ControlsEventDispatcher controlsEventDispatcher;
    private FullscreenEventDispatcher fullscreenEventDispatcher;
    private MetadataEventDispatcher metadataEventDispatcher;
    private MuteVolumeDispatcher volumeEventDispatcher;
    private PipEventDispatcher pipEventDispatcher;
    private PlayerEventDispatcher lifecycleEventDispatcher;
    private PlaylistEventDispatcher playlistEventDispatcher;
    private QualityEventDispatcher qualityEventDispatcher;
    private SeekEventDispatcher seekEventDispatcher;
    private RelatedEventDispatcher relatedEventDispatcher;
    private SharingEventDispatcher sharingEventDispatcher;

    /**
     * Takes every collaborator ready-made and only stores it; nothing is constructed here except
     * the lifecycle observer, and that happens later on the handler. The lifecycle argument is not
     * kept in a field but captured by the posted task.
     */
    public JWPlayerImpl(
            androidx.lifecycle.h_2 lifecycle,
            Handler handler,
            JWPlayerView playerView,
            WebView webView,
            PlayerController playerController,
            PlayerPageLoader eventSetup,
            PlayerModel playerModel,
            FullscreenState fullscreenState,
            ExternalMetadataScheduler externalMetadataController,
            MetadataCueParser inPlaylistMetadataController,
            PlaylistItemCallbackController playlistItemCallbackController,
            EventMessageRegistry eventMessageController,
            ExoPlayerSettings exoPlayerSettings,
            FriendlyAdObstructions friendlyAdObstructions,
            AdBreakController adBreakListener,
            FullscreenHandlerBridge fullscreenHandlerBridge,
            ErrorReporter analyticsController,
            ViewableEventDispatcher castUiState,
            PlaybackEventDispatcher playbackEventDispatcher,
            AdEventDispatcher adEventDispatcher,
            AudioEventDispatcher audioTrackEventDispatcher,
            BufferEventDispatcher bufferEventDispatcher,
            CaptionsEventDispatcher captionsEventDispatcher,
            ControlsEventDispatcher controlsEventDispatcher,
            MetadataEventDispatcher metadataEventDispatcher,
            PlaylistEventDispatcher playlistEventDispatcher,
            QualityEventDispatcher qualityEventDispatcher,
            RelatedEventDispatcher relatedEventDispatcher,
            SharingEventDispatcher sharingEventDispatcher,
            PipEventDispatcher pipEventDispatcher,
            SeekEventDispatcher seekEventDispatcher,
            ViewableEventDispatcher viewableDispatcher,
            MuteVolumeDispatcher volumeEventDispatcher,
            PlayerEventDispatcher lifecycleEventDispatcher,
            FullscreenEventDispatcher fullscreenEventDispatcher,
            CastEventDispatcher castEventDispatcher,
            UiManager uiGroupController,
            ControlbarVisibilityController forceControlsController,
            UiController uiController,
            PipHost pipController,
            AnalyticsListenerController analyticsListenerController,
            PlaylistEventSource playlistController,
            AdsBridge adBridge,
            AdClickthroughController adClickthroughHandler,
            QualityBridge quality,
            AudioTrackBridge audioTrackController,
            CaptionsBridge captionsController,
            PlayerEventSource relatedOverlayController,
            MuteController muteController,
            PlaybackBridge playbackController
    ) {
        // All fields are assigned before any task is posted or listener notified, so the observer
        // created with this instance and the ad-break listener see a fully wired object.
        this.handler = handler;
        this.playerView = playerView;
        this.webView = webView;
        this.playerController = playerController;
        this.eventSetup = eventSetup;
        this.playerModel = playerModel;
        this.fullscreenState = fullscreenState;
        this.externalMetadataController = externalMetadataController;
        this.playlistController = playlistController;
        this.adBridge = adBridge;
        this.adClickthroughHandler = adClickthroughHandler;
        this.relatedOverlayController = relatedOverlayController;
        this.muteController = muteController;
        this.inPlaylistMetadataController = inPlaylistMetadataController;
        this.playlistItemCallbackController = playlistItemCallbackController;
        this.eventMessageController = eventMessageController;
        this.exoPlayerSettings = exoPlayerSettings;
        this.friendlyAdObstructions = friendlyAdObstructions;
        this.adBreakListener = adBreakListener;
        this.fullscreenHandlerBridge = fullscreenHandlerBridge;
        this.analyticsController = analyticsController;
        this.castUiState = castUiState;
        this.playbackEventDispatcher = playbackEventDispatcher;
        this.adEventDispatcher = adEventDispatcher;
        this.audioTrackEventDispatcher = audioTrackEventDispatcher;
        this.bufferEventDispatcher = bufferEventDispatcher;
        this.captionsEventDispatcher = captionsEventDispatcher;
        this.controlsEventDispatcher = controlsEventDispatcher;
        this.metadataEventDispatcher = metadataEventDispatcher;
        this.playlistEventDispatcher = playlistEventDispatcher;
        this.qualityEventDispatcher = qualityEventDispatcher;
        this.relatedEventDispatcher = relatedEventDispatcher;
        this.sharingEventDispatcher = sharingEventDispatcher;
        this.pipEventDispatcher = pipEventDispatcher;
        this.seekEventDispatcher = seekEventDispatcher;
        this.viewableDispatcher = viewableDispatcher;
        this.volumeEventDispatcher = volumeEventDispatcher;
        this.lifecycleEventDispatcher = lifecycleEventDispatcher;
        this.fullscreenEventDispatcher = fullscreenEventDispatcher;
        this.castEventDispatcher = castEventDispatcher;
        this.uiGroupController = uiGroupController;
        this.forceControlsController = forceControlsController;
        this.uiController = uiController;
        this.pipController = pipController;
        this.analyticsListenerController = analyticsListenerController;
        this.quality = quality;
        this.audioTrackController = audioTrackController;
        this.captionsController = captionsController;
        this.playbackController = playbackController;

        // Posting instead of calling directly means the observer is created on the handler's
        // thread after the constructor returns. Because handler tasks run in posting order, this
        // task runs before the page-load task posted next.
        handler.post(() -> attachLifecycleObserver(lifecycle));
        // The method reference binds eventSetup now; load itself runs later on the handler thread,
        // after the observer has been attached.
        handler.post(eventSetup::load);

        // The injected ad-break controller becomes the first member of the set and is told the
        // player is ready synchronously here. This is not ordered after the posted page load, so
        // onPlayerReady does not imply the page has loaded.
        listeners.add(adBreakListener);
        notifyListenersReady();
    }

    /**
     * Hands this instance to the observer so it can call back into the player; the observer is
     * kept only in lifecycleObserver.
     */
    private void attachLifecycleObserver(androidx.lifecycle.h_2 lifecycle) {
        lifecycleObserver = new PrivateLifecycleObserverPi(lifecycle, this);
    }

    /**
     * Runs on the handler thread, queued by registerActivityForPip; the callback is stored
     * alongside the activity by PipController.
     */
    private void registerPipActivity(final Activity activity, final PipCallback callback) {
        ((PipController) pipController).registerActivity(activity, callback);
    }

    /**
     * Clearing is done by registering null for both the activity and the callback rather than
     * through a separate method; runs on the handler thread, queued by deregisterActivityForPip.
     */
    private void unregisterPipActivity() {
        ((PipController) pipController).registerActivity(null, null);
    }

    /**
     * Iterates a snapshot of the copy-on-write set, so a listener that adds or removes listeners
     * inside onPlayerReady does not disturb this loop; listeners added during the loop are not
     * notified in this pass.
     */
    private void notifyListenersReady() {
        for (AdBreakListener listener : listeners) {
            listener.onPlayerReady();
        }
    }

    /**
     * Maps each public EventType to the dispatcher that owns its category and that dispatcher's
     * own constant, and returns whatever the dispatcher reports. For example, AD_TIME goes to
     * adEventDispatcher under AdEvent.AD_TIME. Three metadata types bypass the dispatchers and are
     * added straight to a listener collection on a metadata component. Each case here must stay
     * paired with the same case in removeListener, or a registered listener could never be
     * removed.
     */
    @Override
    public final boolean addListener(@NonNull EventType type, @NonNull EventListener listener) {
        switch (type) {
            // TIME is kept by the seek dispatcher, not the playback dispatcher, together with SEEK
            // and SEEKED.
            case TIME: return seekEventDispatcher.addListener(SeekEvent.TIME, listener);
            case READY: return lifecycleEventDispatcher.addListener(PlayerEvent.READY, listener);
            case COMPLETE: return playbackEventDispatcher.addListener(PlaybackEvent.COMPLETE, listener);
            case FIRST_FRAME: return playbackEventDispatcher.addListener(PlaybackEvent.FIRST_FRAME, listener);
            case META: return metadataEventDispatcher.addListener(MetaEventType.META, listener);
            case WARNING: return playbackEventDispatcher.addListener(PlaybackEvent.WARNING, listener);
            case ERROR: return playbackEventDispatcher.addListener(PlaybackEvent.ERROR, listener);
            case SETUP_ERROR: return lifecycleEventDispatcher.addListener(PlayerEvent.SETUP_ERROR, listener);
            // BEFORE_PLAY and BEFORE_COMPLETE belong to the ad dispatcher even though their names
            // carry no ad prefix.
            case BEFORE_PLAY: return adEventDispatcher.addListener(AdEvent.BEFORE_PLAY, listener);
            case BEFORE_COMPLETE: return adEventDispatcher.addListener(AdEvent.BEFORE_COMPLETE, listener);
            case IDLE: return playbackEventDispatcher.addListener(PlaybackEvent.IDLE, listener);
            case PAUSE: return playbackEventDispatcher.addListener(PlaybackEvent.PAUSE, listener);
            case PLAY: return playbackEventDispatcher.addListener(PlaybackEvent.PLAY, listener);
            // BUFFER is a playback-state event on the playback dispatcher, while BUFFER_CHANGE
            // below goes to the separate buffer dispatcher; they are distinct registrations.
            case BUFFER: return playbackEventDispatcher.addListener(PlaybackEvent.BUFFER, listener);
            case BUFFER_CHANGE: return bufferEventDispatcher.addListener(BufferEvent.BUFFER_CHANGE, listener);
            case FULLSCREEN: return fullscreenEventDispatcher.addListener(FullscreenEvent.FULLSCREEN, listener);
            case PLAYLIST: return playlistEventDispatcher.addListener(PlaylistEvent.PLAYLIST, listener);
            case PLAYLIST_ITEM: return playlistEventDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, listener);
            case PLAYLIST_COMPLETE: return playlistEventDispatcher.addListener(PlaylistEvent.PLAYLIST_COMPLETE, listener);
            case CAPTIONS_CHANGED: return captionsEventDispatcher.addListener(CaptionsEvent.CAPTIONS_CHANGED, listener);
            case CAPTIONS_LIST: return captionsEventDispatcher.addListener(CaptionsEvent.CAPTIONS_LIST, listener);
            case CONTROLS: return controlsEventDispatcher.addListener(ControlsEvent.CONTROLS, listener);
            case CONTROLBAR_VISIBILITY: return controlsEventDispatcher.addListener(ControlsEvent.CONTROLBAR_VISIBILITY, listener);
            case VOLUME: return volumeEventDispatcher.addListener(VolumeEvent.VOLUME, listener);
            case MUTE: return volumeEventDispatcher.addListener(VolumeEvent.MUTE, listener);
            case CAST: return castEventDispatcher.addListener(CastEvent.CAST, listener);
            case AUDIO_TRACKS: return audioTrackEventDispatcher.addListener(AudioEvent.AUDIO_TRACKS, listener);
            case VISUAL_QUALITY: return qualityEventDispatcher.addListener(QualityEvent.VISUAL_QUALITY, listener);
            case PLAYBACK_RATE_CHANGED: return playbackEventDispatcher.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, listener);
            case PIP_OPEN: return pipEventDispatcher.addListener(PipEvent.OPEN, listener);
            case PIP_CLOSE: return pipEventDispatcher.addListener(PipEvent.CLOSE, listener);
            // The cast to the narrower listener interface throws ClassCastException when the
            // listener does not implement it, instead of returning false. The return value is that
            // collection's own add result.
            case IN_PLAYLIST_TIMED_METADATA: return inPlaylistMetadataController.listeners.add((VideoPlayerEvents.OnInPlaylistTimedMetadataListener) listener);
            case EVENT_MESSAGE_METADATA: return eventMessageController.listeners.add((VideoPlayerEvents.OnEventMessageMetadataListener) listener);
            case LEVELS: return qualityEventDispatcher.addListener(QualityEvent.LEVELS, listener);
            case LEVELS_CHANGED: return qualityEventDispatcher.addListener(QualityEvent.LEVELS_CHANGED, listener);
            case AUDIO_TRACK_CHANGED: return audioTrackEventDispatcher.addListener(AudioEvent.AUDIO_TRACK_CHANGED, listener);
            case SHARING_OPEN: return sharingEventDispatcher.addListener(SharingEvent.OPEN, listener);
            case SHARING_CLOSE: return sharingEventDispatcher.addListener(SharingEvent.CLOSE, listener);
            case SHARING_CLICK: return sharingEventDispatcher.addListener(SharingEvent.CLICK, listener);
            // External metadata listeners are kept on the scheduler that getExternalMetadata and
            // setExternalMetadata also use.
            case EXTERNAL_METADATA: return externalMetadataController.listeners.add((VideoPlayerEvents.OnExternalMetadataListener) listener);
            case AD_META: return adEventDispatcher.addListener(AdEvent.AD_META, listener);
            case AD_SKIPPED: return adEventDispatcher.addListener(AdEvent.AD_SKIPPED, listener);
            case AD_IMPRESSION: return adEventDispatcher.addListener(AdEvent.AD_IMPRESSION, listener);
            case AD_CLICK: return adEventDispatcher.addListener(AdEvent.AD_CLICK, listener);
            case AD_COMPLETE: return adEventDispatcher.addListener(AdEvent.AD_COMPLETE, listener);
            case AD_ERROR: return adEventDispatcher.addListener(AdEvent.AD_ERROR, listener);
            case AD_WARNING: return adEventDispatcher.addListener(AdEvent.AD_WARNING, listener);
            case AD_PAUSE: return adEventDispatcher.addListener(AdEvent.AD_PAUSE, listener);
            case AD_PLAY: return adEventDispatcher.addListener(AdEvent.AD_PLAY, listener);
            case AD_SCHEDULE: return adEventDispatcher.addListener(AdEvent.AD_SCHEDULE, listener);
            case AD_REQUEST: return adEventDispatcher.addListener(AdEvent.AD_REQUEST, listener);
            case AD_STARTED: return adEventDispatcher.addListener(AdEvent.AD_STARTED, listener);
            case AD_TIME: return adEventDispatcher.addListener(AdEvent.AD_TIME, listener);
            case AD_COMPANIONS: return adEventDispatcher.addListener(AdEvent.AD_COMPANIONS, listener);
            case AD_BREAK_START: return adEventDispatcher.addListener(AdEvent.AD_BREAK_START, listener);
            case AD_BREAK_END: return adEventDispatcher.addListener(AdEvent.AD_BREAK_END, listener);
            case AD_BREAK_IGNORED: return adEventDispatcher.addListener(AdEvent.AD_BREAK_IGNORED, listener);
            case AD_VIEWABLE_IMPRESSION: return adEventDispatcher.addListener(AdEvent.AD_VIEWABLE_IMPRESSION, listener);
            case RELATED_OPEN: return relatedEventDispatcher.addListener(RelatedEvent.OPEN, listener);
            case RELATED_CLOSE: return relatedEventDispatcher.addListener(RelatedEvent.CLOSE, listener);
            case RELATED_PLAY: return relatedEventDispatcher.addListener(RelatedEvent.PLAY, listener);
            // VIEWABLE uses viewableDispatcher; castUiState has the same type but is not consulted
            // for registration.
            case VIEWABLE: return viewableDispatcher.addListener(ViewabilityEvent.VIEWABLE, listener);
            case DISPLAY_CLICK: return controlsEventDispatcher.addListener(ControlsEvent.DISPLAY_CLICK, listener);
            case SEEKED: return seekEventDispatcher.addListener(SeekEvent.SEEKED, listener);
            case SEEK: return seekEventDispatcher.addListener(SeekEvent.SEEK, listener);
            case METADATA_CUE_PARSED: return metadataEventDispatcher.addListener(MetaEventType.METADATA_CUE_PARSED, listener);
            // Any EventType without a case above cannot be registered and simply returns false
            // with no side effect.
            default:
                return false;
        }
    }

    /**
     * Registers the listener for every given type and keeps going after a failure; the result is
     * true only if each addListener call returned true. Trace for PLAY, a failing type, then
     * PAUSE: true keeps results true, the failure sets it false, and the later true leaves it
     * false. With no types at all, the loop never runs and true is returned.
     */
    @Override
    public final boolean addListeners(@NonNull EventListener listener, @NonNull EventType... types) {
        boolean results = true;

        for (EventType eventType: types) {
            // addListener is evaluated before results, so the short-circuit never skips a
            // registration even after an earlier one has failed.
            if (addListener(eventType, listener) && results) {
                results = true;
            } else {
                results = false;
            }
        }

        return results;
    }

    /**
     * Mirror of addListener: each type must map to the same dispatcher and constant used when
     * adding, or the removal misses the listener and returns false. The value returned is the
     * dispatcher's own report.
     */
    @Override
    public final boolean removeListener(@NonNull EventType type, @NonNull EventListener listener) {
        switch (type) {
            // TIME is removed from the seek dispatcher, matching where addListener put it.
            case TIME: return seekEventDispatcher.removeListener(SeekEvent.TIME, listener);
            case READY: return lifecycleEventDispatcher.removeListener(PlayerEvent.READY, listener);
            case COMPLETE: return playbackEventDispatcher.removeListener(PlaybackEvent.COMPLETE, listener);
            case FIRST_FRAME: return playbackEventDispatcher.removeListener(PlaybackEvent.FIRST_FRAME, listener);
            case META: return metadataEventDispatcher.removeListener(MetaEventType.META, listener);
            case WARNING: return playbackEventDispatcher.removeListener(PlaybackEvent.WARNING, listener);
            case ERROR: return playbackEventDispatcher.removeListener(PlaybackEvent.ERROR, listener);
            case SETUP_ERROR: return lifecycleEventDispatcher.removeListener(PlayerEvent.SETUP_ERROR, listener);
            case BEFORE_PLAY: return adEventDispatcher.removeListener(AdEvent.BEFORE_PLAY, listener);
            case BEFORE_COMPLETE: return adEventDispatcher.removeListener(AdEvent.BEFORE_COMPLETE, listener);
            case IDLE: return playbackEventDispatcher.removeListener(PlaybackEvent.IDLE, listener);
            case PAUSE: return playbackEventDispatcher.removeListener(PlaybackEvent.PAUSE, listener);
            case PLAY: return playbackEventDispatcher.removeListener(PlaybackEvent.PLAY, listener);
            case BUFFER: return playbackEventDispatcher.removeListener(PlaybackEvent.BUFFER, listener);
            case BUFFER_CHANGE: return bufferEventDispatcher.removeListener(BufferEvent.BUFFER_CHANGE, listener);
            case FULLSCREEN: return fullscreenEventDispatcher.removeListener(FullscreenEvent.FULLSCREEN, listener);
            case PLAYLIST: return playlistEventDispatcher.removeListener(PlaylistEvent.PLAYLIST, listener);
            case PLAYLIST_ITEM: return playlistEventDispatcher.removeListener(PlaylistEvent.PLAYLIST_ITEM, listener);
            case PLAYLIST_COMPLETE: return playlistEventDispatcher.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, listener);
            case CAPTIONS_CHANGED: return captionsEventDispatcher.removeListener(CaptionsEvent.CAPTIONS_CHANGED, listener);
            case CAPTIONS_LIST: return captionsEventDispatcher.removeListener(CaptionsEvent.CAPTIONS_LIST, listener);
            case CONTROLS: return controlsEventDispatcher.removeListener(ControlsEvent.CONTROLS, listener);
            case CONTROLBAR_VISIBILITY: return controlsEventDispatcher.removeListener(ControlsEvent.CONTROLBAR_VISIBILITY, listener);
            case VOLUME: return volumeEventDispatcher.removeListener(VolumeEvent.VOLUME, listener);
            case MUTE: return volumeEventDispatcher.removeListener(VolumeEvent.MUTE, listener);
            case CAST: return castEventDispatcher.removeListener(CastEvent.CAST, listener);
            case AUDIO_TRACKS: return audioTrackEventDispatcher.removeListener(AudioEvent.AUDIO_TRACKS, listener);
            case VISUAL_QUALITY: return qualityEventDispatcher.removeListener(QualityEvent.VISUAL_QUALITY, listener);
            case PLAYBACK_RATE_CHANGED: return playbackEventDispatcher.removeListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, listener);
            case PIP_OPEN: return pipEventDispatcher.removeListener(PipEvent.OPEN, listener);
            case PIP_CLOSE: return pipEventDispatcher.removeListener(PipEvent.CLOSE, listener);
            // As in addListener, the cast throws ClassCastException for a listener that does not
            // implement the narrower interface; otherwise the collection's remove result is
            // returned.
            case IN_PLAYLIST_TIMED_METADATA: return inPlaylistMetadataController.listeners.remove((VideoPlayerEvents.OnInPlaylistTimedMetadataListener) listener);
            case EVENT_MESSAGE_METADATA: return eventMessageController.listeners.remove((VideoPlayerEvents.OnEventMessageMetadataListener) listener);
            case LEVELS: return qualityEventDispatcher.removeListener(QualityEvent.LEVELS, listener);
            case LEVELS_CHANGED: return qualityEventDispatcher.removeListener(QualityEvent.LEVELS_CHANGED, listener);
            case AUDIO_TRACK_CHANGED: return audioTrackEventDispatcher.removeListener(AudioEvent.AUDIO_TRACK_CHANGED, listener);
            case SHARING_OPEN: return sharingEventDispatcher.removeListener(SharingEvent.OPEN, listener);
            case SHARING_CLOSE: return sharingEventDispatcher.removeListener(SharingEvent.CLOSE, listener);
            case SHARING_CLICK: return sharingEventDispatcher.removeListener(SharingEvent.CLICK, listener);
            case EXTERNAL_METADATA: return externalMetadataController.listeners.remove((VideoPlayerEvents.OnExternalMetadataListener) listener);
            case AD_META: return adEventDispatcher.removeListener(AdEvent.AD_META, listener);
            case AD_SKIPPED: return adEventDispatcher.removeListener(AdEvent.AD_SKIPPED, listener);
            case AD_IMPRESSION: return adEventDispatcher.removeListener(AdEvent.AD_IMPRESSION, listener);
            case AD_CLICK: return adEventDispatcher.removeListener(AdEvent.AD_CLICK, listener);
            case AD_COMPLETE: return adEventDispatcher.removeListener(AdEvent.AD_COMPLETE, listener);
            case AD_ERROR: return adEventDispatcher.removeListener(AdEvent.AD_ERROR, listener);
            case AD_WARNING: return adEventDispatcher.removeListener(AdEvent.AD_WARNING, listener);
            case AD_PAUSE: return adEventDispatcher.removeListener(AdEvent.AD_PAUSE, listener);
            case AD_PLAY: return adEventDispatcher.removeListener(AdEvent.AD_PLAY, listener);
            case AD_SCHEDULE: return adEventDispatcher.removeListener(AdEvent.AD_SCHEDULE, listener);
            case AD_REQUEST: return adEventDispatcher.removeListener(AdEvent.AD_REQUEST, listener);
            case AD_STARTED: return adEventDispatcher.removeListener(AdEvent.AD_STARTED, listener);
            case AD_TIME: return adEventDispatcher.removeListener(AdEvent.AD_TIME, listener);
            case AD_COMPANIONS: return adEventDispatcher.removeListener(AdEvent.AD_COMPANIONS, listener);
            case AD_BREAK_START: return adEventDispatcher.removeListener(AdEvent.AD_BREAK_START, listener);
            case AD_BREAK_END: return adEventDispatcher.removeListener(AdEvent.AD_BREAK_END, listener);
            case AD_BREAK_IGNORED: return adEventDispatcher.removeListener(AdEvent.AD_BREAK_IGNORED, listener);
            case AD_VIEWABLE_IMPRESSION: return adEventDispatcher.removeListener(AdEvent.AD_VIEWABLE_IMPRESSION, listener);
            case RELATED_OPEN: return relatedEventDispatcher.removeListener(RelatedEvent.OPEN, listener);
            case RELATED_CLOSE: return relatedEventDispatcher.removeListener(RelatedEvent.CLOSE, listener);
            case RELATED_PLAY: return relatedEventDispatcher.removeListener(RelatedEvent.PLAY, listener);
            case VIEWABLE: return viewableDispatcher.removeListener(ViewabilityEvent.VIEWABLE, listener);
            case DISPLAY_CLICK: return controlsEventDispatcher.removeListener(ControlsEvent.DISPLAY_CLICK, listener);
            case SEEKED: return seekEventDispatcher.removeListener(SeekEvent.SEEKED, listener);
            case SEEK: return seekEventDispatcher.removeListener(SeekEvent.SEEK, listener);
            case METADATA_CUE_PARSED: return metadataEventDispatcher.removeListener(MetaEventType.METADATA_CUE_PARSED, listener);
            // Types without a case cannot have been registered here, so false is the correct
            // report.
            default:
                return false;
        }
    }

    /**
     * Same accumulation as addListeners: every type is attempted, and true is returned only when
     * every single removal succeeded; an empty type list returns true.
     */
    @Override
    public final boolean removeListeners(@NonNull EventListener listener, @NonNull EventType... types) {
        boolean results = true;

        for (EventType eventType: types) {
            // removeListener runs first in the condition, so every removal happens even once
            // results is already false.
            if (removeListener(eventType, listener) && results) {
                results = true;
            } else {
                results = false;
            }
        }

        return results;
    }

    /**
     * Walks every EventType in declaration order and discards each result, so the caller learns
     * nothing about which removals actually matched a registration.
     */
    @Override
    public final void removeAllListeners(@NonNull EventListener listener) {
        for (EventType type : EventType.values()) {
            removeListener(type, listener);
        }
    }

    // region Enter Picture-in-picture Methods

    @Override
    public final boolean deregisterActivityForPip() {
        // Returns true as soon as the task is queued; the value says nothing about whether
        // deregistration later succeeded.
        handler.post(() -> unregisterPipActivity());
        return true;
    }

    @Override
    public final boolean enterPictureInPictureMode() {
        // Runs synchronously on the caller's thread, unlike registration, and returns
        // PipController's own result.
        return ((PipController) pipController).enterPip();
    }

    @Override
    public final boolean exitPictureInPictureMode() {
        // Synchronous as well; the returned flag is whatever PipController reports for the exit
        // attempt.
        return ((PipController) pipController).exitPip();
    }

    @Override
    public final boolean isInPictureInPictureMode() {
        // Answers from PipController's own state rather than from the activity.
        return ((PipController) pipController).isInPipMode();
    }

    /**
     * Three outcomes. If picture-in-picture is unavailable and the controller is not marked
     * active, error 272101 is sent. If the mode is being left while the controller is marked
     * active, state is reset and the normal UI restored. Anything else, such as entering the mode,
     * does nothing here. Example: API level 25 with pipActive false sends the error; API level 30,
     * supported, isInPipMode false and pipActive true restores the UI.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean isInPipMode, Configuration configuration) {
        PipController controller = (PipController) pipController;
        // The error fires only when support is missing and PiP is not active. The SDK check runs
        // first, so isPipSupported is never called below API level 26.
        if (!(Build.VERSION.SDK_INT >= 26 && controller.isPipSupported()) && !controller.pipActive) {
            controller.errorHandler.sendError("Error Code: 272101 Picture in picture is not supported", 272101);
        } else if (!isInPipMode && controller.pipActive) {
            // Leaving picture-in-picture: restore the regular player UI
            controller.pipActive = false;
            // pipActive is already false at this point, so a repeated callback with isInPipMode
            // false falls into the empty third branch instead of restoring the UI twice.
            PipCallback callback = controller.pipCallback;
            if (callback != null) {
                callback.onPipExit();
            }
            // Controls are enabled in the view context before layer visibility is recomputed, so
            // the recomputation sees the enabled state; the controlbar is then shown.
            UiManager uiManager = controller.uiManager;
            uiManager.viewContext.setControlsEnabled(true);
            uiManager.updateLayerVisibility();
            controller.controlsVisibility.setVisible(true);
            // Only the subtitles view model and the callback are null-checked; uiManager,
            // controlsVisibility and pipListener are used unchecked and must be present whenever
            // pipActive is true.
            SubtitlesViewModel subtitlesViewModel = controller.subtitlesViewModel;
            if (subtitlesViewModel != null) {
                subtitlesViewModel.setSubtitleViewVisibility(true);
            }
            // Notified last, after the UI has already been restored, so the listener sees the
            // final non-picture-in-picture state.
            controller.pipListener.onPipClosed();
        }
    }

    @Override
    public final boolean registerActivityForPip(@NonNull Activity activity,
                                                final PipCallback callback) {
        // Returns true before registration has happened. A call to enterPictureInPictureMode made
        // right after this may run before the activity is registered.
        handler.post(() -> registerPipActivity(activity, callback));
        return true;
    }

    /**
     * Clamps the ratio into the controller's range by comparing float values. An out-of-range
     * ratio sends error 272104 and is replaced by the nearer bound object itself; an in-range
     * ratio is stored unchanged. Example: with bounds of 1/2 and 2/1, a 16:5 ratio (3.2) exceeds
     * 2.0, so aspectRatio becomes the 2/1 object.
     */
    @Override
    public final void setPipAspectRatio(Rational ratio) {
        PipController controller = (PipController) pipController;
        float minRatio = controller.minAspectRatio.floatValue();
        float maxRatio = controller.maxAspectRatio.floatValue();
        // A null ratio throws NullPointerException here, before any error is sent or any field is
        // written.
        float requestedRatio = ratio.floatValue();
        // The comparisons are strict, so a ratio exactly equal to a bound is accepted silently and
        // stored as the caller's own object.
        if (requestedRatio < minRatio) {
            controller.errorHandler.sendError("Error Code: 272104 The provided aspect ratio is too extreme  and must be greater then 0.41. and less than 2.39. It will be replaced with the closest viable ratio",
                    272104);
            ratio = controller.minAspectRatio;
        } else if (requestedRatio > maxRatio) {
            controller.errorHandler.sendError("Error Code: 272104 The provided aspect ratio is too extreme  and must be greater then 0.41. and less than 2.39. It will be replaced with the closest viable ratio",
                    272104);
            ratio = controller.maxAspectRatio;
        }
        // Only stores the ratio; applying it to the window is left to PipController.
        controller.aspectRatio = ratio;
    }

    /**
     * Stores the flag only; whether the player enters picture-in-picture when the app goes to the
     * background is decided by PipController using it.
     */
    @Override
    public final void setPipOnBackground(final boolean pipEnabled) {
        ((PipController) pipController).pipOnBackground = pipEnabled;
    }

    /**
     * Stored as given on the controller for later use; this method does no validation of the
     * rectangle.
     */
    @Override
    public final void setPipSourceRectHint(Rect sourceRect) {
        ((PipController) pipController).sourceRectHint = sourceRect;
    }

    // endregion

    // region Event Methods

    @Override
    public final void openAdClickthrough() {
        // Delegates directly; whether a clickthrough is available at this moment is decided by the
        // handler.
        adClickthroughHandler.openClickthrough();
    }

    /**
     * Opening and closing the related overlay share a single boolean setter on
     * RelatedOverlayController; see openRelatedOverlay for the other half.
     */
    @Override
    public final void closeRelatedOverlay() {
        ((RelatedOverlayController) relatedOverlayController).setRelatedOpen(false);
    }

    /**
     * The sharing overlay is toggled through the JavaScript event trigger held by
     * playerController, cast to JsEventTrigger.
     */
    @Override
    public final void closeSharingOverlay() {
        ((JsEventTrigger) this.playerController.jsTrigger).setSharingOpen(false);
    }

    /**
     * Same setter as closeRelatedOverlay with true; the injected event source must be a
     * RelatedOverlayController.
     */
    @Override
    public final void openRelatedOverlay() {
        ((RelatedOverlayController) relatedOverlayController).setRelatedOpen(true);
    }

    /**
     * Mirror of closeSharingOverlay with true, through the same JavaScript event trigger.
     */
    @Override
    public final void openSharingOverlay() {
        ((JsEventTrigger) this.playerController.jsTrigger).setSharingOpen(true);
    }

    /**
     * Overwrites any handler set earlier on the controller's SDK settings; this method does not
     * reject null.
     */
    @Override
    public final void setExternalLinkHandler(ExternalLinkHandler externalLinkHandler) {
        this.playerController.sdkSettings.externalLinkHandler = externalLinkHandler;
    }

    // endregion

    // region Config Methods

    @Override
    public final boolean getControls() {
        // Reflects the flag that setControls writes through playerModel.setControls.
        return this.playerModel.controls;
    }

    @Override
    public final PlayerConfig getConfig() {
        // Returns the config most recently assigned by setup, as held in the model.
        return playerModel.config;
    }

    @NonNull
    @Override
    public final ExoPlayerSettings getExoPlayerSettings() {
        return this.exoPlayerSettings;
    }

    /**
     * Order matters: the config is stored in the model and handed to the UI, the displayed UI
     * groups are copied from its UI config and the UI refreshed, and only then does
     * playerController.setupPlayer run. The UI already shows the new groups when player setup
     * begins.
     */
    @Override
    public final void setup(@NonNull PlayerConfig playerConfig) {
        playerModel.config = playerConfig;
        uiController.configHandler.setConfig(playerConfig);
        uiController.uiState.displayedUiGroups = playerConfig.getUiConfig().getDisplayedUiGroups();
        uiController.refresh();
        playerController.setupPlayer(playerConfig);
    }

    // endregion

    // region Ad Methods

    @Override
    public final void pauseAd(boolean pause) {
        // The boolean only selects between two fixed script literals; no value from the caller is
        // spliced into the script text.
        if (pause) {
            adBridge.scriptRunner.runScript("playerInstance.pauseAd(true);", true, true);
        } else {
            adBridge.scriptRunner.runScript("playerInstance.pauseAd(false);", true, true);
        }
    }

    /**
     * Each tag is added to a JSONArray, and the array's JSON text is substituted into the script,
     * so JSONArray handles quoting and escaping. Example: tags "a" and "b" give
     * playerInstance.playAd(["a","b"]); no tags give playAd([]). Unlike the other ad calls, this
     * one also passes FeatureType.ADS to the script runner.
     */
    @Override
    public final void playAd(String... tag) {
        JSONArray tags = new JSONArray();
        for (String adTag : tag) {
            tags.put(adTag);
        }
        String script = String.format("playerInstance.playAd(%s);", tags);
        this.adBridge.scriptRunner.runScript(script, true, true, FeatureType.ADS);
    }

    @Override
    public final void skipAd() {
        // Fixed script with no arguments, run through the same ad script runner as pauseAd.
        adBridge.scriptRunner.runScript("playerInstance.skipAd();", true, true);
    }

    // endregion

    // region Playback Methods

    @Override
    public final void pause() {
        // Playback commands go straight to the playback bridge; the resulting state is read back
        // from playerModel by getState.
        playbackController.pause();
    }

    @Override
    public final void play() {
        playbackController.play();
    }

    @Override
    public final void seek(double seek) {
        // The position is passed unchanged; any range checking is left to the playback bridge.
        playbackController.seek(seek);
    }

    @Override
    public final PlaylistItem getPlaylistItem(int index) {
        // Returns null only when the model has no playlist. An index outside the list makes
        // List.get throw IndexOutOfBoundsException, negative values included.
        List<PlaylistItem> playlist = this.playerModel.playlist;
        if (playlist != null) {
            return playlist.get(index);
        }
        return null;
    }

    @Override
    public final void stop() {
        // Delegates like pause and play; getState reports the resulting state.
        playbackController.stop();
    }

    // endregion

    // region UI Group Methods

    @Override
    public final IBaseViewModel getViewModelForUiGroup(UiGroup uiGroup) {
        // Returns null for a group with no registered view, and also for a group mapped to null.
        // Any value present is cast to BaseViewModel, so a map entry of another type throws
        // ClassCastException.
        UiManager uiManager = this.uiGroupController;
        return uiManager.viewsByGroup.containsKey(uiGroup) ? (BaseViewModel) uiManager.viewsByGroup.get(uiGroup) : null;
    }

    // endregion

    @Override
    public final void next() {
        ((JsBridge) ((PlaylistController) playlistController).jsBridge).runScript(String.format("playerInstance.%s", "next();"), true, true);
    }

    /**
     * Index handling and validation are left entirely to PlaylistController.
     */
    @Override
    public final void playlistItem(int index) {
        ((PlaylistController) playlistController).playlistItem(index);
    }

    /**
     * Clears the listener on the Java side first, then tells the page to clear its callback; this
     * has the same effect as setPlaylistItemCallbackListener(null).
     */
    @Override
    public final void removePlaylistItemCallbackListener() {
        PlaylistItemCallbackController callbackController = playlistItemCallbackController;
        callbackController.callbackListener = null;
        ((JsBridgeCommands) callbackController.commands).scriptRunner.runScript("clearPlaylistItemCallback()", true, true);
    }

    /**
     * Stores the listener, gets the current player instance from the supplier, detaches the
     * listener from the previously tracked player's media player, then attaches it to the new one.
     * The old instance must be read before currentPlayer is overwritten, or it could never be
     * detached. If the supplier returns the same instance again, the listener is set to null and
     * then straight back. A null analyticsListener clears it on the new player.
     */
    @Override
    public final void setAnalyticsListener(AnalyticsListener analyticsListener) {
        AnalyticsListenerController controller = analyticsListenerController;
        controller.analyticsListener = analyticsListener;
        PlayerInstance newPlayer = controller.playerSupplier.get();
        PlayerInstance previousPlayer = controller.currentPlayer;
        if (previousPlayer != null) {
            ((MediaPlayerController) previousPlayer.getMediaPlayer()).setAnalyticsListener(null);
        }
        // The tracked instance is replaced before attaching, so the next call detaches from this
        // player.
        controller.currentPlayer = newPlayer;
        MediaPlayerApi mediaPlayer = newPlayer.getMediaPlayer();
        ((MediaPlayerController) mediaPlayer).setAnalyticsListener(controller.analyticsListener);
    }

    /**
     * Enables or disables the player's controls.
     *
     * @param enabled true enables controlbar for player instance
     */
    @Override
    public final void setControls(boolean enabled) {
        // The view context is updated first in both directions.
        uiGroupController.viewContext.setControlsEnabled(enabled);
        // Layer visibility is recomputed only when enabling; when disabling, the view-context
        // change alone is applied.
        if (enabled) {
            uiGroupController.updateLayerVisibility();
        }
        // The model is updated last, so getControls reflects the new value only after the UI has
        // been changed.
        playerModel.setControls(enabled);
    }

    @Override
    public final void setCurrentAudioTrack(int audioTrack) {
        // Delegates to the audio track bridge; getCurrentAudioTrack reads the model rather than
        // this bridge.
        audioTrackController.setCurrentAudioTrack(audioTrack);
    }

    /**
     * Always sets the track on the local player first, then mirrors it to the cast receiver only
     * when a session is connected. Casting is false when there is no cast controller, when the
     * session manager is null and so no session can be read, or when the current session is null
     * or disconnected.
     */
    @Override
    public final void setCurrentCaptions(int captions) {
        CaptionsBridge captionsBridge = captionsController;
        captionsBridge.playerProvider.getPlayer().setSubtitlesTrack(captions);
        CastController castController = captionsBridge.castController;
        boolean casting = false;
        if (castController != null) {
            CastSessionHelper sessionHelper = castController.sessionHelper;
            CastSession session;
            // The session manager is checked for null before its current session is read.
            if (sessionHelper.castContext.getSessionManager() == null) {
                session = null;
            } else {
                session = sessionHelper.castContext.getSessionManager().getCurrentCastSession();
            }
            // A session that exists but is disconnected counts as not casting, so its captions are
            // left untouched.
            casting = session != null && !session.isDisconnected();
        }
        // Keep the cast receiver's captions in sync while a session is connected
        if (casting) {
            captionsBridge.castController.captionsSync.setCaptionsTrack(captions);
        }
    }

    @Override
    public final void setCurrentCaptions(Locale locale) {
        // The Locale variants only change the local player; unlike the index variant they do not
        // mirror the choice to a cast receiver.
        captionsController.playerProvider.getPlayer().setSubtitlesLocale(locale);
    }

    @Override
    public final void setCurrentCaptions(String locale) {
        // Expects a language tag such as "en-US", converted by Locale.forLanguageTag; a null
        // string throws before the player is reached.
        captionsController.playerProvider.getPlayer().setSubtitlesLocale(Locale.forLanguageTag(locale));
    }

    @Override
    public final void setCurrentQuality(int index) {
        // The nested formats build the script in two steps; index 2 gives
        // playerInstance.setCurrentQuality(2);. The index is sent to the page without a range
        // check here.
        quality.scriptRunner.runScript(String.format("playerInstance.%s", String.format("setCurrentQuality(%s);", index)), true, true);
    }

    @Override
    public final void setExternalMetadata(List<ExternalMetadata> externalMetadataList) {
        // Hands the whole list to the scheduler; getExternalMetadata later reads the keys of that
        // scheduler's metadataStates.
        externalMetadataController.resetMetadata(externalMetadataList);
    }

    @Override
    public final void setForceControlsVisibility(boolean forceControlsVisibility) {
        // The flag is written directly and then passed to the setter with the same value, so both
        // the field and whatever the setter updates agree.
        forceControlsController.forceControlsVisibility = forceControlsVisibility;
        forceControlsController.setForceControlsVisibility(forceControlsVisibility);
    }

    @Override
    public final void setFullscreen(boolean fullscreen, boolean allowRotation) {
        // Rotation permission goes to the fullscreen handler only when one has been set; the
        // fullscreen state itself is always recorded in the session store and sent to the page as
        // a property.
        FullscreenHandler fullscreenHandler = this.fullscreenState.handler;
        if (fullscreenHandler != null) {
            fullscreenHandler.onAllowRotationChanged(allowRotation);
        }
        PlayerController controller = this.playerController;
        // getFullscreen reads playerModel.fullscreen, which this method does not write directly.
        controller.sessionStore.setFullscreen(fullscreen);
        ((JsBridgeCommands) ((JsEventTrigger) controller.jsTrigger).commands).setProperty("fullscreen", fullscreen);
    }

    @Override
    public final void setFullscreenHandler(FullscreenHandler fullscreenHandler) {
        // Replaces any earlier handler; the new one is immediately told to use fullscreen layout
        // flags.
        fullscreenState.handler = fullscreenHandler;
        fullscreenHandler.setUseFullscreenLayoutFlags(true);
    }

    @Override
    public final void setMute() {
        // Toggles from the model's current mute value: a model value of false sends setMute(true).
        muteController.setMute(!getMute());
    }

    @Override
    public final void setMute(boolean mute) {
        // Passes the requested value as is; getMute reads the model, not this controller.
        muteController.setMute(mute);
    }

    @Override
    public final void setPlaybackRate(double rate) {
        // The double is narrowed to float, so a value such as 1.25 passes exactly, but values with
        // more precision than a float lose digits.
        playbackController.setPlaybackRate((float) rate);
    }

    @Override
    public final void setPlaylistItemCallbackListener(VideoPlayerEvents.PlaylistItemCallbackListener listener) {
        // A null listener clears both the Java-side field and the page callback, the same as
        // removePlaylistItemCallbackListener.
        PlaylistItemCallbackController callbackController = playlistItemCallbackController;
        if (listener == null) {
            callbackController.callbackListener = null;
            ((JsBridgeCommands) callbackController.commands).scriptRunner.runScript("clearPlaylistItemCallback()", true, true);
        } else {
            // The listener is stored before the page registration script is run, so it is already
            // in place when the registration is requested.
            callbackController.callbackListener = listener;
            JsBridgeCommands commands = (JsBridgeCommands) callbackController.commands;
            // String.format with no arguments returns the literal unchanged.
            String script = String.format("registerSDKPlaylistItemCallback()");
            commands.scriptRunner.runScript(script, true, true);
        }
    }

    @Override
    public final void setVolume(int volume) {
        // The int is boxed as a Float, so the script carries a decimal: 50 gives
        // playerInstance.setVolume(50.0);. No range check is done here.
        muteController.scriptRunner.runScript(String.format("playerInstance.%s", String.format("setVolume(%s);", Float.valueOf(volume))), true, true);
    }

    // region Accessors

    @Override
    public final double getAdPosition() {
        // Model snapshot value; the accessors in this region read fields without side effects.
        return playerModel.adPosition;
    }

    @Override
    public final void allowBackgroundAudio(boolean isAllowed) {
        // Only stores the flag on the controller; acting on it is left to that controller.
        playerController.backgroundAudioAllowed = isAllowed;
    }

    @Override
    public final List<AudioTrack> getAudioTracks() {
        // Returns the model's list object itself, not a copy.
        return playerModel.audioTracks;
    }

    @Override
    public final int getBuffer() {
        return playerModel.buffer;
    }

    @Override
    public final List<Caption> getCaptionsList() {
        return playerModel.captionsList;
    }

    @Override
    public final int getCurrentAudioTrack() {
        return playerModel.currentAudioTrack;
    }

    @Override
    public final int getCurrentCaptions() {
        return playerModel.currentCaptions;
    }

    @Override
    public final int getCurrentQuality() {
        return playerModel.currentQuality;
    }

    @Override
    public final double getDuration() {
        return playerModel.duration;
    }

    @Override
    public final List<ExternalMetadata> getExternalMetadata() {
        // Builds a new ArrayList from the scheduler's keys, so changes to the returned list do not
        // touch the scheduler. Returns null when no scheduler was injected, and the order follows
        // the map's key iteration order.
        return externalMetadataController == null ? null : new ArrayList<>(externalMetadataController.metadataStates.keySet());
    }

    @Override
    public final FriendlyAdObstructions getFriendlyAdObstructions() {
        // Returns the instance injected at construction; there is no setter for it in this class.
        return friendlyAdObstructions;
    }

    @Override
    public final boolean getFullscreen() {
        return playerModel.fullscreen;
    }

    @Override
    public final boolean getMute() {
        // Also the source of the toggle in setMute().
        return playerModel.mute;
    }

    @Override
    public final double getPlaybackRate() {
        return playerModel.playbackRate;
    }

    @Override
    public final PlaylistItem getPlaylistItem() {
        // The current item as recorded by the model, as opposed to getPlaylistItem(int), which
        // indexes into the playlist.
        return playerModel.playlistItem;
    }

    @Override
    public final List<PlaylistItem> getPlaylist() {
        return playerModel.playlist;
    }

    @Override
    public final int getPlaylistIndex() {
        return playerModel.playlistIndex;
    }

    @Override
    public final double getPosition() {
        return playerModel.position;
    }

    @Override
    public final List<QualityLevel> getQualityLevels() {
        return playerModel.qualityLevels;
    }

    @Override
    public final PlayerState getState() {
        // The state as last written to the model; the playback commands above do not write it
        // here.
        return playerModel.state;
    }

    @Override
    public final String getVersionCode() {
        // Appends Constants.BUILD_NUMBER to a fixed literal prefix, so the result changes only
        // when that constant does.
        return "4.6.0+" + Constants.BUILD_NUMBER;
    }

    @Override
    public final VisualQualityEvent getVisualQuality() {
        return playerModel.visualQuality;
    }

    @Override
    public final int getVolume() {
        // Returns the model's int volume, while setVolume sends the value to the page as a float.
        return playerModel.volume;
    }

    @Override
    public final boolean isControlBarVisible() {
        // Reads the model's controlbar flag, which is separate from the controls flag returned by
        // getControls.
        return playerModel.controlBarVisible;
    }

    // endregion
}
