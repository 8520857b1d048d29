// Stand-in for an R8-named listener of the player SDK (com.jwplayer.a.b.e_2; no file of the tree
// holds it): told of each new setup session (player/adapter/PlayerSetupTracker implements it).
package com.jwplayer.a.b;

public interface e_2 {
    void a(d_2 session);
}
