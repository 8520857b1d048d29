/*
 * Callback interface with one method that receives each SetupEvent.
 */
package app.actionkind;

import app.event.Listener;

public interface SetupListener extends Listener {

    void onSetup(SetupEvent event);
}
