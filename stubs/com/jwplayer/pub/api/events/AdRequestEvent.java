// Stand-in for the player SDK's ad request event (the break position).
// The stand-in player fires no event; only what the gallery's player listeners read.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdRequestEvent extends Event {
    private final com.jwplayer.pub.api.media.ads.AdPosition adPosition;

    public AdRequestEvent(JWPlayer player, com.jwplayer.pub.api.media.ads.AdPosition adPosition) {
        super(player);
        this.adPosition = adPosition;
    }

    public com.jwplayer.pub.api.media.ads.AdPosition getAdPosition() {
        return adPosition;
    }
}
