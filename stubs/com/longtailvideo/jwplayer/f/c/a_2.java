// Stand-in for the player SDK's captions tracker (com.longtailvideo.jwplayer.f.c.a_2; no file of the
// tree holds it), which the native captions session tells of the caption track picked
// (app/playback/MediaTrackController through app/playback2/PlaybackSession). The SDK passes the
// pick on to its page; this keeps the last index told.
package com.longtailvideo.jwplayer.f.c;

public class a_2 {
    public a_2() {
    }

    /** As app/setup/PlayerFactory builds it over the player and the SDK's caption converter. */
    public a_2(app.player.control.EditionGatedPlayer player, com.jwplayer.api.b.a.h_2 captions) {
    }

    /** The caption index last selected, -1 before any. */
    public int selectedIndex = -1;

    public void onTrackSelected(int index) {
        selectedIndex = index;
    }
}
