/*
 * Routes the player's public API calls to the objects that do the work. subscribe and unsubscribe
 * map each EventType ordinal to one typed dispatcher or listener set. configure validates the
 * media ID, copies the config, pushes it into the controls registry and visibility set, and then
 * hands it to the presenter. Lifecycle callbacks registered in the constructor drive the
 * TimerListener set: begin on construction, resume on ON_RESUME through stop(), pause on ON_PAUSE.
 * release sets destroyed, after which configure does nothing, and detaches viewability listeners,
 * control presenters and the source observer.
 */
package player.core;

import app.callbacks2.LifecycleEvent;
import app.callbacks2.Pausable;
import app.callbacks2.Releasable;
import app.callbacks2.Stoppable;
import app.binding.PlayerBinding;
import app.collections.LongList;
import app.collections.PlayerHolder;
import app.collections.SourceObserver;
import app.dispatch.AdEventDispatcher;
import app.dispatch.BooleanStateDispatcher;
import app.dispatch.ConfigEventDispatcher;
import app.dispatch.ErrorDispatcher;
import app.dispatch.FlagDispatcher;
import app.dispatch.GroupEventDispatcher;
import app.dispatch.LevelDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.dispatch.ModeDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.ProgressDispatcher;
import app.dispatch.ResultDispatcher;
import app.dispatch.SignalDispatcher;
import app.dispatch.StateDispatcher;
import app.dispatch.StatusDispatcher;
import app.dispatch.ViewEventDispatcher;
import app.event.NamedStringEvent;
import app.events.PlaybackEventHandler;
import app.eventtype.AdEventType;
import app.eventtype.ItemEventType;
import app.eventtype.LifecycleEventType;
import app.eventtype.MediaEvent;
import app.eventtype.MetadataEventType;
import app.eventtype.PlaybackEventType;
import app.eventtype.PlaylistEvent;
import app.eventtype.QualityEventType;
import app.eventtype.StateEventType;
import app.eventtype.TimeEventType;
import app.eventtype.ViewEventType;
import app.eventtype.VolumeEventType;
import eventtype.ControlEvent;
import eventtypes.AudioTrackEventType;
import eventtypes.BufferEventType;
import eventtypes.CastEventType;
import pf.ContentEvents;
import app.helpers.AppUtils;
import app.holder.BindingHolder;
import app.listener2.ChapterTimeListener;
import app.listener2.CueListener;
import app.listener2.ThumbnailCueListener;
import app.loader.MintegralLoader;
import app.playback.PlayerHost;
import app.playback.ViewabilityTracker2;
import app.player.control.PlayerPresenter;
import app.player.control.PlayerStateTracker;
import app.player.control.PluginComponents;
import app.player.ui.ControlsVisibilityPresenter;
import app.resources.ResourceManager;
import app.ui.controls.ControlsHolder;
import app.ui.controls.ControlsRegistry;
import app.ui.controls.ControlsVisibilityManager;
import app.ui.update.UiVisibilityUpdater;
import device.orientation.TimerListener;
import device.orientation.TtffReporter;
import player.ads.PlayerAdsPresenter;
import playback.ControlType;
import playback.Listenable;
import player.bridge.PlayerStateSource;
import web.WebPlayer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.events.EventListener;
import com.jwplayer.pub.api.events.EventType;
import com.jwplayer.pub.api.configuration.PlayerConfig;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The core PlayerController is the main API class where setup and teardown of event callbacks and listeners is managed
 */
public final class PlayerController implements Releasable, Pausable, Stoppable, Listenable {
    /**
     * Set only by release and read only by configure, which returns at once when it is true. No
     * other method here checks it, so subscribe, stop and the rest keep working after release.
     */
    public boolean destroyed;
    /**
     * Timer listeners that are started in the constructor and then resumed and paused by the
     * lifecycle callbacks. A CopyOnWriteArraySet iterates over a snapshot, so a listener added or
     * removed during one of those loops does not change that loop. Adding the same listener twice
     * leaves one entry.
     */
    public final CopyOnWriteArraySet<TimerListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * The constructor posts the startup task here and release posts the destroy task here, so both
     * run later on this handler's looper rather than inside the calling method.
     */
    public final Handler handler;

    /**
     * Receives the final copy of the config at the end of configure and the fullscreen flag from
     * setFullscreen.
     */
    public final PlayerPresenter playerApi;
    /**
     * Keeps the last config built by configure. The same instance is also given to the controls
     * registry and to setupPlayer.
     */
    public final PlayerStateTracker playerState;

    /**
     * Its binding field may be null; setFullscreen checks it before calling prepareFullscreen.
     */
    public final BindingHolder bindings;

    /**
     * Its listeners set holds the ThumbnailCueListener entries that subscribe and unsubscribe
     * handle for ordinal 16.
     */
    public final ResourceManager resources;
    public final MintegralLoader loader;

