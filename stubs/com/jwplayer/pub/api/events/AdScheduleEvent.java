// Stand-in for the player SDK's ad schedule event.
// The stand-in player fires no event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdScheduleEvent extends Event {
    public AdScheduleEvent(JWPlayer player) {
        super(player);
    }
}
