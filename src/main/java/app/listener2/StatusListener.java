package app.listener2;

import app.event.Listener;
import app.event.StatusEvent;

/**
 * One callback that receives a StatusEvent; nothing else is declared beyond Listener.
 */
public interface StatusListener extends Listener {
    void onStatus(StatusEvent event);
}
