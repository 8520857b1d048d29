package app.listener2;

import app.event.Listener;
import app.event.IntEvent;

/**
 * One callback that receives an IntEvent; nothing else is declared beyond Listener.
 */
public interface IntListener extends Listener {
    void onInt(IntEvent event);
}
