// Stand-in for the player SDK's ad error event (ad tag and message).
// The stand-in player fires no event; only what the gallery's player listeners read.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class AdErrorEvent extends Event {
    private final String tag;
    private final String message;

    public AdErrorEvent(JWPlayer player, String tag, String message) {
        super(player);
        this.tag = tag;
        this.message = message;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }
}
