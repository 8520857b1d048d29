// Stand-in for one of the player SDK's JSON parsers (com.jwplayer.api.c.a.h_2; no file of the tree
// holds it): the object app/captions/ServiceHolder keeps process-wide and player/bridge/PlayerBinding
// holds beside its script bridge. No file in the build calls a member of it.
package com.jwplayer.api.c.a;

public class h_2 {
}
