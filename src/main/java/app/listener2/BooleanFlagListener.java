/*
 * Listener subtype whose only callback method receives a BooleanFlagEvent argument.
 */
package app.listener2;

import app.event.Listener;
import app.event.BooleanFlagEvent;

public interface BooleanFlagListener extends Listener {
    void onBooleanFlag(BooleanFlagEvent event);
}