    /**
     * Its listeners collection is cast to CopyOnWriteArraySet and holds the ChapterTimeListener
     * entries for ordinal 14.
     */
    public final LongList longList;
    /**
     * Its listeners set holds the CueListener entries for ordinal 15.
     */
    public final PlayerHolder playerHolder;

    /**
     * stop adds both viewable-state dispatchers to its viewabilityListeners and release removes
     * them again, so they are registered only between a resume and a release.
     */
    public final ViewabilityTracker2 viewabilityTracker;

    /**
     * Used only by configure, to dispatch a WARNING event when the media ID is rejected.
     */
    public final PlaybackEventHandler eventHandler;

    /**
     * Registered with the viewability tracker in stop and removed in release; no EventType case in
     * subscribe routes to it.
     */
    public final BooleanStateDispatcher viewableState;

    /**
     * Every PlaybackEventType listener in subscribe and unsubscribe goes through this dispatcher:
     * COMPLETE, FIRST_FRAME, PLAYBACK_RATE_CHANGED, PLAY, PAUSE, BUFFER, IDLE, WARNING and ERROR.
     */
    public final ErrorDispatcher errorDispatcher;
    /**
     * Handles every AdEventType value, from BEFORE_COMPLETE at ordinal 22 through
     * AD_VIEWABLE_IMPRESSION at ordinal 43.
     */
    public final AdEventDispatcher adEventDispatcher;
    public final PlaybackEventDispatcher playbackDispatcher;
    public final ConfigEventDispatcher configDispatcher;
    public final PlaylistEventDispatcher playlistDispatcher;
    public final MediaEventDispatcher mediaDispatcher;
    public final StatusDispatcher statusDispatcher;
    public final LevelDispatcher levelDispatcher;
    public final StateDispatcher stateDispatcher;

    /**
     * Handles the three ItemEventType values at ordinals 19, 20 and 21.
     */
    public final ProgressDispatcher progressDispatcher;

    public final ModeDispatcher modeDispatcher;
    public final SignalDispatcher signalDispatcher;
    /**
     * Plays two roles: a viewability listener registered in stop, and the dispatcher for
     * ContentEvents.EVENT at ordinal 13.
     */
    public final BooleanStateDispatcher secondaryViewableState;
    public final ResultDispatcher resultDispatcher;
    public final GroupEventDispatcher groupDispatcher;
    public final FlagDispatcher flagDispatcher;
    public final ViewEventDispatcher viewEventDispatcher;
    /**
     * getComponent reads presenters from this registry, whereas release and configure reach the
     * registry through controlsHolder.config.
     */
    public final ControlsRegistry controlsRegistry;
    /**
     * configure writes its visibleViews set and posts to its handler; release clears the
     * presenters held in its config registry.
     */
    public final ControlsHolder controlsHolder;
    /**
     * pause dereferences it before touching the timer listeners, so a null value there throws
     * NullPointerException and no listener is paused.
     */
    public final PlayerAdsPresenter adsPresenter;
    /**
     * release unhooks it from its manager and clears both of its fields.
     */
    public final SourceObserver sourceObserver;
    public final app.playback3.PlayerController playbackController;

