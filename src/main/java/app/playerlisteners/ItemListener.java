/*
 * Callback invoked with a PlayerAccess when the current item changes.
 */
package app.playerlisteners;

import app.player.PlayerAccess;

public interface ItemListener {

    void onItemChanged(PlayerAccess queueItem);

}
