/*
 * Listener subtype whose one callback receives a DurationHolderEvent from dispatch.
 */
package app.listener2;

import app.event.Listener;
import app.event.DurationHolderEvent;

public interface DurationHolderListener extends Listener {
    void onDurationHolder(DurationHolderEvent event);
}
