// Stand-in for the player SDK's mute event.
// The stand-in player fires no event; the event dispatchers hand it to their listeners.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class MuteEvent extends Event {
    /** Whether the player is muted (false when the event does not say). */
    public final boolean mute;

    public MuteEvent(JWPlayer player) {
        this(player, false);
    }

    public MuteEvent(JWPlayer player, boolean mute) {
        super(player);
        this.mute = mute;
    }
}
