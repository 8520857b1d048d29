/*
 * Takes a script bridge at construction but keeps no state.
 */
package player.bridge;

import webbridge.JsBridge;

public final class PlayerHandle {
    public PlayerHandle(JsBridge bridge) {
    }
}
