/*
 * Base view model that owns a controls-event subscription and two visibility values: one for its
 * UI layer and one for the controls. attach subscribes to CONTROLS events, and detach
 * unsubscribes. destroy runs detach before dropping the dispatcher, so subclass detach overrides
 * still run against a live dispatcher.
 */
package com.jwplayer.ui.casting;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.ControlsEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.ui.viewmodels.IBaseViewModel;

public abstract class BaseViewModel implements VideoPlayerEvents.OnControlsListener, IBaseViewModel {
    /**
     * Set only by attach and cleared by detach; attach reads it to avoid a second registration.
     */
    public boolean attached;
    public app.events.ControlsEventDispatcher eventBus;
    private o1.u_2<Boolean> uiLayerVisible;
    public o1.u_2<Boolean> controlsVisible;

    public BaseViewModel(@NonNull app.events.ControlsEventDispatcher controlsEventDispatcher) {
        this.eventBus = controlsEventDispatcher;
        this.uiLayerVisible = new o1.u_2<>();
        this.controlsVisible = new o1.u_2<>();
    }

    @CallSuper
    public void attach(PlayerConfig playerConfig) {
        // Re-attaching an already attached model unsubscribes first, so the listener is never
        // registered twice.
        if (this.attached) {
            detach();
        }
        setUiLayerVisibility(Boolean.FALSE);
        this.eventBus.addListener(eventtypes.ControlsEventType.CONTROLS, this);
        setControlsVisible(Boolean.TRUE);
        this.attached = true;
    }

    @CallSuper
    public void detach() {
        this.eventBus.removeListener(eventtypes.ControlsEventType.CONTROLS, this);
        this.attached = false;
    }

    @CallSuper
    public void destroy() {
        // detach is called virtually, so subclass overrides run here; after eventBus is nulled,
        // attach would throw a NullPointerException.
        detach();
        this.eventBus = null;
    }

    @NonNull
    public androidx.lifecycle.o_2<Boolean> isUiLayerVisible() {
        return this.uiLayerVisible;
    }

    @Override
    public void onControls(ControlsEvent controlsEvent) {
        // Controls visibility simply follows the flag carried by each CONTROLS event.
        setControlsVisible(Boolean.valueOf(controlsEvent.getControls()));
    }

    public void setUiLayerVisibility(Boolean bool) {
        this.uiLayerVisible.m(bool);
    }

    public void setControlsVisible(Boolean bool) {
        this.controlsVisible.m(bool);
    }
}
