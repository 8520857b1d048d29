// Stand-in for the player SDK's ad break start event.
// The stand-in player fires no event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdBreakStartEvent extends Event {
    public AdBreakStartEvent(JWPlayer player) {
        super(player);
    }
}
