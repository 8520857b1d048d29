// Stand-in for the player SDK's volume event.
// The stand-in player fires no event; the event dispatchers hand it to their listeners.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class VolumeEvent extends Event {
    /** The volume, 0 to 100 (0 when the event does not say). */
    public final int volume;

    public VolumeEvent(JWPlayer player) {
        this(player, 0);
    }

    public VolumeEvent(JWPlayer player, int volume) {
        super(player);
        this.volume = volume;
    }
}
