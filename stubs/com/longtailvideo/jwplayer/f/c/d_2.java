// Stand-in for an R8-named class of the player SDK (com.longtailvideo.jwplayer.f.c.d_2; no file of the
// tree holds it): the events holder app/setup/PlayerFactory hands the cast state tracker
// (com.jwplayer.a.h_2). No member of it is called.
package com.longtailvideo.jwplayer.f.c;

public class d_2 {
}
