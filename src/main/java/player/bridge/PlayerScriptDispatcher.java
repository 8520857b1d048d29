/*
 * Sends a close event to the web player through a script bridge; the shared getInstance object
 * instead holds a three-thread pool.
 */
package player.bridge;

import webbridge.JsBridge;

import java.util.concurrent.Executors;

public class PlayerScriptDispatcher {
    public static PlayerScriptDispatcher instance;
    // Holds the script bridge, or a worker pool for the shared instance.
    public Object target;

    public PlayerScriptDispatcher(JsBridge jsBridge) {
        target = jsBridge;
    }

    /**
     * Created on the first call with the no-argument constructor.
     */
    public static PlayerScriptDispatcher getInstance() {
        if (instance == null) {
            instance = new PlayerScriptDispatcher();
        }

        return instance;
    }

    /**
     * Requires an instance built with a JsBridge; on the shared instance the cast throws
     * ClassCastException.
     */
    public void sendClose() {
        String args = "{}";
        // The executed script becomes playerInstance.trigger('close', {});.
        String script = String.format("trigger('%s', %s);", "close", args);
        ((JsBridge) target).executeScript(String.format("playerInstance.%s", script), true, true);
    }

    public PlayerScriptDispatcher() {
        target = Executors.newFixedThreadPool(3);
    }
}
