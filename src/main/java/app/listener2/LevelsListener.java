package app.listener2;

import app.event.ListIndexEvent;

/**
 * The quality-levels listener (QualityEventType.LEVELS, whose dispatcher calls onListIndex) under
 * the name and method app/player/ui/QualityLevelPresenter implements it by.
 */
public interface LevelsListener extends ListIndexListener {
    void onLevelsChanged(ListIndexEvent event);

    @Override
    default void onListIndex(ListIndexEvent event) {
        onLevelsChanged(event);
    }
}
