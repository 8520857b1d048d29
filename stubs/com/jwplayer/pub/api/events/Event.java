// Stand-in for the player SDK's event base: every player event names the player it came from.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public abstract class Event {
    private final JWPlayer player;

    protected Event(JWPlayer player) {
        this.player = player;
    }

    public JWPlayer getPlayer() {
        return player;
    }
}
