/*
 * Callback contract for a control that reacts to visibility changes and is attached to a
 * ViewRegistry.
 */
package app.ui.controls;

public interface ControlsListener {
    void onVisibilityChanged();

    void attach(ViewRegistry registry);

    boolean isActive();
}
