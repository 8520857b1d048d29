// Stand-in for the player SDK's ready event (the player is set up).
// The stand-in player fires no event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class ReadyEvent extends Event {
    public ReadyEvent(JWPlayer player) {
        super(player);
    }
}
