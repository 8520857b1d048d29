package listeners;

import app.event.NamedCountEvent;
import app.listener2.NamedCountListener;

/**
 * The setup-error listener (LifecycleEventType.SETUP_ERROR, whose dispatcher calls onNamedCount)
 * under the name and method app/player/ui/MediaInfoViewModel implements it by.
 */
public interface SetupErrorListener extends NamedCountListener {
    void onSetupError(NamedCountEvent event);

    @Override
    default void onNamedCount(NamedCountEvent event) {
        onSetupError(event);
    }
}
