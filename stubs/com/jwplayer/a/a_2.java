// Stand-in for an R8-named class of the player SDK's cast module (com.jwplayer.a.a_2; no file of the
// tree holds it): the cast adapter app/setup/PlayerFactory builds over the player when the
// Chromecast module is present and casting can run (never here: com.jwplayer.a.f_2 answers no).
package com.jwplayer.a;

import app.player.control.EditionGatedPlayer;

public class a_2 {
    public final EditionGatedPlayer player;

    public a_2(EditionGatedPlayer player) {
        this.player = player;
    }
}
