// Stand-in for the player SDK's captions track list event.
// The stand-in player fires no event; the event dispatchers hand it to their listeners.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class CaptionsListEvent extends Event {
    public CaptionsListEvent(JWPlayer player) {
        super(player);
    }
}
