// Stand-in for the player SDK's buffer change event.
// The stand-in player fires no event; the event dispatchers hand it to their listeners.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class BufferChangeEvent extends Event {
    public BufferChangeEvent(JWPlayer player) {
        super(player);
    }
}
