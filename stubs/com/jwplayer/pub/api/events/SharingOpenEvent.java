// Stand-in for the player SDK's sharing-opened event (no file of the tree holds it;
// app/player/events/SharingEventParser builds it).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class SharingOpenEvent extends Event {
    public SharingOpenEvent(JWPlayer player) {
        super(player);
    }
}
