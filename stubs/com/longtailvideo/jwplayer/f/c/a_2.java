// Stand-in for the player SDK's captions listener (com.longtailvideo.jwplayer.f.c.a): told the index
// of the caption track the user picked.
package com.longtailvideo.jwplayer.f.c;

public interface a_2 {
    void onTrackSelected(int index);
}
