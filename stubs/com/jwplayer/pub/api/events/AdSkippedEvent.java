// Stand-in for the player SDK's ad skip event.
// The stand-in player fires no event; only what the gallery's player listeners read.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdSkippedEvent extends Event {
    public AdSkippedEvent(JWPlayer player) {
        super(player);
    }
}
