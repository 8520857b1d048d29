/*
 * Base for UI layers that take part in the casting menu: while attached, the layer sits in the
 * controller's listener list. showLayer and hideLayer both go through setUiLayerVisibility, which
 * ANDs the request with "not suppressed".
 */
package com.jwplayer.ui.casting;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.jwplayer.pub.api.configuration.PlayerConfig;

public abstract class LayerViewModel extends UiStatePresenter implements com.jwplayer.ui.CastingMenuController.Listener, com.jwplayer.ui.UiLayer {
    /**
     * setSuppressed changes only this flag; a layer that is already visible stays visible until
     * the next setUiLayerVisibility call.
     */
    public boolean suppressed = false;
    public com.jwplayer.ui.CastingMenuController uiController;

    public LayerViewModel(@NonNull app.events.ControlsEventDispatcher controlsEventDispatcher, @NonNull com.jwplayer.ui.UiStateSource uiStateSource, @NonNull com.jwplayer.ui.state.UiStateHolder uiStateHolder, @NonNull com.jwplayer.ui.CastingMenuController castingMenuController) {
        super(controlsEventDispatcher, uiStateSource, uiStateHolder);
        this.uiController = castingMenuController;
    }

    @Override
    public void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);
        // Registered after super.attach; the matching removal is in detach.
        this.uiController.listeners.add(this);
    }

    @Override
    public void detach() {
        super.detach();
        this.uiController.listeners.remove(this);
    }

    @Override
    public final void showLayer() {
        setUiLayerVisibility(Boolean.TRUE);
    }

    @Override
    public final void hideLayer() {
        setUiLayerVisibility(Boolean.FALSE);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Cleared only after super.destroy, whose detach still needs the controller to unregister.
        this.uiController = null;
    }

    /** The layer is never shown while it is suppressed. */
    @Override
    public void setUiLayerVisibility(Boolean bool) {
        // A request for TRUE while suppressed becomes FALSE; FALSE always passes through
        // unchanged.
        super.setUiLayerVisibility(Boolean.valueOf(bool.booleanValue() && !this.suppressed));
    }

    @Override
    @CallSuper
    public void setSuppressed(boolean z) {
        this.suppressed = z;
    }
}
