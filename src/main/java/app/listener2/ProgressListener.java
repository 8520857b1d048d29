package app.listener2;

import app.event.Listener;
import app.event.LevelChangeEvent;
import app.event.ProgressEvent;

/**
 * One callback that receives a ProgressEvent; nothing else is declared beyond Listener.
 */
public interface ProgressListener extends StatusListener {
    void onProgress(ProgressEvent event);

    /** The visual-quality event's dispatcher (StateDispatcher) calls its listeners as StatusListener. */
    @Override
    default void onStatus(LevelChangeEvent event) {
        onProgress(new ProgressEvent(event.source));
    }
}
