// Stand-in for the player SDK's cast playback bridge (Google Cast can't run here): keeps whether a
// receiver is connected, the playback rate and caption track last sent to it and the playlist index
// it plays.
package com.jwplayer.a;

import android.os.Handler;

import app.dispatch.AdEventDispatcher;
import app.dispatch.ErrorDispatcher;
import app.dispatch.SelectionDispatcher;
import app.dispatch.SignalDispatcher;

import com.google.android.gms.cast.framework.CastContext;

import playback.Listenable;
import web.WebPlayer;

public class i_2 implements Listenable.Listener {
    /** The player it is attached to (app/setup/PlayerFactory adds it to the attach listeners). */
    public Listenable player;

    public i_2() {
    }

    /** As app/setup/PlayerFactory builds it when casting can run (never here: f_2 answers no). */
    public i_2(CastContext castContext, a_2 adapter, Handler handler, com.jwplayer.api.b.a.t_2 playlistApi,
               d_2 captions, SignalDispatcher timeEvents, SignalDispatcher timeEvents2,
               AdEventDispatcher adEvents, SelectionDispatcher internalEvents,
               ErrorDispatcher playbackEvents, com.longtailvideo.jwplayer.f.c.a_2 captionsTracker,
               WebPlayer webPlayer, com.longtailvideo.jwplayer.f.b_2 playerHolder) {
    }

    @Override
    public void onAttached(Listenable player) {
        this.player = player;
    }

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
