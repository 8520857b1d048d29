// Stand-in for the player SDK's ad time tick event.
// The stand-in player fires no event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdTimeEvent extends Event {
    public AdTimeEvent(JWPlayer player) {
        super(player);
    }
}
