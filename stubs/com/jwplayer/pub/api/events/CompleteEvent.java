// Stand-in for the player SDK's completion event.
// The stand-in player fires no event; only what the gallery's player listeners read.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class CompleteEvent extends Event {
    public CompleteEvent(JWPlayer player) {
        super(player);
    }
}
