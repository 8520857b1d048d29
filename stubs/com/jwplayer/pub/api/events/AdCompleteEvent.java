// Stand-in for the player SDK's ad completion event.
// The stand-in player fires no event; only what the gallery's player listeners read.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdCompleteEvent extends Event {
    public AdCompleteEvent(JWPlayer player) {
        super(player);
    }
}
