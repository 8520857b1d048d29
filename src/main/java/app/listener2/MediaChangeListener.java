package app.listener2;

import app.event.DurationHolderEvent;

/**
 * The seek-done listener (TimeEventType.SEEKED, whose dispatcher calls onDurationHolder) under the
 * name and method app/collections/HlsMetadataHandler implements it by.
 */
public interface MediaChangeListener extends DurationHolderListener {
    void onMediaChanged(DurationHolderEvent event);

    @Override
    default void onDurationHolder(DurationHolderEvent event) {
        onMediaChanged(event);
    }
}
