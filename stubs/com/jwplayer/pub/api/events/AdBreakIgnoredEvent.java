// Stand-in for the player SDK's ignored ad break event.
// The stand-in player fires no event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdBreakIgnoredEvent extends Event {
    public AdBreakIgnoredEvent(JWPlayer player) {
        super(player);
    }
}
