/*
 * Base presenter that holds PlayerSettings for subclasses and clears that reference after the
 * parent's release steps.
 */
package app.player.ui;

import app.dispatch.MediaEventDispatcher;
import app.settings.PlayerSettings;
import app.ui.controls.PlayerContext;

public abstract class ConfiguredPresenter extends PlayerPresenter {
    public PlayerSettings config;

    @Override
    public void onRelease() {
        super.onRelease();
        config = null;
    }

    public ConfiguredPresenter(MediaEventDispatcher mediaEventDispatcher, PlayerContext playerContext) {
        super(mediaEventDispatcher, playerContext);
    }
}
