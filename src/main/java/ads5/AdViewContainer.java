/*
 * Holds, in public final fields, the objects an IMA ad setup needs: the context, handler and
 * lifecycle dispatcher; the web player and gated player; the ad container view and its web
 * container; the player's host, presenter and state tracker; the viewability and ad event
 * dispatchers; the IMA settings, ad cache and SDK factory; and the setup listener and script
 * bridge. The constructor only stores each argument in its field, without checks, so a null
 * argument reaches every reader. The fields cannot be reassigned, but the objects they point to
 * are shared with the caller.
 */
package ads5;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import app.content.ContentProgressAdapter;
import app.dispatch.AdEventDispatcher;
import app.dispatch.BooleanStateDispatcher;
import app.playback.PlayerHost;
import app.player.control.EditionGatedPlayer;
import app.player.control.PlayerPresenter;
import app.player.control.PlayerStateTracker;
import app.script.PlayerScriptBridge;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;

import player.bridge.SetupListener;
import qd.ImaAdCache;
import qd.ImaSettings;
import web.WebPlayer;

/**
 * The IMA ads plug-in's container: PlayerFactory builds one when the IMA module is present,
 * with everything the IMA ads controller and its web container need. Written from the factory's
 * call; it keeps each argument. The members that ImaAdsController, ImaErrorListener and the
 * runnable groups read (controller, adPodTracker, scriptHolder, setCues, ...) are not written
 * yet: their types are in no file.
 */
public final class AdViewContainer {
    public final Context context;
    public final LifecycleEventDispatcher lifecycleDispatcher;
    public final WebPlayer webPlayer;
    public final Handler handler;
    public final EditionGatedPlayer player;
    public final ViewGroup adContainerView;
    public final ContentProgressAdapter contentProgressProvider;
    public final AdWebContainer webContainer;
    public final PlayerHost playerHost;
    /**
     * The field names and types differ here: stateHolder holds a PlayerPresenter and
     * playerSettings a PlayerStateTracker, so go by the type when reading them.
     */
    public final PlayerPresenter stateHolder;
    public final PlayerStateTracker playerSettings;
    public final BooleanStateDispatcher viewabilityDispatcher;
    public final AdEventDispatcher eventDispatcher;
    public final ImaSettings imaSettings;
    public final ImaAdCache adCache;
    public final ImaSdkFactory imaSdkFactory;
    public final SetupListener setupListener;
    public final PlayerScriptBridge playerBridge;

    /**
     * The eighteen parameters follow the field order one for one.
     */
    public AdViewContainer(Context context, LifecycleEventDispatcher lifecycleDispatcher, WebPlayer webPlayer,
                           Handler handler, EditionGatedPlayer player, ViewGroup adContainerView,
                           ContentProgressAdapter contentProgressProvider, AdWebContainer webContainer,
                           PlayerHost playerHost, PlayerPresenter stateHolder, PlayerStateTracker playerSettings,
                           BooleanStateDispatcher viewabilityDispatcher, AdEventDispatcher eventDispatcher,
                           ImaSettings imaSettings, ImaAdCache adCache, ImaSdkFactory imaSdkFactory,
                           SetupListener setupListener, PlayerScriptBridge playerBridge) {
        // Each field keeps the reference exactly as passed, so readers of this container share
        // these objects with the builder.
        this.context = context;
        this.lifecycleDispatcher = lifecycleDispatcher;
        this.webPlayer = webPlayer;
        this.handler = handler;
        this.player = player;
        this.adContainerView = adContainerView;
        this.contentProgressProvider = contentProgressProvider;
        this.webContainer = webContainer;
        this.playerHost = playerHost;
        this.stateHolder = stateHolder;
        this.playerSettings = playerSettings;
        this.viewabilityDispatcher = viewabilityDispatcher;
        this.eventDispatcher = eventDispatcher;
        this.imaSettings = imaSettings;
        this.adCache = adCache;
        this.imaSdkFactory = imaSdkFactory;
        this.setupListener = setupListener;
        this.playerBridge = playerBridge;
    }
}
