// Stand-in for the player SDK's ad break start event, naming the ad client that runs the break.
// The stand-in player fires no event.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.media.ads.AdClient;

public class AdBreakStartEvent extends Event {
    private final AdClient client;

    public AdBreakStartEvent(JWPlayer player) {
        this(player, null);
    }

    public AdBreakStartEvent(JWPlayer player, AdClient client) {
        super(player);
        this.client = client;
    }

    public AdClient getClient() {
        return client;
    }
}
