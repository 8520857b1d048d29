// Stand-in for the player SDK's sharing-click event (no file of the tree holds it;
// app/player/events/SharingEventParser builds it): the sharing method the viewer picked.
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class SharingClickEvent extends Event {
    public final String method;

    public SharingClickEvent(JWPlayer player, String method) {
        super(player);
        this.method = method;
    }
}
