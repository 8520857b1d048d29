// Stand-in for the player SDK's ad companions event.
// The stand-in player fires no event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdCompanionsEvent extends Event {
    public AdCompanionsEvent(JWPlayer player) {
        super(player);
    }
}
