// Stand-in for the player SDK's viewable event (no file of the tree holds it): whether the player
// is viewable, as the page tells it (app/player/events/ViewableEventParser builds it).
package com.jwplayer.pub.api.events;

import com.jwplayer.pub.api.JWPlayer;

public class ViewableEvent extends Event {
    public final boolean viewable;

    public ViewableEvent(JWPlayer player, boolean viewable) {
        super(player);
        this.viewable = viewable;
    }
}
