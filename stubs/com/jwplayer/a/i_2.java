// Stand-in for the player SDK's cast playback bridge (Google Cast can't run here): keeps whether a
// receiver is connected, the playback rate and caption track last sent to it and the playlist index
// it plays.
package com.jwplayer.a;

public class i_2 {
    public boolean connected;
    public double playbackRate = 1.0;
    /** The playlist index of the item the receiver plays. */
    public int playlistIndex;
    /** The caption track last sent to the receiver. */
    public int captionsTrack;

    /** The playlist index of the item the receiver plays (app/player/control/PlayerPresenter's setup starts there). */
    public int a() {
        return playlistIndex;
    }

    /** Sends the playback rate to the receiver. */
    public void a(double rate) {
        playbackRate = rate;
    }

    /** Sends the caption track to the receiver (adstate/SubtitlesTrackSelector). */
    public void a(int track) {
        captionsTrack = track;
    }
}
