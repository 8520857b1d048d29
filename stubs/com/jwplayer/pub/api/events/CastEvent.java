// Stand-in for the player SDK's cast event (casting is not rebuilt; the stand-in player fires no
// event): told to the cast listeners of a player.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class CastEvent extends Event {
    public CastEvent(JWPlayer player) {
        super(player);
    }
}