    /**
     * Stores every collaborator, registers this object for three lifecycle events, posts a startup
     * task and starts the TTFF reporter. The playerViewModel argument is not stored.
     */
    public PlayerController(LifecycleEventDispatcher lifecycleDispatcher, Handler handler, WebPlayer playerViewModel, PlayerPresenter playerPresenter, PluginComponents pluginComponents, PlayerStateTracker playerState, BindingHolder bindings, ResourceManager resources, LongList longList, PlayerHolder playerHolder, TtffReporter ttffReporter, ViewabilityTracker2 viewabilityTracker, PlaybackEventHandler eventHandler, BooleanStateDispatcher viewableState, ErrorDispatcher errorDispatcher, AdEventDispatcher adEventDispatcher, PlaybackEventDispatcher playbackDispatcher, ConfigEventDispatcher configDispatcher, PlaylistEventDispatcher playlistDispatcher, MediaEventDispatcher mediaDispatcher, StatusDispatcher statusDispatcher, LevelDispatcher levelDispatcher, StateDispatcher stateDispatcher, ProgressDispatcher progressDispatcher, ModeDispatcher modeDispatcher, SignalDispatcher signalDispatcher, BooleanStateDispatcher secondaryViewableState, ResultDispatcher resultDispatcher, GroupEventDispatcher groupDispatcher, FlagDispatcher flagDispatcher, ViewEventDispatcher viewEventDispatcher, ControlsRegistry controlsRegistry, ControlsHolder controlsHolder, PlayerAdsPresenter adsPresenter, SourceObserver sourceObserver, MintegralLoader loader, app.playback3.PlayerController playbackController) {
        this.handler = handler;

        this.playerApi = playerPresenter;
        this.playerState = playerState;

        this.bindings = bindings;

        this.resources = resources;
        this.loader = loader;

        this.longList = longList;
        this.playerHolder = playerHolder;

        this.viewabilityTracker = viewabilityTracker;

        this.eventHandler = eventHandler;

        this.viewableState = viewableState;

        this.errorDispatcher = errorDispatcher;
        this.adEventDispatcher = adEventDispatcher;
        this.playbackDispatcher = playbackDispatcher;
        this.configDispatcher = configDispatcher;
        this.playlistDispatcher = playlistDispatcher;
        this.mediaDispatcher = mediaDispatcher;
        this.statusDispatcher = statusDispatcher;
        this.levelDispatcher = levelDispatcher;
        this.stateDispatcher = stateDispatcher;
        this.progressDispatcher = progressDispatcher;
        this.modeDispatcher = modeDispatcher;
        this.signalDispatcher = signalDispatcher;
        this.secondaryViewableState = secondaryViewableState;
        this.resultDispatcher = resultDispatcher;
        this.groupDispatcher = groupDispatcher;
        this.flagDispatcher = flagDispatcher;
        this.viewEventDispatcher = viewEventDispatcher;
        this.controlsRegistry = controlsRegistry;
        this.controlsHolder = controlsHolder;
        this.adsPresenter = adsPresenter;
        this.sourceObserver = sourceObserver;
        this.playbackController = playbackController;

        // These registrations make the dispatcher call stop on resume, pause on pause and release
        // on destroy, going by the javadoc on those methods.
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_RESUME, this);
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_PAUSE, this);
        lifecycleDispatcher.addObserver(LifecycleEvent.ON_DESTROY, this);

        // Posted rather than run inline, so the task runs on the handler's looper after the
        // constructor has returned.
        handler.post(new androidx.media3.exoplayer.smoothstreaming.PostedTask(pluginComponents, 26));
        // The set is empty until this line, so the loop below calls begin on the TTFF reporter
        // alone.
        listeners.add(ttffReporter);
        // begin runs once per listener here; later lifecycle events only call resume or pause on
        // them.
        for (TimerListener listener : listeners) {
            listener.begin();
        }
    }

    /**
     * Registers the viewable state listeners with {@link ViewabilityTracker2} and resumes the timer listeners.
     * <p>
     * This is automatically called on {@link LifecycleEvent#ON_RESUME} with
     * {@link LifecycleEventDispatcher}
     *
     * @see #pause()
     */
    @Override
    public final void stop() {
        // The tracker's viewabilityListeners are added to on every resume, and release removes
        // each dispatcher only once. If that collection is not a set, repeated resumes leave extra
        // entries behind.
        viewabilityTracker.viewabilityListeners.add(viewableState);
        viewabilityTracker.viewabilityListeners.add(secondaryViewableState);
        // Runs after the viewability listeners are registered, so viewability changes are tracked
        // by the time timers resume.
        for (TimerListener listener : listeners) {
            listener.resume();
        }
    }

    /**
     * Pauses the timer listeners.
     * <p>
     * This is automatically called on {@link LifecycleEvent#ON_PAUSE} with
     * {@link LifecycleEventDispatcher}
     *
     * @see #stop()
     */
    @Override
    public final void pause() {
        adsPresenter.getClass();
        // Only the timer listeners are paused; the viewability listeners added in stop stay
        // registered until release.
        for (TimerListener listener : listeners) {
            listener.pause();
        }
    }

    /**
     * Returns the presenter registered for the specified controls view.
     * <p>
     * Returns null if no presenter is registered for the requested view
     *
     * @return a controls presenter
     */
    public final ControlsVisibilityPresenter getComponent(ControlType controlType) {
        // Reads from the controlsRegistry field itself, not from controlsHolder.config, which
        // release clears.
        ControlsRegistry registry = controlsRegistry;
        // Checking containsKey before get makes a missing control type return null without reading
        // the map value.
        if (registry.controls.containsKey(controlType)) {
            return registry.controls.get(controlType);
        }
        return null;
    }

    /**
     * Removes the provided {@link EventListener} from the provided events
     * <p>
     * Returns {@code true} only if the listener was removed from every provided {@link EventType}
     * value. If it is not registered for one of them then it will return {@code false}.
     *
     * @param listener   - The {@link EventListener} being removed
     * @param eventTypes - The {@link EventType} values to remove the {@link
     *                   EventListener} from
     * @return if the listener was successfully removed from all of the event(s)
     */
    public final boolean unsubscribe(@NonNull EventListener listener, @NonNull EventType... eventTypes) {
        // Starts true, so a call with no event types at all returns true without touching any
        // dispatcher.
        boolean removed = true;
        boolean listenerRemoved;
        // Each listed type is handled on its own, so a listener can be removed from some types
        // even when the overall result is false.
        for (EventType eventType : eventTypes) {
            // Cases are the ordinals of the event type
            switch (eventType.ordinal()) {
                // These case labels are the ordinals of EventType, so they depend on its declaration
                // order. Inserting, removing or reordering a EventType constant silently sends
                // removals to the wrong dispatcher. An ordinal with no case here, such as 44,
                // falls to the default and makes the whole call return false.
                case 19:
                    listenerRemoved = progressDispatcher.removeListener(ItemEventType.PLAY, listener);
                    break;
                case 21:
                    listenerRemoved = progressDispatcher.removeListener(ItemEventType.CLOSE, listener);
                    break;
                case 20:
                    listenerRemoved = progressDispatcher.removeListener(ItemEventType.OPEN, listener);
                    break;
                case 0:
                    listenerRemoved = playlistDispatcher.removeListener(ControlEvent.CAPTION_TEXT, listener);
                    break;
                case 1:
                    listenerRemoved = playlistDispatcher.removeListener(ControlEvent.CAPTIONS_LIST, listener);
                    break;
                case 2:
                    listenerRemoved = playlistDispatcher.removeListener(ControlEvent.CAPTIONS_CHANGED, listener);
                    break;
                case 3:
                    listenerRemoved = statusDispatcher.removeListener(MetadataEventType.META, listener);
                    break;
                case 66:
                    listenerRemoved = statusDispatcher.removeListener(MetadataEventType.METADATA_CUE_PARSED, listener);
                    break;
                case 4:
                    listenerRemoved = configDispatcher.removeListener(BufferEventType.EVENT, listener);
                    break;
                case 5:
                    listenerRemoved = mediaDispatcher.removeListener(MediaEvent.CONTROLS, listener);
                    break;
                case 6:
                    listenerRemoved = mediaDispatcher.removeListener(MediaEvent.CONTROLBAR_VISIBILITY, listener);
                    break;
                case 7:
                    listenerRemoved = levelDispatcher.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, listener);
                    break;
                case 8:
                    listenerRemoved = errorDispatcher.removeListener(PlaybackEventType.COMPLETE, listener);
                    break;
                case 9:
                    listenerRemoved = mediaDispatcher.removeListener(MediaEvent.DISPLAY_CLICK, listener);
                    break;
                case 10:
                    listenerRemoved = errorDispatcher.removeListener(PlaybackEventType.FIRST_FRAME, listener);
                    break;
                case 11:
                    listenerRemoved = signalDispatcher.removeListener(TimeEventType.SEEKED, listener);
                    break;
                case 12:
                    listenerRemoved = errorDispatcher.removeListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, listener);
                    break;
                case 13:
                    listenerRemoved = secondaryViewableState.removeListener(ContentEvents.EVENT, listener);
                    break;
                case 14:
                    // The listener must also implement ChapterTimeListener; otherwise the cast
                    // throws ClassCastException. Set.remove returns false when the listener was
                    // not in the set.
                    listenerRemoved = ((CopyOnWriteArraySet) longList.listeners).remove((ChapterTimeListener) listener);
                    break;
                case 15:
                    // Like the chapter case, this requires a CueListener, and case 16 requires a
                    // ThumbnailCueListener.
                    listenerRemoved = playerHolder.listeners.remove((CueListener) listener);
                    break;
                case 16:
                    listenerRemoved = resources.listeners.remove((ThumbnailCueListener) listener);
                    break;
                case 17:
                    listenerRemoved = modeDispatcher.removeListener(StateEventType.OPEN, listener);
                    break;
                case 18:
                    listenerRemoved = modeDispatcher.removeListener(StateEventType.CLOSE, listener);
                    break;
                case 45:
                    listenerRemoved = groupDispatcher.removeListener(LifecycleEventType.READY, listener);
                    break;
                case 46:
                    listenerRemoved = groupDispatcher.removeListener(LifecycleEventType.SETUP_ERROR, listener);
                    break;
                case 47:
                    listenerRemoved = levelDispatcher.removeListener(PlaylistEvent.PLAYLIST, listener);
                    break;
                case 48:
                    listenerRemoved = levelDispatcher.removeListener(PlaylistEvent.PLAYLIST_ITEM, listener);
                    break;
                case 49:
                    listenerRemoved = errorDispatcher.removeListener(PlaybackEventType.PLAY, listener);
                    break;
                case 50:
                    listenerRemoved = errorDispatcher.removeListener(PlaybackEventType.PAUSE, listener);
                    break;
                case 51:
                    listenerRemoved = errorDispatcher.removeListener(PlaybackEventType.BUFFER, listener);
                    break;
                case 52:
                    listenerRemoved = errorDispatcher.removeListener(PlaybackEventType.IDLE, listener);
                    break;
                case 53:
                    listenerRemoved = errorDispatcher.removeListener(PlaybackEventType.WARNING, listener);
                    break;
                case 54:
                    listenerRemoved = errorDispatcher.removeListener(PlaybackEventType.ERROR, listener);
                    break;
                case 55:
                    listenerRemoved = signalDispatcher.removeListener(TimeEventType.SEEK, listener);
                    break;
                case 56:
                    listenerRemoved = signalDispatcher.removeListener(TimeEventType.TIME, listener);
                    break;
                case 57:
                    listenerRemoved = flagDispatcher.removeListener(ViewEventType.EVENT, listener);
                    break;
                case 58:
                    listenerRemoved = viewEventDispatcher.removeListener(CastEventType.EVENT, listener);
                    break;
                case 59:
                    listenerRemoved = stateDispatcher.removeListener(QualityEventType.LEVELS, listener);
                    break;
                case 60:
                    listenerRemoved = stateDispatcher.removeListener(QualityEventType.LEVELS_CHANGED, listener);
                    break;
                case 61:
                    listenerRemoved = stateDispatcher.removeListener(QualityEventType.VISUAL_QUALITY, listener);
                    break;
                case 62:
                    listenerRemoved = playbackDispatcher.removeListener(AudioTrackEventType.AUDIO_TRACKS, listener);
                    break;
                case 63:
                    listenerRemoved = resultDispatcher.removeListener(VolumeEventType.MUTE, listener);
                    break;
                case 64:
                    listenerRemoved = resultDispatcher.removeListener(VolumeEventType.VOLUME, listener);
                    break;
                case 65:
                    listenerRemoved = playbackDispatcher.removeListener(AudioTrackEventType.AUDIO_TRACK_CHANGED, listener);
                    break;
                case 24:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_BREAK_START, listener);
                    break;
                case 25:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_BREAK_END, listener);
                    break;
                case 26:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_BREAK_IGNORED, listener);
                    break;
                case 27:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_CLICK, listener);
                    break;
                case 28:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_COMPANIONS, listener);
                    break;
                case 33:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_LOADED, listener);
                    break;
                case 34:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_LOADED_XML, listener);
                    break;
                case 29:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_COMPLETE, listener);
                    break;
                case 30:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_ERROR, listener);
                    break;
                case 32:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_WARNING, listener);
                    break;
                case 31:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_IMPRESSION, listener);
                    break;
                case 35:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_META, listener);
                    break;
                case 36:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_PAUSE, listener);
                    break;
                case 37:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_PLAY, listener);
                    break;
                case 38:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_REQUEST, listener);
                    break;
                case 39:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_SCHEDULE, listener);
                    break;
                case 40:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_SKIPPED, listener);
                    break;
                case 41:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_STARTED, listener);
                    break;
                case 42:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_TIME, listener);
                    break;
                case 23:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.BEFORE_PLAY, listener);
                    break;
                case 22:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.BEFORE_COMPLETE, listener);
                    break;
                case 43:
                    listenerRemoved = adEventDispatcher.removeListener(AdEventType.AD_VIEWABLE_IMPRESSION, listener);
                    break;
                default:
                    listenerRemoved = false;
                    break;
            }
            // The removal on the line above has already run before this AND is taken, so a failure
            // never skips the event types that follow. Example: with types at ordinals 3 and 44,
            // META is still removed, but ordinal 44 gives false and the call returns false.
            removed = removed && listenerRemoved;
        }
        // True only when every listed type reported a successful removal.
        return removed;
    }

    @Override
    public final void release() {
        // Set before any teardown step, so a configure call made during or after release returns
        // at its first line.
        destroyed = true;
        // The destroy task is posted, so it runs later on the handler thread, after the
        // synchronous steps below have already finished.
        Runnable destroyTask = new androidx.fragment.app.ControllerDestroyRunnable(this, 29);
        handler.post(destroyTask);

        // Undoes the additions made in stop, so the tracker stops feeding either viewable-state
        // dispatcher.
        viewabilityTracker.viewabilityListeners.remove(viewableState);
        viewabilityTracker.viewabilityListeners.remove(secondaryViewableState);
        // Release every registered control presenter
        ControlsRegistry registry = controlsHolder.config;
        // Each presenter gets onRelease before the map is cleared, so none is dropped without
        // being released.
        for (ControlsVisibilityPresenter controlPresenter : registry.controls.values()) {
            controlPresenter.onRelease();
        }
        // After this a second release finds no presenters to release.
        registry.controls.clear();

        // Reads the current source before the fields are nulled below; when a source is present,
        // its media item is cast to PlayerHost.
        PlayerStateSource session = sourceObserver.mSource;
        if (session != null) {
            ((PlayerHost) session.getMediaItem()).getClass();
        }
        // Removal happens only while a manager is attached. Because manager is set to null just
        // below, a second release skips this step.
        if (sourceObserver.manager != null) {
            sourceObserver.manager.observers.remove(sourceObserver);
        }
        // Nulling both fields leaves the observer detached even when no manager was attached.
        sourceObserver.manager = null;
        sourceObserver.mSource = null;
    }

    public final void setFullscreen(boolean fullscreen) {
        // The binding may be absent; fullscreen preparation is skipped in that case, but the
        // presenter is still told below.
        PlayerBinding player = bindings.binding;
        if (player != null) {
            player.prepareFullscreen();
        }
        // Runs after prepareFullscreen, so the binding is prepared before the presenter switches
        // mode.
        playerApi.setFullscreen(fullscreen);
    }

    /**
     * Applies the provided {@link PlayerConfig} to the player and its UI
     *
     * @param config - {@link PlayerConfig} representing the UI for the Player
     */
    public final void configure(@NonNull PlayerConfig config) {
        // After release this returns without touching the config, the controls or the presenter.
        if (destroyed) return;
        // The builder starts as a copy of the caller's config; only its t field is changed below,
        // and the caller's config is left as it was.
        PlayerConfig.b_2 builder = new PlayerConfig.b_2(config);

        // The media ID read from the caller's config; an empty or null value skips validation and
        // leaves the builder as copied.
        String inputMediaId = config.o;
        if (!TextUtils.isEmpty(inputMediaId)) {
            // Both conditions must hold: only ASCII letters and digits, and exactly 8 characters.
            // For example, abc12345 passes, abc-1234 fails on the hyphen, and abcd12345 fails on
            // length; the regex alone would accept the empty string, but that case never reaches
            // here.
            boolean isValidMediaId = inputMediaId != null && inputMediaId.matches("^[a-zA-Z0-9]*$") && inputMediaId.length() == 8;
            if (!isValidMediaId) {
                String errorMessage = inputMediaId + " is an invalid ID string. JW Platform requires IDs to be 8-character alphanumerics only.";
                // A rejected ID is cleared instead of being passed on, so the player is set up
                // with no media ID and a warning is raised.
                builder.t = null;
                // The warning carries the message text with no name and a code of -1.
                NamedStringEvent warningEvent = new NamedStringEvent(null, errorMessage, -1);
                eventHandler.dispatch(PlaybackEventType.WARNING, warningEvent);
            } else {
                // Only an ID that passes both checks reaches the builder.
                builder.t = inputMediaId;
            }
        }

        // Builds the config that carries the validated media ID.
        PlayerConfig processedConfig = builder.a();
        // Copied once more through a new builder; this second instance is the one stored, applied
        // to the controls and passed to setupPlayer.
        PlayerConfig playerConfig = new PlayerConfig.b_2(processedConfig).a();
        // Recorded before the controls are updated, so a reader of playerState sees the new config
        // even while the controls work is still queued.
        playerState.config = playerConfig;

        // Reset the controls state and apply the new config to the controls
        ControlsHolder controlsHolder = this.controlsHolder;

        // The registry here comes from controlsHolder.config, which need not be the
        // controlsRegistry field read by getComponent.
        ControlsRegistry controlsRegistry = controlsHolder.config;
        ControlsVisibilityManager settingsListener = controlsRegistry.settingsListener;
        // Both flags are cleared before the new config is applied, so the controls start from a
        // state with no user interaction and no ad playing.
        settingsListener.userInteracting = false;
        settingsListener.isAdPlaying = false;
        // On the main thread the config is applied at once; from any other thread it is posted to
        // the registry's main handler and applied later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            controlsRegistry.applyConfig(playerConfig);
        } else {
            // Case 0 of the merged group app.ui.controls.DispatchRunnable (posted as
            // new DispatchRunnable(0, controlsRegistry, playerConfig)), run here while the group is
            // out: its cases 1 and 2 need members that stand in no file. Back to the group once it is in.
            controlsRegistry.mainHandler.post(() -> controlsRegistry.applyConfig(playerConfig));
        }

        // The UI config whose boolean flags choose which control types are visible; reading it
        // throws NullPointerException if it is null.
        com.jwplayer.pub.api.configuration.a_2 uiConfig = playerConfig.r;
        uiConfig.getClass();
        // A new set is built on each call and replaces the old one, so a control type left out of
        // this config is no longer visible.
        HashSet<ControlType> set = new HashSet<>();
        if (uiConfig.a) set.add(ControlType.OVERLAY);
        if (uiConfig.b) set.add(ControlType.CONTROLBAR);
        if (uiConfig.c) set.add(ControlType.CENTER_CONTROLS);
        if (uiConfig.d) set.add(ControlType.NEXT_UP);
        if (uiConfig.e) set.add(ControlType.SIDE_SEEK);
        if (uiConfig.f) set.add(ControlType.LOGO_VIEW);
        if (uiConfig.g) set.add(ControlType.ERROR);
        if (uiConfig.h) set.add(ControlType.PLAYLIST);
        // The flags are not matched to types in letter order: m gives SETTINGS_MENU, i through l
        // give the settings submenus, and n through q give the remaining types.
        if (uiConfig.m) set.add(ControlType.SETTINGS_MENU);
        if (uiConfig.i) set.add(ControlType.SETTINGS_QUALITY_SUBMENU);
        if (uiConfig.j) set.add(ControlType.SETTINGS_CAPTIONS_SUBMENU);
        if (uiConfig.k) set.add(ControlType.SETTINGS_PLAYBACK_SUBMENU);
        if (uiConfig.l) set.add(ControlType.SETTINGS_AUDIOTRACKS_SUBMENU);
        if (uiConfig.n) set.add(ControlType.PLAYER_CONTROLS_CONTAINER);
        if (uiConfig.o) set.add(ControlType.CASTING_MENU);
        if (uiConfig.p) set.add(ControlType.CHAPTERS);
        if (uiConfig.q) set.add(ControlType.ADS_CONTROL);
        // Replaces the registry's visible set outright; the dependency pass below reads the new
        // value.
        controlsHolder.registry.visibleViews = set;
        // Passed to the posted updater on the background path; the main-thread path uses the
        // static handleDependency.
        AppUtils visibilityHelper = new AppUtils();
        // On the main thread, handleDependency runs for every ControlType. From another thread the
        // same work is posted, so setupPlayer, which runs right after this block, may start before
        // the visibility update has run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            for (ControlType controlType : ControlType.values()) {
                AppUtils.handleDependency(controlsHolder.registry, controlType);
            }
        } else {
            // The updater gets the holder and the helper and is posted to the holder's handler,
            // not to the registry's main handler used above.
            UiVisibilityUpdater uiVisibilityUpdater = new UiVisibilityUpdater(controlsHolder, visibilityHelper);
            controlsHolder.handler.post(uiVisibilityUpdater);
        }

        // Pass in the new or initial config
        playerApi.setupPlayer(playerConfig);
    }

    /**
     * Adds the provided {@link EventListener} to the provided events
     * <p>
     * Returns {@code true} only if the listener was added to every provided {@link EventType}
     * value. If it is already registered for one of them then it will return {@code false}.
     *
     * @param listener   - The {@link EventListener} being added
     * @param eventTypes - The {@link EventType} values to add the {@link EventListener}
     *                   to
     * @return if the listener was successfully added to all of the event(s)
     */
    public final boolean subscribe(@NonNull EventListener listener, @NonNull EventType... eventTypes) {
        // Starts true, so passing no event types returns true and registers nothing.
        boolean added = true;
        boolean listenerAdded;
        // The loop goes through every listed type even after a failure, so earlier and later types
        // still get the listener.
        for (EventType eventType : eventTypes) {
            // Cases are the ordinals of the event type
            switch (eventType.ordinal()) {
                // Each ordinal maps to the same dispatcher and event constant as in unsubscribe,
                // so a listener added for a type is removed from that same place. Ordinal 44 is
                // absent from both switches and always yields false.
                case 19:
                    listenerAdded = progressDispatcher.addListener(ItemEventType.PLAY, listener);
                    break;
                case 21:
                    listenerAdded = progressDispatcher.addListener(ItemEventType.CLOSE, listener);
                    break;
                case 20:
                    listenerAdded = progressDispatcher.addListener(ItemEventType.OPEN, listener);
                    break;
                case 0:
                    listenerAdded = playlistDispatcher.addListener(ControlEvent.CAPTION_TEXT, listener);
                    break;
                case 1:
                    listenerAdded = playlistDispatcher.addListener(ControlEvent.CAPTIONS_LIST, listener);
                    break;
                case 2:
                    listenerAdded = playlistDispatcher.addListener(ControlEvent.CAPTIONS_CHANGED, listener);
                    break;
                case 3:
                    listenerAdded = statusDispatcher.addListener(MetadataEventType.META, listener);
                    break;
                case 66:
                    listenerAdded = statusDispatcher.addListener(MetadataEventType.METADATA_CUE_PARSED, listener);
                    break;
                case 4:
                    listenerAdded = configDispatcher.addListener(BufferEventType.EVENT, listener);
                    break;
                case 5:
                    listenerAdded = mediaDispatcher.addListener(MediaEvent.CONTROLS, listener);
                    break;
                case 6:
                    listenerAdded = mediaDispatcher.addListener(MediaEvent.CONTROLBAR_VISIBILITY, listener);
                    break;
                case 7:
                    listenerAdded = levelDispatcher.addListener(PlaylistEvent.PLAYLIST_COMPLETE, listener);
                    break;
                case 8:
                    listenerAdded = errorDispatcher.addListener(PlaybackEventType.COMPLETE, listener);
                    break;
                case 9:
                    listenerAdded = mediaDispatcher.addListener(MediaEvent.DISPLAY_CLICK, listener);
                    break;
                case 10:
                    listenerAdded = errorDispatcher.addListener(PlaybackEventType.FIRST_FRAME, listener);
                    break;
                case 11:
                    listenerAdded = signalDispatcher.addListener(TimeEventType.SEEKED, listener);
                    break;
                case 12:
                    listenerAdded = errorDispatcher.addListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, listener);
                    break;
                case 13:
                    listenerAdded = secondaryViewableState.addListener(ContentEvents.EVENT, listener);
                    break;
                case 14:
                    // The listener must implement ChapterTimeListener, or the cast throws. Set.add
                    // returns false when it is already present, so subscribing the same listener
                    // twice for ordinal 14 returns false the second time.
                    listenerAdded = ((CopyOnWriteArraySet) longList.listeners).add((ChapterTimeListener) listener);
                    break;
                case 15:
                    // Requires a CueListener; a repeated subscription leaves one entry and returns
                    // false.
                    listenerAdded = playerHolder.listeners.add((CueListener) listener);
                    break;
                case 16:
                    // Requires a ThumbnailCueListener; adding it again returns false under the Set
                    // contract.
                    listenerAdded = resources.listeners.add((ThumbnailCueListener) listener);
                    break;
                case 17:
                    listenerAdded = modeDispatcher.addListener(StateEventType.OPEN, listener);
                    break;
                case 18:
                    listenerAdded = modeDispatcher.addListener(StateEventType.CLOSE, listener);
                    break;
                case 45:
                    listenerAdded = groupDispatcher.addListener(LifecycleEventType.READY, listener);
                    break;
                case 46:
                    listenerAdded = groupDispatcher.addListener(LifecycleEventType.SETUP_ERROR, listener);
                    break;
                case 47:
                    listenerAdded = levelDispatcher.addListener(PlaylistEvent.PLAYLIST, listener);
                    break;
                case 48:
                    listenerAdded = levelDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, listener);
                    break;
                case 49:
                    listenerAdded = errorDispatcher.addListener(PlaybackEventType.PLAY, listener);
                    break;
                case 50:
                    listenerAdded = errorDispatcher.addListener(PlaybackEventType.PAUSE, listener);
                    break;
                case 51:
                    listenerAdded = errorDispatcher.addListener(PlaybackEventType.BUFFER, listener);
                    break;
                case 52:
                    listenerAdded = errorDispatcher.addListener(PlaybackEventType.IDLE, listener);
                    break;
                case 53:
                    listenerAdded = errorDispatcher.addListener(PlaybackEventType.WARNING, listener);
                    break;
                case 54:
                    listenerAdded = errorDispatcher.addListener(PlaybackEventType.ERROR, listener);
                    break;
                case 55:
                    listenerAdded = signalDispatcher.addListener(TimeEventType.SEEK, listener);
                    break;
                case 56:
                    listenerAdded = signalDispatcher.addListener(TimeEventType.TIME, listener);
                    break;
                case 57:
                    listenerAdded = flagDispatcher.addListener(ViewEventType.EVENT, listener);
                    break;
                case 58:
                    listenerAdded = viewEventDispatcher.addListener(CastEventType.EVENT, listener);
                    break;
                case 59:
                    listenerAdded = stateDispatcher.addListener(QualityEventType.LEVELS, listener);
                    break;
                case 60:
                    listenerAdded = stateDispatcher.addListener(QualityEventType.LEVELS_CHANGED, listener);
                    break;
                case 61:
                    listenerAdded = stateDispatcher.addListener(QualityEventType.VISUAL_QUALITY, listener);
                    break;
                case 62:
                    listenerAdded = playbackDispatcher.addListener(AudioTrackEventType.AUDIO_TRACKS, listener);
                    break;
                case 63:
                    listenerAdded = resultDispatcher.addListener(VolumeEventType.MUTE, listener);
                    break;
                case 64:
                    listenerAdded = resultDispatcher.addListener(VolumeEventType.VOLUME, listener);
                    break;
                case 65:
                    listenerAdded = playbackDispatcher.addListener(AudioTrackEventType.AUDIO_TRACK_CHANGED, listener);
                    break;
                case 24:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_BREAK_START, listener);
                    break;
                case 25:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_BREAK_END, listener);
                    break;
                case 26:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_BREAK_IGNORED, listener);
                    break;
                case 27:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_CLICK, listener);
                    break;
                case 28:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_COMPANIONS, listener);
                    break;
                case 33:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_LOADED, listener);
                    break;
                case 34:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_LOADED_XML, listener);
                    break;
                case 29:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_COMPLETE, listener);
                    break;
                case 30:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_ERROR, listener);
                    break;
                case 32:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_WARNING, listener);
                    break;
                case 31:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_IMPRESSION, listener);
                    break;
                case 35:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_META, listener);
                    break;
                case 36:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_PAUSE, listener);
                    break;
                case 37:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_PLAY, listener);
                    break;
                case 38:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_REQUEST, listener);
                    break;
                case 39:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_SCHEDULE, listener);
                    break;
                case 40:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_SKIPPED, listener);
                    break;
                case 41:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_STARTED, listener);
                    break;
                case 42:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_TIME, listener);
                    break;
                case 23:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.BEFORE_PLAY, listener);
                    break;
                case 22:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.BEFORE_COMPLETE, listener);
                    break;
                case 43:
                    listenerAdded = adEventDispatcher.addListener(AdEventType.AD_VIEWABLE_IMPRESSION, listener);
                    break;
                default:
                    listenerAdded = false;
                    break;
            }
            // The add has already run, so a false here never stops later registrations. Example: a
            // listener already in the cue set, subscribed for ordinals 15 and 3, is still added
            // for META, but the call returns false.
            added = added && listenerAdded;
        }
        // True only if every listed type reported a new registration.
        return added;
    }
}
