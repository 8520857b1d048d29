// Stand-in for the player SDK's ad warning event.
// The stand-in player fires no event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdWarningEvent extends Event {
    public AdWarningEvent(JWPlayer player) {
        super(player);
    }
}
