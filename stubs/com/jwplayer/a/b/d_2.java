// Stand-in for an R8-named class of the player SDK (com.jwplayer.a.b.d_2; no file of the tree holds
// it): a setup session that player/adapter/PlayerSetupTracker keeps and ends (a) when another replaces it.
package com.jwplayer.a.b;

public interface d_2 {
    void a();
}
