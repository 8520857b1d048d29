/*
 * Owns the viewability loop. The constructor starts a ViewabilityChecker on its own handler and
 * hooks a lifecycle observer that clears that handler on destroy, which ends the loop. The checker
 * writes lastViewable and calls notifyViewable when the result changes. notifyViewable informs the
 * registered listeners and runs a trigger script over the web bridge. Ad-play and ready events
 * from the dispatchers cause the last known value to be sent again.
 */
package app.player;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.events.AdEventDispatcher;
import app.events.PlayerEventDispatcher;
import eventtypes.AdEvent2;
import eventtypes.PlayerEvent;
import jsbridge.WebBridgeHolder;
import webbridge.JsBridge;

import com.jwplayer.pub.api.events.AdPlayEvent;
import com.jwplayer.pub.api.events.ReadyEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.view.JWPlayerView;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tracks whether the player view is viewable and reports changes to the listeners and over the
 * web bridge.
 *
 * Every 500ms this component checks whether at least 49% of the player view is visible on screen.
 */
public final class ViewabilityTracker2 implements AdvertisingEvents.OnAdPlayListener, VideoPlayerEvents.OnReadyListener {

    public interface ViewabilityListener {
        void onViewableChanged(boolean viewable);
    }

    public JWPlayerView playerView;
    public final WebBridgeHolder webBridge;
    public final PlayerEventDispatcher playerEvents;
    public final AdEventDispatcher adEvents;
    /**
     * Null until the first check has run; afterwards it holds the latest result.
     */
    public Boolean lastViewable = null;
    public Handler handler = null;
    public final Set<ViewabilityListener> listeners = new CopyOnWriteArraySet<>();

    public ViewabilityTracker2(androidx.lifecycle.h_2 lifecycleOwner, Handler mainThread, JWPlayerView jwPlayerView,
                               WebBridgeHolder jsBridge, PlayerEventDispatcher playerEvents,
                               AdEventDispatcher adEvents) {
        playerView = jwPlayerView;
        webBridge = jsBridge;
        this.playerEvents = playerEvents;
        this.adEvents = adEvents;

        // Handler() binds to the Looper of the thread running the constructor, so the checks run
        // on that thread. Construction fails if that thread has no Looper.
        handler = new Handler();
        // Stop the periodic check once the hosting lifecycle is destroyed
        mainThread.post(() -> lifecycleOwner.getLifecycle().addObserver(new LifecycleObserver() {

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            public void stopChecking() {
                handler.removeCallbacksAndMessages(null);
            }
        }));
        adEvents.addListener(AdEvent2.AD_PLAY, this);
        playerEvents.addListener(PlayerEvent.READY, this);

        // The first check runs 500 ms after construction, and each check posts the next one.
        handler.postDelayed(new ViewabilityChecker(this), 500);
    }

    /**
     * Listeners are told first. The web layer then receives a script such as
     * playerInstance.trigger('viewable', { "viewable": 1 }); with 1 for viewable and 0 otherwise.
     */
    public void notifyViewable(boolean isViewable) {
        for(ViewabilityListener l : listeners) {
            l.onViewableChanged(isViewable);
        }
        String payload = "{ \"viewable\": " + (isViewable ? "1" : "0") + " }";
        String call = "trigger('viewable', " + payload + ");";
        ((JsBridge) webBridge.bridge).runScript("playerInstance.".concat(call), true, true);
    }

    /**
     * Before the first check has run, lastViewable is null and an ad start sends nothing.
     */
    @Override
    public void onAdPlay(AdPlayEvent adPlayEvent) {
        // Re-report the last known viewability
        if (lastViewable != null) {
            notifyViewable(lastViewable);
        }
    }

    @Override
    public void onReady(ReadyEvent readyEvent) {
        // Re-report the last known viewability
        if (lastViewable != null) {
            notifyViewable(lastViewable);
        }
    }
}
