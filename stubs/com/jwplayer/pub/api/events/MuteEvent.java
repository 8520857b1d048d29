// Stand-in for the player SDK's mute event.
// The stand-in player fires no event; the event dispatchers hand it to their listeners.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class MuteEvent extends Event {
    public MuteEvent(JWPlayer player) {
        super(player);
    }
}
