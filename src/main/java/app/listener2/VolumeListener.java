/*
 * Listener subtype whose only callback method receives a VolumeEvent argument.
 */
package app.listener2;

import app.event.Listener;
import app.event.VolumeEvent;

public interface VolumeListener extends Listener {
    void onVolume(VolumeEvent event);
}
