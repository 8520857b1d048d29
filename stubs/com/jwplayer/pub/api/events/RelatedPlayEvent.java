// Stand-in for the player SDK's related-video play event (auto: started by the autoplay timer).
// The stand-in player fires no event; only what the gallery's player listeners read.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class RelatedPlayEvent extends Event {
    private final boolean auto;

    public RelatedPlayEvent(JWPlayer player, boolean auto) {
        super(player);
        this.auto = auto;
    }

    public boolean getAuto() {
        return auto;
    }
}
