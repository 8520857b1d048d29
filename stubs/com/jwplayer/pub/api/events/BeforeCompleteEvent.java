// Stand-in for the player SDK's event sent just before an item completes.
// The stand-in player fires no event; only what the gallery's player listeners read.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class BeforeCompleteEvent extends Event {
    public BeforeCompleteEvent(JWPlayer player) {
        super(player);
    }
}
