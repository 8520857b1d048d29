/*
 * Lets presenters open, close or query the settings menu through the registry's map, looking up
 * the SETTINGS_MENU presenter on each call.
 */
package app.ui.controls;

import playback.ControlType;
import app.player.ui.ControlsVisibilityPresenter;

public final class SettingsMenuBridge {
    public final ControlsRegistry registry;

    public SettingsMenuBridge(ControlsRegistry registry) {
        this.registry = registry;
    }

    public final void notifySettingsMenu(boolean visible) {
        ControlsRegistry owner = this.registry;
        ControlsVisibilityPresenter presenter = owner.controls.get(ControlType.SETTINGS_MENU);
        // Posts even when the lookup found nothing; the task then does nothing.
        owner.mainHandler.post(new ControlVisibilityTask(presenter, visible));
    }

    public final boolean isSettingsMenuOpen() {
        ControlsVisibilityPresenter presenter = this.registry.controls.get(ControlType.SETTINGS_MENU);
        if (presenter != null) {
            Boolean value = presenter.visibility.getValue();
            if (value != null) {
                // Unboxes the live value, which the null check above guards.
                return value;
            }
        }
        // No presenter, or a visibility with no value yet, counts as closed.
        return false;
    }
}
