/*
 * Listener subtype whose only callback method receives a StringPairEvent instance.
 */
package app.listener2;

import app.event.Listener;
import app.event.StringPairEvent;

public interface StringPairListener extends Listener {
    void onStringPair(StringPairEvent event);
}
