// Stand-in for the player SDK's playback error event.
// The stand-in player fires no event; only what the gallery's player listeners read.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class ErrorEvent extends Event {
    public ErrorEvent(JWPlayer player) {
        super(player);
    }
}
