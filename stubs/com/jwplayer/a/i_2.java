// Stand-in for the player SDK's cast playback bridge (Google Cast can't run here): keeps whether a
// receiver is connected and the playback rate last sent to it.
package com.jwplayer.a;

public class i_2 {
    public boolean connected;
    public double playbackRate = 1.0;

    /** Sends the playback rate to the receiver. */
    public void a(double rate) {
        playbackRate = rate;
    }
}
