/*
 * Links a presenter's visibility to a ControlsVisibilityManager's show and hide callbacks, with a
 * user switch that can force it off. onPlayerConfig adds this presenter to the manager's listener
 * set after the parent setup, and onDetach removes it. onRelease removes it and drops the manager
 * only when playerState.inAd is false; during an ad the manager stays referenced.
 */
package app.player.ui;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.dispatch.MediaEventDispatcher;
import app.player.control.PlayerStateTracker;
import app.settings.PlayerSettings;
import app.ui.controls.ControlsVisibilityManager;
import app.ui.controls.PlayerContext;
import app.ui.controls.UserDisableable;

public abstract class VisibilityPresenter extends ConfiguredPresenter implements ControlsVisibilityManager.Hideable, UserDisableable {

    public ControlsVisibilityManager eventSource;
    public boolean userDisabled;
    public final PlayerStateTracker playerState;

    public VisibilityPresenter(@NonNull MediaEventDispatcher playerEvents, @NonNull PlayerContext playerContext, @NonNull PlayerSettings playerSettings, @NonNull ControlsVisibilityManager controlsVisibility, @NonNull PlayerStateTracker playerState) {
        super(playerEvents, playerContext);
        this.config = playerSettings;
        this.userDisabled = false;
        this.eventSource = controlsVisibility;
        this.playerState = playerState;
    }

    @Override
    public void onPlayerConfig(PlayerConfig playerConfig) {
        super.onPlayerConfig(playerConfig);
        eventSource.listeners.add(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // eventSource can already be null after a release outside an ad, so the removal is
        // guarded.
        if (eventSource != null) {
            eventSource.listeners.remove(this);
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        if (!playerState.inAd) {
            eventSource.listeners.remove(this);
            eventSource = null;
        }
    }

    @Override
    public final void updateVisibility(Boolean visible) {
        // While userDisabled is true every request becomes false, so the view stays hidden until
        // the flag is cleared and a later update arrives.
        super.updateVisibility(visible && !userDisabled);
    }

    @Override
    public void onShow() {
        // The mapping is inverted: showing the controls hides this view, and hiding them shows it.
        updateVisibility(false);
    }

    @Override
    public final void onHide() {
        updateVisibility(true);
    }

    @Override
    public void setUserDisabled(boolean disabled) {
        userDisabled = disabled;
    }
}
