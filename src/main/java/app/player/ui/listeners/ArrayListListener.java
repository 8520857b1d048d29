package app.player.ui.listeners;

import app.event.ArrayListEvent;

/**
 * The playlist listener (PlaylistEvent.PLAYLIST, whose dispatcher calls app.listener2.ArrayListListener's
 * onArrayList) under the name and method app/player/ui/PlayerControlsViewModel implements it by.
 */
public interface ArrayListListener extends app.listener2.ArrayListListener {
    void onItemsChanged(ArrayListEvent event);

    @Override
    default void onArrayList(ArrayListEvent event) {
        onItemsChanged(event);
    }
}
