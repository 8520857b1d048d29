/*
 * Holds a script bridge together with an h_2 value, with no behaviour of its own.
 */
package player.bridge;

import com.jwplayer.api.c.a.h_2;

import webbridge.JsBridge;

public final class PlayerBinding {
    public final JsBridge bridge;
    public final h_2 player;

    public PlayerBinding(JsBridge bridge, h_2 player) {
        this.bridge = bridge;
        this.player = player;
    }
}
