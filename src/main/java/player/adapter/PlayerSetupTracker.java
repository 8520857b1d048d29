/*
 * Keeps the latest session passed to the first callback, and registers itself with the dispatcher
 * for PlayerEvent.SETUP on construction. An incoming session that differs from the stored one has
 * a() called on the previous one before it is replaced. The event callback clears the reference.
 */
package player.adapter;

import app.events.PlayerEventDispatcher;
import eventtypes.PlayerEvent;

public final class PlayerSetupTracker implements com.jwplayer.a.b.e_2, com.jwplayer.b.a.a.a_2.b_2 {

    public com.jwplayer.a.b.d_2 currentSession;

    public PlayerSetupTracker(PlayerEventDispatcher dispatcher) {
        currentSession = null;
        dispatcher.addListener(PlayerEvent.SETUP, this);
    }

    @Override
    public final void a(com.jwplayer.a.b.d_2 session) {
        com.jwplayer.a.b.d_2 previous = currentSession;
        // Passing the same session again keeps it without calling a().
        if (previous != null && previous != session) {
            previous.a();
        }
        currentSession = session;
    }

    @Override
    public final void a(com.jwplayer.b.a.a.d_2 event) {
        currentSession = null;
    }
}
