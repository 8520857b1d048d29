/*
 * Runs the cast picker behind the casting menu, keeping the device list, the casting state, the
 * name of the device being cast to and the cast icon's visibility in four observable holders. The
 * constructor builds the Cast callbacks only when the Chromecast module's indicator class is on
 * the classpath. It then registers the session listener and adopts any session already connected.
 * Session, route and remote media callbacks feed those holders, and attach/detach hook the idle
 * and play events. Showing the menu starts route scanning and pauses playback, and hiding it
 * resumes playback. destroy() unregisters everything and nulls the Cast handles, after which every
 * casting-ready check fails.
 */
package com.jwplayer.ui.casting;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.jwplayer.webview.EventDispatcher;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.IdleEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.ui.viewmodels.CastingMenuViewModel;
import com.jwplayer.ui.CastingMenuController;
import com.jwplayer.ui.UiLayer;
import com.jwplayer.ui.UiLayerUtils;
import com.jwplayer.ui.models.CastingState;
import app.events.CompleteEventDispatcher;
import app.events.ControlsEventDispatcher;
import eventtypes.EventType;
import modules.CastingModule;
import modules.ClassUtils;
import o1.u_2;
import webbridge.PlayerAdsConfig;
import webbridge.PlayerModel;

import java.util.ArrayList;
import java.util.List;

/**
 * View model of the casting menu: tracks Cast sessions, available routes and the casting state.
 */
