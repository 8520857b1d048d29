// Stand-in for the player SDK's ad pause event.
// The stand-in player fires no event; only what the gallery's player listeners read.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdPauseEvent extends Event {
    public AdPauseEvent(JWPlayer player) {
        super(player);
    }
}
