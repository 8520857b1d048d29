/*
 * Listener subtype declaring one callback method that receives a NoArgEvent object.
 */
package app.listener2;

import app.event.Listener;
import app.event.NoArgEvent;

public interface NoArgListener extends Listener {
    void onNoArg(NoArgEvent event);
}
