// Stand-in for the player SDK's control bar visibility event.
// The stand-in player fires no event; the event dispatchers hand it to their listeners.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class ControlBarVisibilityEvent extends Event {
    public ControlBarVisibilityEvent(JWPlayer player) {
        super(player);
    }
}
