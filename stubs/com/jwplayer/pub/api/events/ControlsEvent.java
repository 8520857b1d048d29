// Stand-in for the player SDK's controls shown/hidden event.
// The stand-in player fires no event; the event dispatchers hand it to their listeners.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class ControlsEvent extends Event {
    public ControlsEvent(JWPlayer player) {
        super(player);
    }
}
