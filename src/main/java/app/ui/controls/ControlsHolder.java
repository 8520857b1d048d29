/*
 * Collects the pieces the player's control layer needs into one holder: the controls
 * configuration, the UI handler, and a ViewRegistry built from the container view. The registry
 * receives the configuration's own controls map and a new ViewFactory, so both fields read the
 * same settings map.
 */
package app.ui.controls;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.jwplayer.ui.views.ControlsContainerView;

import app.factory.ViewFactory;

/**
 * Holds the controls configuration together with the registry of control views.
 */
public final class ControlsHolder {
    public final ControlsRegistry config;
    public final ViewRegistry registry;
    public final Handler handler;


    public ControlsHolder(@NonNull ControlsContainerView container, @NonNull Handler handler, @NonNull ControlsRegistry controls, @NonNull LifecycleOwner lifecycleOwner) {
        config = controls;
        this.handler = handler;
        registry = new ViewRegistry(container, controls.controls, new ViewFactory(), lifecycleOwner);
    }
}
