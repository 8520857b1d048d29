// Stand-in for the player SDK's internal setup event (com.jwplayer.b.a.a.d_2; no file of the tree
// holds it): the config a player is set up with, told to the SDK's own setup listeners.
package com.jwplayer.b.a.a;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.Event;

public final class d_2 extends Event {
    /** The config of the setup. */
    public final PlayerConfig a;

    public d_2(JWPlayer player, PlayerConfig config) {
        super(player);
        this.a = config;
    }
}
