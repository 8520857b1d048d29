// Stand-in for the player SDK's captions track change event.
// The stand-in player fires no event; the event dispatchers hand it to their listeners.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class CaptionsChangedEvent extends Event {
    public CaptionsChangedEvent(JWPlayer player) {
        super(player);
    }
}
