/*
 * Runs the cast route picker and connection state on top of the shared controls visibility base.
 * Cast features work only when both a MediaRouter and a SessionManager are given and the cast
 * module class can be found. Opening the picker starts route discovery, and if playback is running
 * with no connected session it pauses the player. Closing the picker resumes playback when it was
 * playing at opening. selectRoute and disconnectRoute change the route and then close the picker.
 * IDLE events mark cast as available. onDetach and onRelease undo the listener, callback and field
 * setup in that order.
 */
package app.player.ui;

import androidx.activity.j0_2;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.jwplayer.pub.api.configuration.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.MediaEventDispatcher;
import app.dispatch.ErrorDispatcher;
import app.event.IdleEvent;
import app.eventtype.PlaybackEventType;
import app.listener.IdleListener;
import app.listener.PlayListener;
import app.ads5.ClassProbe;
import app.ads5.AdSdkType;
import app.playback3.PlayerController;
import app.player.control.PlayerStateTracker;
import state.CastState;
import app.ui.controls.ControlsVisibilityManager;
import playback.PlayerState2;

public final class CastPresenter
extends ControlsVisibilityPresenter
implements PlayListener,
IdleListener {
    public final MutableLiveData<Boolean> castAvailable;
    public final MutableLiveData<CastState> castStateLive;
    public final com.longtailvideo.jwplayer.f.b_2 environment;
    public final PlayerController dispatcher;
    /**
     * Player state captured each time the picker is shown; on close, a saved PLAYING state
     * triggers play() and is then cleared.
     */
    public PlayerState2 castState;
    public PlayerStateTracker castSessionController;
    public ArrayList routeList;
    public ControlsVisibilityManager playbackController;
    public final MutableLiveData<List<MediaRouter.RouteInfo>> routesLive;
    public final MutableLiveData<String> selectedRouteName;
    /**
     * Cast work needs both this and mediaRouter. When either is null, updateVisibility forces the
     * picker hidden, and selectRoute, disconnectRoute, onIdle and onRelease skip their router and
     * session calls.
     */
    @Nullable
    public SessionManager sessionManager;
    @Nullable
    public MediaRouter mediaRouter;
    public ErrorDispatcher uiController;
    public MediaRouterCallback routerCallback;
    public MediaRouteSelector routeSelector;
    public SessionManagerListener<CastSession> sessionListener;

    @Override
    public final void onPlayerConfig(PlayerConfig playerConfig) {
        super.onPlayerConfig(playerConfig);
        // Paired with the removals in onDetach, which must run while uiController is still set.
        this.uiController.addListener(PlaybackEventType.IDLE, this);
        this.uiController.addListener(PlaybackEventType.PLAY, this);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.uiController.removeListener(PlaybackEventType.IDLE, this);
        this.uiController.removeListener(PlaybackEventType.PLAY, this);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        this.castSessionController = null;
        this.uiController = null;
        this.playbackController = null;
        // Clearing before dropping the reference empties the same list object the caller passed to
        // the constructor.
        this.routeList.clear();
        this.routeList = null;
        MediaRouter mediaRouter = this.mediaRouter;
        // Mirrors the constructor, which registers the session listener only under the same two
        // non-null checks.
        if (mediaRouter != null && this.sessionManager != null) {
            mediaRouter.removeCallback(this.routerCallback);
            this.sessionManager.removeSessionManagerListener(this.sessionListener, CastSession.class);
        }
        this.mediaRouter = null;
        this.sessionManager = null;
        this.routeSelector = null;
        this.routerCallback = null;
        this.sessionListener = null;
    }

    /**
     * Works only with a router and session manager. Without them it falls through to the bottom
     * and always hides, unfocusing the controls.
     */
    @Override
    public final void updateVisibility(Boolean visible) {
        if (this.mediaRouter != null && this.sessionManager != null) {
            boolean show = visible;
            if (show) {
                MediaRouter mediaRouter = this.mediaRouter;
                if (mediaRouter != null && this.sessionManager != null) {
                    // Adding the callback with the remote-playback selector starts route discovery
                    // while the picker is shown; removing it on hide stops it.
                    mediaRouter.addCallback(this.routeSelector, this.routerCallback, 1);
                }
            } else {
                this.mediaRouter.removeCallback(this.routerCallback);
            }
            super.updateVisibility(show);
            j0_2.f(this.routeList, show);
            CastState connectionState = this.castStateLive.getValue();
            PlayerState2 playing = PlayerState2.PLAYING;
            PlayerController playerController = this.dispatcher;
            // Example: playing locally with no connected session, showing saves PLAYING and
            // pauses, and a later hide finds PLAYING, clears it and calls play(). With a connected
            // session the state is saved but playback is not paused.
            if (show) {
                this.castState = ((PlayerStateTracker) this.castSessionController).getState();
                if (((PlayerStateTracker) this.castSessionController).getState() == playing && connectionState != CastState.CONNECTED) {
                    playerController.pause();
                }
            }
            if (!show && this.castState == playing) {
                this.castState = null;
                playerController.play();
            }
            // Controls focus follows the picker, so they stay focused exactly while it is shown.
            this.playbackController.setFocused(show);
            return;
        }
        super.updateVisibility(Boolean.FALSE);
        j0_2.f(this.routeList, false);
        this.playbackController.setFocused(false);
    }

    /**
     * Closing the picker after selecting runs the resume path in updateVisibility.
     */
    public final void selectRoute(MediaRouter.RouteInfo routeInfo) {
        if (this.mediaRouter != null && this.sessionManager != null) {
            this.environment.getClass();
            this.mediaRouter.selectRoute(routeInfo);
            this.updateVisibility(Boolean.FALSE);
        }
    }

    @Override
    public final void onIdle(IdleEvent idleEvent) {
        if (this.mediaRouter != null && this.sessionManager != null) {
            // The flag is only ever set to true here; nothing in this class sets it back to false.
            this.castAvailable.setValue(Boolean.TRUE);
        }
    }

    public final void disconnectRoute() {
        MediaRouter mediaRouter = this.mediaRouter;
        if (mediaRouter != null && this.sessionManager != null) {
            // After unselecting, the state is set to DISCONNECTED and the route name is cleared
            // locally, then the picker is closed.
            mediaRouter.unselect(1);
            this.castStateLive.setValue(CastState.DISCONNECTED);
            this.selectedRouteName.setValue(null);
            this.updateVisibility(Boolean.FALSE);
        }
    }

    /**
     * Stores the collaborators. The cast listener, router callback and remote-playback selector
     * are created only when the module probe succeeds; otherwise they stay null.
     */
    public CastPresenter(@NonNull MediaEventDispatcher mediaEventDispatcher, @NonNull PlayerController playerController, @NonNull PlayerStateTracker playerStateSource, @NonNull ArrayList routeList, @NonNull ControlsVisibilityManager controlsVisibilityManager, @Nullable MediaRouter mediaRouter, @Nullable SessionManager sessionManager, @NonNull ErrorDispatcher uiController, com.longtailvideo.jwplayer.f.b_2 environment) {
        super(mediaEventDispatcher);
        this.dispatcher = playerController;
        this.castSessionController = playerStateSource;
        this.routeList = routeList;
        this.playbackController = controlsVisibilityManager;
        this.mediaRouter = mediaRouter;
        this.sessionManager = sessionManager;
        this.uiController = uiController;
        this.environment = environment;
        // The cast parts are only set up when the Chromecast module is on the classpath.
        AdSdkType chromecast = AdSdkType.CHROMECAST;
        // The probe result is cached in the shared AdSdkType.CHROMECAST flag, so the class lookup
        // is repeated only while that flag is still false.
        if (!chromecast.enabled) {
            chromecast.enabled = ClassProbe.isClassAvailable("com.jwplayer.modules.ChromecastModuleIndicator");
        }
        if (chromecast.enabled) {
            this.sessionListener = new CastSessionListener();
            this.routerCallback = new MediaRouterCallback();
            this.routeSelector = new MediaRouteSelector.Builder().addControlCategory("android.media.intent.category.REMOTE_PLAYBACK").build();
        }
        this.castAvailable = new MutableLiveData<>();
        this.routesLive = new MutableLiveData<>();
        this.selectedRouteName = new MutableLiveData<>();
        this.castStateLive = new MutableLiveData<>();
        // Starts with no routes and no selected route name.
        this.routesLive.setValue(null);
        this.selectedRouteName.setValue(null);
        if (this.mediaRouter != null && this.sessionManager != null) {
            if (!chromecast.enabled) {
                chromecast.enabled = ClassProbe.isClassAvailable("com.jwplayer.modules.ChromecastModuleIndicator");
            }
            if (chromecast.enabled) {
                this.sessionManager.addSessionManagerListener(this.sessionListener, CastSession.class);
                CastSession currentCastSession = this.sessionManager.getCurrentCastSession();
                // A session that is already connected gets the same onSessionStarted call a new
                // one would, so joining mid-session is treated like a fresh start.
                if (currentCastSession != null && currentCastSession.isConnected()) {
                    this.sessionListener.onSessionStarted(currentCastSession, currentCastSession.getSessionId());
                }
            }
        }
    }

    /**
     * Has an empty body, so PLAY events change nothing here.
     */
    @Override
    public final void onPlay() {
    }
}
