// Stand-in for an R8-named class of the player SDK's cast module (com.jwplayer.a.d_2; no file of the
// tree holds it): the caption converter app/setup/PlayerFactory hands the cast bridge (com.jwplayer.a.i_2)
// when casting can run (never here: com.jwplayer.a.f_2 answers no).
package com.jwplayer.a;

public class d_2 {
    public final com.jwplayer.api.b.a.h_2 captions;

    public d_2(com.jwplayer.api.b.a.h_2 captions) {
        this.captions = captions;
    }
}
