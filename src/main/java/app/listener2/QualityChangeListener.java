package app.listener2;

import app.event.LevelChangeEvent;

/**
 * The visual-quality listener (QualityEventType.VISUAL_QUALITY, whose dispatcher calls onStatus)
 * under the name and method app/player/ui/QualityLevelPresenter implements it by.
 */
public interface QualityChangeListener extends StatusListener {
    void onQualityChanged(LevelChangeEvent event);

    @Override
    default void onStatus(LevelChangeEvent event) {
        onQualityChanged(event);
    }
}
