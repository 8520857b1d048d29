// Stand-in for the player SDK's cast session manager (Google Cast can't run here): a() tells
// whether a cast session is connected, and a is the cast playback bridge that takes the commands
// for the receiver.
package com.jwplayer.a;

public class g_2 {
    public final i_2 a;

    public g_2(i_2 a) {
        this.a = a;
    }

    /** As app/setup/PlayerFactory builds it: the cast bridge and the cast state tracker. */
    public g_2(i_2 a, h_2 state) {
        this.a = a;
    }

    /** True only while the bridge holds a connected receiver. */
    public boolean a() {
        return a.connected;
    }
}
