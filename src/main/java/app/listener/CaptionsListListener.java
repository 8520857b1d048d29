package app.listener;

import app.event.ListIntEvent;
import app.listener2.ListIntListener;

/**
 * The captions-list listener (ControlEvent.CAPTIONS_LIST, whose dispatcher calls onListInt) under
 * the name and method app/player/ui/CaptionsPresenter implements it by.
 */
public interface CaptionsListListener extends ListIntListener {
    void onCaptionsListChanged(ListIntEvent event);

    @Override
    default void onListInt(ListIntEvent event) {
        onCaptionsListChanged(event);
    }
}
