/*
 * Adds one no-argument callback, onConfig, to Listener, with no event object passed.
 */
package app.listener2;

import app.event.Listener;

public interface ConfigListener extends Listener {
    void onConfig();
}
