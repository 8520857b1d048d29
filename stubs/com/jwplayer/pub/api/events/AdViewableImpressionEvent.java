// Stand-in for the player SDK's viewable ad impression event.
// The stand-in player fires no event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdViewableImpressionEvent extends Event {
    public AdViewableImpressionEvent(JWPlayer player) {
        super(player);
    }
}
