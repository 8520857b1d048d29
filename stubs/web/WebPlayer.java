// Stand-in for the player SDK's web player (web.WebPlayer; no file of the tree holds it): the web
// view that loads the SDK's player page, on which the native side's script bridges are registered
// by name, in which the native side runs scripts, which the event handlers attach to and which is
// paused and resumed with its host (app/player/control/PlayerPresenter's posted tasks). The player page is not rebuilt here: this keeps
// the bridges the native side registers, so a caller standing for the page can reach them by name.
package web;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import playback.Listenable;
import webplayer.PlayerOwner;

public class WebPlayer implements Listenable, PlayerOwner, callback.Callback, app.callbacks.ReadyListener {
    public final Map<String, Object> bridges = new HashMap<>();
    /** The scripts run in the page, in order. */
    public final List<String> scripts = new ArrayList<>();

    /** The web view's layer type (app/ads5/AdViewController sets a software layer, 1, for script ads). */
    public int layerType;

    public void setLayerType(int layerType, android.graphics.Paint paint) {
        this.layerType = layerType;
    }

    /** Makes the object callable from the page's scripts under the given name. */
    @Override
    public void addJavascriptInterface(Object bridge, String name) {
        bridges.put(name, bridge);
    }

    /** Attaches a listener to this player: it is told which player it is attached to. */
    public void addListener(Listenable.Listener listener) {
        listener.onAttached(this);
    }

    /** The page is not rebuilt: the script is kept, in order. */
    @Override
    public void evaluateJavascript(String script) {
        scripts.add(script);
    }

    /** The same with a result callback, as a WebView takes it; the page gives no result here. */
    public void evaluateJavascript(String script, android.webkit.ValueCallback<String> resultCallback) {
        evaluateJavascript(script);
    }

    /** Whether the page is paused, as a WebView's onPause and onResume leave it. */
    public boolean paused;

    /** Pauses the page, as a WebView's onPause. */
    public void onPause() {
        paused = true;
    }

    /** Resumes the page, as a WebView's onResume. */
    public void onResume() {
        paused = false;
    }
}
