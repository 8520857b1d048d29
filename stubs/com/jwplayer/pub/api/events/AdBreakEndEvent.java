// Stand-in for the player SDK's ad break end event.
// The stand-in player fires no event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdBreakEndEvent extends Event {
    public AdBreakEndEvent(JWPlayer player) {
        super(player);
    }
}
