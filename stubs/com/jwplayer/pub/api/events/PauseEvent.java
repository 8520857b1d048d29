// Stand-in for the player SDK's pause event (with the state the player left).
// The stand-in player fires no event; only what the gallery's player listeners read.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class PauseEvent extends Event {
    private final com.jwplayer.pub.api.PlayerState oldState;

    public PauseEvent(JWPlayer player, com.jwplayer.pub.api.PlayerState oldState) {
        super(player);
        this.oldState = oldState;
    }

    public com.jwplayer.pub.api.PlayerState getOldState() {
        return oldState;
    }
}
