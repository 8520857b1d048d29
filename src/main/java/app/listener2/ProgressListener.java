package app.listener2;

import app.event.Listener;
import app.event.ProgressEvent;

/**
 * One callback that receives a ProgressEvent; nothing else is declared beyond Listener.
 */
public interface ProgressListener extends Listener {
    void onProgress(ProgressEvent event);
}
