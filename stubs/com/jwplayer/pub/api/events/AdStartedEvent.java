// Stand-in for the player SDK's ad started event.
// The stand-in player fires no event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdStartedEvent extends Event {
    public AdStartedEvent(JWPlayer player) {
        super(player);
    }
}
