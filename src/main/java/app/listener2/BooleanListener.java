/*
 * Listener subtype declaring one callback that receives a BooleanEvent object.
 */
package app.listener2;

import app.event.Listener;
import app.event.BooleanEvent;

public interface BooleanListener extends Listener {
    void onBoolean(BooleanEvent event);
}
