// Stand-in for the player SDK's setup error event (the player could not be set up).
// The stand-in player fires no event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class SetupErrorEvent extends Event {
    public SetupErrorEvent(JWPlayer player) {
        super(player);
    }
}
