package app.listener2;

import app.event.StringEvent;

/**
 * The string listener of AdEventType.AD_SKIPPED (its dispatcher calls onString) under the name and
 * method app/ads5/AdViewController implements it by.
 */
public interface JsResourceListener extends StringListener {
    void onJsResourceLoaded(StringEvent event);

    @Override
    default void onString(StringEvent event) {
        onJsResourceLoaded(event);
    }
}
