package app.listener2;

import app.event.ScaleEvent;

/**
 * The levels-changed listener (QualityEventType.LEVELS_CHANGED, whose dispatcher calls onScale)
 * under the name and method app/player/ui/QualityLevelPresenter implements it by.
 */
public interface VisualQualityListener extends ScaleListener {
    void onVisualQualityChanged(ScaleEvent event);

    @Override
    default void onScale(ScaleEvent event) {
        onVisualQualityChanged(event);
    }
}
