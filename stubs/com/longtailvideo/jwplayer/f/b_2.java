// Stand-in for an object of the player SDK (com.longtailvideo.jwplayer.f.b_2; no file of the tree
// holds it) that app/setup/PlayerFactory builds with no arguments and hands to ControlsRegistry,
// which passes it to app/player/ui/CastPresenter; no member of it is called.
package com.longtailvideo.jwplayer.f;

public final class b_2 {
}
