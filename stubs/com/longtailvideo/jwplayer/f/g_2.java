// Stand-in for the player SDK's base of its script bridge to the web player
// (com.longtailvideo.jwplayer.f.g_2; no file of the tree holds it), which
// app/player/control/EditionGatedPlayer extends. No member of it is called in the build.
package com.longtailvideo.jwplayer.f;

public abstract class g_2 {
}
