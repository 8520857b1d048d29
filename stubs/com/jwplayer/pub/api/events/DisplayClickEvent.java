// Stand-in for the player SDK's display click event.
// The stand-in player fires no event; the event dispatchers hand it to their listeners.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class DisplayClickEvent extends Event {
    public DisplayClickEvent(JWPlayer player) {
        super(player);
    }
}
