// Stand-in for the player SDK's play event.
// The stand-in player fires no event; only what the gallery's player listeners read.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class PlayEvent extends Event {
    public PlayEvent(JWPlayer player) {
        super(player);
    }
}
