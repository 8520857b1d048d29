// Stand-in for the player SDK's volume event.
// The stand-in player fires no event; the event dispatchers hand it to their listeners.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class VolumeEvent extends Event {
    public VolumeEvent(JWPlayer player) {
        super(player);
    }
}
