/*
 * Exposes DAI controls to the page script and, except for the cue lookup, hands each call to the
 * handler as a posted task, so the script's call returns at once. The volatile session field is
 * cleared by the posted destroy task on the handler's thread and is read directly by the cue
 * lookup on the calling thread. onSetup, reached through the SETUP listener registered in the
 * constructor, rebuilds the IMA settings from each setup's ads config. DaiStreamPlayer completes a
 * stream request by running a script through requestSender.
 */
package ima.dai;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import androidx.lifecycle.LifecycleOwner;
import androidx.media3.exoplayer.analytics.PostedAction;

import app.actionkind.SetupEvent;
import app.actionkind.SetupListener;
import app.dispatch.ErrorDispatcher;
import app.dispatch.GroupEventDispatcher;
import app.dispatch.LevelDispatcher;
import app.dispatch.SignalDispatcher;
import app.eventtype.LifecycleEventType;
import app.ima.ImaSettingsFactory;
import app.listener.CreativeCallback;
import app.player.control.EditionGatedPlayer;
import app.player.control.PlayerPresenter;
import app.playback3.PlayerController;
import web.WebPlayer;
import app.script.PlayerScriptBridge;
import app.services.ClassService;
import app.source.SourceManager;
import app.tasks.BoundRunnable;

import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.jwplayer.api.a.a.a.c_2;
import com.jwplayer.lifecycle.LifecycleEventDispatcher;
import com.jwplayer.pub.api.configuration.ads.dai.ImaDaiAdvertisingConfig;

import org.json.JSONException;
import org.json.JSONObject;

import player.core.SharedPlayerState;

/**
 * JavaScript bridge for DAI (Dynamic Ad Insertion).
 */
public final class DaiJsBridge implements SetupListener {

    /**
     * Container for SDK components. Cleared on the handler's thread and read on the WebView's.
     */
    public volatile DaiSession session;

    /**
     * Settings for IMA components.
     */
    public ImaSdkSettings settings;

    public final ViewGroup container;

    /**
     * Handler that runs the bridge calls.
     */
    public final Handler handler;

    public final Context context;

    public final LifecycleEventDispatcher lifecycleDispatcher;

    public final PlayerPresenter adEvents;

    public final PlayerController playerHolder;

    /**
     * DaiStreamPlayer.loadUrl runs its finishedDaiRequest script through this sender, reaching it
     * as bridgeRef.bridge.requestSender.
     */
    public final EditionGatedPlayer requestSender;

    public final ErrorDispatcher listenerRegistry;
    public final LevelDispatcher dispatcher;
    public final SignalDispatcher sessionRegistry;
    public final SharedPlayerState configHolder;
    public final SourceManager adsRegistry;
    public final PlayerScriptBridge renderer;
    public final LifecycleOwner lifecycleOwner;

    /**
     * All final fields are assigned before this bridge is registered as a SETUP listener or handed
     * to the posted task, the two paths by which other code can reach it.
     */
    public DaiJsBridge(ViewGroup bridgeContainer, WebPlayer rendererFactory, Handler handler, Context context, LifecycleEventDispatcher lifecycleDispatcher, PlayerPresenter adEvents, PlayerController playerHolder, EditionGatedPlayer requestSender, ErrorDispatcher listenerRegistry, LevelDispatcher dispatcher, SignalDispatcher sessionRegistry, SharedPlayerState configHolder, SourceManager adsRegistry, ClassService classService, GroupEventDispatcher controllerHolder, PlayerScriptBridge renderer, LifecycleOwner lifecycleOwner) {
        this.container = bridgeContainer;
        this.handler = handler;
        this.context = context;
        this.lifecycleDispatcher = lifecycleDispatcher;
        this.adEvents = adEvents;
        this.playerHolder = playerHolder;
        this.requestSender = requestSender;
        this.listenerRegistry = listenerRegistry;
        this.dispatcher = dispatcher;
        this.sessionRegistry = sessionRegistry;
        this.configHolder = configHolder;
        this.adsRegistry = adsRegistry;
        this.renderer = renderer;
        this.lifecycleOwner = lifecycleOwner;

        // Register for setup notification
        controllerHolder.addListener(LifecycleEventType.SETUP, this);

        // Posting makes this work run on the handler's thread rather than inside the constructor.
        handler.post(new BoundRunnable(1, this, rendererFactory));
    }

    /**
     * Settings are reset to null before the new config is inspected, so a setup whose ads config
     * is not the first handled kind, including ImaDaiAdvertisingConfig, leaves no settings from an
     * earlier setup behind.
     */
    @Override
    public void onSetup(SetupEvent event) {

        // Retain settings for IMA components
        settings = null;
        com.jwplayer.pub.api.configuration.ads.a_2 adsConfig = event.config.q;
        if (adsConfig instanceof c_2) {
            c_2 imaConfig = (c_2) adsConfig;
            settings = ImaSettingsFactory.create(ImaSdkFactory.getInstance(), imaConfig.d);
        } else if (adsConfig instanceof ImaDaiAdvertisingConfig) {
            settings = null;
        }
    }

    @JavascriptInterface
    public void init() {
        handler.post(new PostedAction(this, 24));
    }

    @JavascriptInterface
    public void destroy() {
        // app/ads/runnables/DeferredAdRunnable case 6, run here while that group is out of the build.
        handler.post(() -> {
            // The session is read once, so the null check and release act on the same instance;
            // clearing it makes later cue lookups return an empty string.
            DaiSession bridgest = session;
            if (bridgest != null) {
                bridgest.release();
                session = null;
            }
        });
    }

    @JavascriptInterface
    public void requestStream(String bookmark, String videoUrl) {
        // Both script arguments are passed unchanged to the posted task.
        handler.post(new com.amazon.device.ads.StreamRequestTask(this, 15, bookmark, videoUrl));
    }

    @JavascriptInterface
    public void pauseAd(boolean playing) {
        handler.post(new CreativeCallback(this, 16));
    }

    @JavascriptInterface
    public void resumeAd() {
        // app/ads/runnables/AdEventRunnable case 6, run here while that group is out of the build.
        handler.post(() -> {
            // Resuming calls start on the current session; with no session, before init or after
            // destroy, nothing happens.
            DaiSession current = session;
            if (current != null) {
                current.start();
            }
        });
    }

    /**
     * Runs directly on the WebView thread because the script needs the value returned
     * synchronously. Before init or after destroy there is no session, and it returns "".
     */
    @JavascriptInterface
    public String getPreviousCuePointForStreamTime(int time) {
        DaiSession current = session;
        // The session is read into a local once because destroy may clear the field on the
        // handler's thread between the check and the use.
        StreamManager s = current != null ? current.streamManager : null;
        if (s != null) {
            CuePoint cuePoint = s.getPreviousCuePointForStreamTime(time);
            // Only a cue that has not yet played is reported, as JSON such as
            // {"start":12.5,"end":42.5}; a played cue or no cue gives an empty string, just as a
            // missing session does.
            if (cuePoint != null && !cuePoint.isPlayed()) {
                JSONObject json = new JSONObject();
                try {
                    json.put("start", cuePoint.getStartTime());
                    json.put("end", cuePoint.getEndTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return json.toString();
            }
        }
        return "";
    }
}
