// Stand-in for the player SDK's event sent just before an item plays.
// The stand-in player fires no event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class BeforePlayEvent extends Event {
    public BeforePlayEvent(JWPlayer player) {
        super(player);
    }
}
