// Stand-in for the player SDK's ad metadata event.
// The stand-in player fires no event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdMetaEvent extends Event {
    public AdMetaEvent(JWPlayer player) {
        super(player);
    }
}
