package app.listener2;

import app.event.Listener;
import app.event.LevelChangeEvent;

/**
 * One callback that receives a LevelChangeEvent; nothing else is declared beyond Listener.
 */
public interface StatusListener extends Listener {
    void onStatus(LevelChangeEvent event);
}
