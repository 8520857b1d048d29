// Stand-in for the player SDK's sharing-closed event (no file of the tree holds it;
// app/player/events/SharingEventParser builds it).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class SharingCloseEvent extends Event {
    public SharingCloseEvent(JWPlayer player) {
        super(player);
    }
}
