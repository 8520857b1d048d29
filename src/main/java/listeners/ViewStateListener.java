package listeners;

import app.event.BooleanEvent;
import app.listener2.BooleanListener;

/**
 * The view-state listener (the cast-event dispatcher's one event, CastEventType.CAST, whose
 * dispatcher calls onBoolean) under the name and method app/player/ui/MediaInfoViewModel
 * implements it by.
 */
public interface ViewStateListener extends BooleanListener {
    void onViewState(BooleanEvent event);

    @Override
    default void onBoolean(BooleanEvent event) {
        onViewState(event);
    }
}