public final class CastingMenuPresenter extends BaseViewModel implements VideoPlayerEvents.OnIdleListener,
        VideoPlayerEvents.OnPlayListener, CastingMenuViewModel {

    /**
     * Both this and the media router may be null; each method checks that both are set before
     * touching Cast, and destroy() nulls them so later calls take the no-Cast path.
     */
    @Nullable
    private SessionManager sessionManager;
    @Nullable
    private MediaRouter mediaRouter;
    /**
     * Declared as PlayerAdsConfig but read through a cast to PlayerModel to get the current
     * playback state.
     */
    private PlayerAdsConfig playerStateSource;
    private CastingMenuController castingMenuController;
    private CompleteEventDispatcher eventSubscriber;
    private List<UiLayer> uiLayers;
    @Nullable
    private RemoteMediaClient remoteMediaClient;
    /**
     * This field and the three below stay null unless the Chromecast module counts as loaded when
     * the constructor runs.
     */
    private RemoteMediaClient.Callback mediaClientCallback;
    private SessionManagerListener<CastSession> sessionListener;
    private MediaRouter.Callback routeCallback;
    private MediaRouteSelector routeSelector;
    /**
     * Holds PLAYING only while the menu has paused playback, so hiding the menu knows whether to
     * resume; otherwise null.
     */
    private PlayerState playerState;

    /**
     * These four holders are handed out as LiveData by the getters below; the Cast callbacks write
     * to them.
     */
    private final u_2<List<MediaRouter.RouteInfo>> availableDevices;
    private final u_2<CastingState> castingState;
    private final u_2<String> currentlyCastingDeviceName;
    private final u_2<Boolean> castIconVisible;
    private final EventDispatcher playbackController;
    private final CastingMenuListener listener;

    public interface CastingMenuListener {

        // Called when a cast session is starting or resuming
        void onCastRequested();
    }

    /**
     * Fields are assigned first, so the callbacks built below can reach them; the Cast
     * registration comes last, after the holders exist.
     */
    public CastingMenuPresenter(@NonNull ControlsEventDispatcher globalEventDispatcher,
                         @NonNull EventDispatcher playbackController,
                         @NonNull PlayerAdsConfig playerStateSource,
                         @NonNull List<UiLayer> uiLayers,
                         @NonNull CastingMenuController castingMenuController,
                         @Nullable MediaRouter mediaRouter,
                         @Nullable SessionManager sessionManager,
                         @NonNull CompleteEventDispatcher eventSubscriber,
                         CastingMenuListener listener) {
        super(globalEventDispatcher);

        this.playbackController = playbackController;
        this.playerStateSource = playerStateSource;
        this.uiLayers = uiLayers;
        this.castingMenuController = castingMenuController;
        this.mediaRouter = mediaRouter;
        this.sessionManager = sessionManager;
        this.eventSubscriber = eventSubscriber;
        this.listener = listener;

        // The Chromecast module counts as loaded once its indicator class is found on the classpath
        CastingModule chromecastModule = CastingModule.CHROMECAST;
        // The loaded flag lives on the shared enum constant, so once the class lookup succeeds,
        // later instances skip it.
        if (!chromecastModule.loaded) {
            chromecastModule.loaded = ClassUtils.isClassAvailable("com.jwplayer.modules.ChromecastModuleIndicator");
        }
        if (chromecastModule.loaded) {
            // Listens for Chromecast state changes whenever a session has started.
            mediaClientCallback = new RemoteMediaClient.Callback() {
                @Override
                public void onStatusUpdated() {
                    super.onStatusUpdated();

                    // Only a remote status of PLAYING moves the state to CONNECTED; reaching a
                    // session alone never does.
                    if (remoteMediaClient != null) {
                        MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
                        if (mediaStatus != null && mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
                            castingState.m(CastingState.CONNECTED);
                        }
                    }
                }
            };

            // Starting and resuming share one path, as do started and resumed; failures pass ERROR
            // and a normal end passes DISCONNECTED, each before the common teardown.
            sessionListener = new SessionManagerListener<CastSession>() {
                @Override
                public void onSessionStarting(CastSession castSession) {
                    handleStarting(castSession);
                }

                @Override
                public void onSessionStarted(CastSession castSession, String s) {
                    handleStarted(castSession);
                }

                @Override
                public void onSessionStartFailed(CastSession castSession, int i) {
                    castingState.m(CastingState.ERROR);
                    handleEnded(castSession);
                }

                @Override
                public void onSessionEnding(CastSession castSession) {
                    // no-op
                }

                @Override
                public void onSessionEnded(CastSession castSession, int i) {
                    castingState.m(CastingState.DISCONNECTED);
                    handleEnded(castSession);
                }

                @Override
                public void onSessionResuming(CastSession castSession, String s) {
                    handleStarting(castSession);
                }

                @Override
                public void onSessionResumed(CastSession castSession, boolean b) {
                    handleStarted(castSession);
                }

                @Override
                public void onSessionResumeFailed(CastSession castSession, int i) {
                    castingState.m(CastingState.ERROR);
                    handleEnded(castSession);
                }

                @Override
                public void onSessionSuspended(CastSession castSession, int i) {
                    // no-op
                }

                // Shows the device name and CONNECTING, marks the controller as casting, and tells
                // the listener a cast was requested.
                private void handleStarting(CastSession castSession) {
                    CastDevice castDevice = castSession.getCastDevice();
                    String deviceName = castDevice != null ? castDevice.getFriendlyName() : null;
                    currentlyCastingDeviceName.m(deviceName);
                    castingState.m(CastingState.CONNECTING);
                    CastingMenuPresenter.this.castingMenuController.setCastingActive(true);
                    CastingMenuPresenter.this.listener.onCastRequested();
                }

                // Keeps the session's media client and registers the status callback on it, which
                // is the only place CONNECTED is reached.
                private void handleStarted(CastSession castSession) {
                    CastDevice castDevice = castSession.getCastDevice();
                    String deviceName = castDevice != null ? castDevice.getFriendlyName() : null;
                    currentlyCastingDeviceName.m(deviceName);
                    remoteMediaClient = castSession.getRemoteMediaClient();
                    if (remoteMediaClient != null) {
                        remoteMediaClient.registerCallback(mediaClientCallback);
                    }
                }

                // The callback is unregistered from the client it was registered on, and that
                // stored client is then cleared.
                private void handleEnded(CastSession castSession) {
                    // Clears the name and the controller's casting flag, then detaches the status
                    // callback from the stored client before dropping it, so a later session never
                    // gets a stale callback.
                    currentlyCastingDeviceName.m(null);
                    CastingMenuPresenter.this.castingMenuController.setCastingActive(false);
                    if (remoteMediaClient != null) {
                        remoteMediaClient.unregisterCallback(mediaClientCallback);
                    }
                    remoteMediaClient = null;
                }
            };

            // Any added, changed or removed route rebuilds the whole device list rather than
            // patching it.
            routeCallback = new MediaRouter.Callback() {
                @Override
                public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
                    super.onRouteAdded(router, route);
                    updateAvailableDevices();
                }

                @Override
                public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo route) {
                    super.onRouteChanged(router, route);
                    updateAvailableDevices();
                }

                @Override
                public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo route) {
                    super.onRouteRemoved(router, route);
                    updateAvailableDevices();
                }
            };

            // Only routes offering the remote playback category are matched while scanning.
            routeSelector = new MediaRouteSelector.Builder().addControlCategory("android.media.intent.category.REMOTE_PLAYBACK").build();
        }

        castIconVisible = new u_2<>();
        availableDevices = new u_2<>();
        currentlyCastingDeviceName = new u_2<>();
        castingState = new u_2<>();

        // The device list and device name are set to null up front; castingState and
        // castIconVisible are left as constructed.
        availableDevices.m(null);
        currentlyCastingDeviceName.m(null);

        // Without both a media router and a session manager, no listener is registered and the
        // instance stays inert for casting.
        boolean isCastingReady = (mediaRouter != null && this.sessionManager != null);
        if (isCastingReady) {
            if (!chromecastModule.loaded) {
                chromecastModule.loaded = ClassUtils.isClassAvailable("com.jwplayer.modules.ChromecastModuleIndicator");
            }
            if (chromecastModule.loaded) {
                this.sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
                // If there is an existing cast session running, let's connect the Player to it.
                CastSession castSession = this.sessionManager.getCurrentCastSession();
                if (castSession != null && castSession.isConnected()) {
                    // An existing connected session is replayed as onSessionStarted. That path
                    // sets the name and media client but not CONNECTING or the controller flag, so
                    // CONNECTED arrives only with the next PLAYING status.
                    sessionListener.onSessionStarted(castSession, castSession.getSessionId());
                }
            }
        }
    }

    /**
     * Keeps only routes whose extras decode to a CastDevice, skipping any route already in the
     * list. For example, three routes where one is the phone's own speaker without Cast extras
     * yield a list of two.
     */
    private void updateAvailableDevices() {
        boolean isCastingReady = mediaRouter != null && sessionManager != null;

        if (isCastingReady) {
            List<MediaRouter.RouteInfo> routes = mediaRouter.getRoutes();
            List<MediaRouter.RouteInfo> devicesToDisplay = new ArrayList<>();

            for (MediaRouter.RouteInfo route : routes) {
                CastDevice castDevice = CastDevice.getFromBundle(route.getExtras());
                if (castDevice != null && !devicesToDisplay.contains(route)) {
                    devicesToDisplay.add(route);
                }
            }

            availableDevices.m(devicesToDisplay);
        }
    }

    /**
     * Undoes the two listeners added in attach(); eventSubscriber must still be set, so this
     * belongs before destroy().
     */
    @Override
    public final void detach() {
        super.detach();
        eventSubscriber.removeListener(EventType.IDLE, this);
        eventSubscriber.removeListener(EventType.PLAY, this);
    }

    /**
     * Only asks the router to select the route and hides the menu; casting state changes then come
     * from the session listener, not from here.
     */
    @Override
    public final void beginCasting(@NonNull MediaRouter.RouteInfo device) {
        boolean isCastingReady = mediaRouter != null && sessionManager != null;
        if (isCastingReady) {
            mediaRouter.selectRoute(device);
            setUiLayerVisibility(false);
        }
    }

    /**
     * Unlike an ended session, this sets DISCONNECTED and clears the name right away rather than
     * waiting for a callback.
     */
    @Override
    public final void disconnect() {
        boolean isCastingReady = mediaRouter != null && sessionManager != null;
        if (isCastingReady) {
            mediaRouter.unselect(MediaRouter.UNSELECT_REASON_DISCONNECTED);
            castingState.m(CastingState.DISCONNECTED);
            currentlyCastingDeviceName.m(null);
            setUiLayerVisibility(false);
        }
    }

    @Override
    public final LiveData<List<MediaRouter.RouteInfo>> getAvailableDevices() {
        return availableDevices;
    }

    @Override
    public final LiveData<CastingState> getCastingState() {
        return castingState;
    }

    @Override
    public final LiveData<String> getCurrentlyCastingDeviceName() {
        return currentlyCastingDeviceName;
    }

    @Override
    public final LiveData<Boolean> isCastIconVisible() {
        return castIconVisible;
    }

    /**
     * On idle the cast icon stays shown only while connected; otherwise it is hidden.
     */
    @Override
    public final void onIdle(IdleEvent event) {
        boolean isCastingReady = mediaRouter != null && sessionManager != null;
        if (isCastingReady) {
            final CastingState state = castingState.d();
            castIconVisible.m(state == CastingState.CONNECTED);
        }
    }

    /**
     * Any play event shows the cast icon when Cast is usable.
     */
    @Override
    public final void onPlay(PlayEvent event) {
        boolean isCastingReady = mediaRouter != null && sessionManager != null;
        if (isCastingReady) {
            castIconVisible.m(true);
        }
    }

    /**
     * With no router or session manager, the argument is ignored and the base visibility, the
     * layers and the menu are all forced hidden.
     */
    @Override
    public final void setUiLayerVisibility(Boolean visible) {
        boolean isCastingReady = mediaRouter != null && sessionManager != null;
        if (!isCastingReady) {
            super.setUiLayerVisibility(false);
            UiLayerUtils.setLayersVisible(this.uiLayers, false);
            castingMenuController.setMenuVisible(false);
            return;
        }

        // A null argument counts as hide.
        if (visible == null) {
            visible = false;
        }

        if (visible) {
            // Listens for MediaRoutes while visible
            if (mediaRouter != null && sessionManager != null) {
                // Active scanning runs only while the menu is shown, and hiding removes the
                // callback.
                mediaRouter.addCallback(routeSelector, routeCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
            }
        } else {
            // Stop listening for MediaRoutes when not visible
            mediaRouter.removeCallback(routeCallback);
        }

        // The base class, the UI layers and, at the end, the menu controller all get the same
        // resolved value.
        super.setUiLayerVisibility(visible);
        UiLayerUtils.setLayersVisible(this.uiLayers, visible);

        CastingState state = castingState.d();

        // Opening the menu while playing and not yet connected pauses playback and records
        // PLAYING. For example, playing then open pauses and records PLAYING, and closing plays
        // again; if playback was already paused when opened, nothing is recorded and closing
        // leaves it paused.
        if (visible && ((PlayerModel) this.playerStateSource).state == PlayerState.PLAYING &&
            state != CastingState.CONNECTED) {
            playerState = ((PlayerModel) this.playerStateSource).state;
            playbackController.pause();
        }

        //revert playback state to state at time when casting button was first pressed
        if (!visible && playerState == PlayerState.PLAYING) {
            // Cleared before resuming, so a second hide in a row does not call play again.
            playerState = null;
            playbackController.play();
        }

        castingMenuController.setMenuVisible(visible);
    }

    /**
     * Callbacks are removed while the router, session manager and client are still referenced,
     * because nulling them first would leave the registrations in place.
     */
    @Override
    public final void destroy() {
        super.destroy();

        // Clean up any listener or references to prevent leaking
        playerStateSource = null;
        eventSubscriber = null;
        castingMenuController = null;
        // Empties the same list object given to the constructor, so any other holder of that list
        // sees it empty too.
        uiLayers.clear();
        uiLayers = null;

        // If this was used at all, remove all listeners before nullifying
        boolean isCastingReady = mediaRouter != null && sessionManager != null;
        if (isCastingReady) {
            mediaRouter.removeCallback(routeCallback);
            sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
            if (remoteMediaClient != null) {
                remoteMediaClient.unregisterCallback(mediaClientCallback);
            }
            remoteMediaClient = null;
        }

        mediaRouter = null;
        sessionManager = null;
        routeSelector = null;
        routeCallback = null;
        mediaClientCallback = null;
        sessionListener = null;
    }

    /**
     * Pairs with detach(); without these listeners, the cast icon never reacts to play or idle.
     */
    @Override
    public final void attach(PlayerConfig config) {
        super.attach(config);
        // Set this view model to listen to Idle and Play events. Update Casting Button state accordingly
        eventSubscriber.addListener(EventType.IDLE, this);
        eventSubscriber.addListener(EventType.PLAY, this);
    }
}
