/*
 * Maintains two LiveData booleans, visibility and controlsVisibility, and follows CONTROLS media
 * events. onPlayerConfig attaches and onDetach unregisters the listener. onRelease detaches and
 * nulls the dispatcher, so no attach can follow it. Both values are written with postValue, so
 * callers need not be on the main thread.
 */
package app.player.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.dispatch.MediaEventDispatcher;
import app.event.BoolStateEvent;
import app.eventtype.MediaEvent;
import app.listener2.BoolStateListener;

public abstract class ControlsVisibilityPresenter implements BoolStateListener {

    public MediaEventDispatcher playerEvents;
    public final MutableLiveData<Boolean> visibility;
    public final MutableLiveData<Boolean> controlsVisibility;
    public boolean attached;

    public void onPlayerConfig(PlayerConfig playerConfig) {
        // Detaches before re-registering, so repeated configs never add this listener twice.
        if (attached) {
            onDetach();
        }
        updateVisibility(false);
        playerEvents.addListener(MediaEvent.CONTROLS, this);
        postControlsVisibility(true);
        attached = true;
    }

    public void postControlsVisibility(Boolean flag) {
        this.controlsVisibility.postValue(flag);
    }

    @NonNull
    public final MutableLiveData<Boolean> observeReady() {
        return visibility;
    }

    public void onDetach() {
        playerEvents.removeListener(MediaEvent.CONTROLS, this);
        attached = false;
    }

    public void onRelease() {
        onDetach();
        playerEvents = null;
    }

    public void updateVisibility(Boolean visible) {
        // A null value counts as false, but a null current value always posts, so the LiveData
        // ends up holding a concrete value; otherwise only real changes are posted.
        boolean currentValue = this.visibility.getValue() != null && this.visibility.getValue();
        if (currentValue != visible || this.visibility.getValue() == null) {
            this.visibility.postValue(visible);
        }
    }

    @Override
    public final void onBoolState(BoolStateEvent boolStateEvent) {
        // Copies the event's autoSeek flag into controlsVisibility.
        postControlsVisibility(boolStateEvent.autoSeek);
    }

    public ControlsVisibilityPresenter(@NonNull MediaEventDispatcher playerEvents) {
        this.playerEvents = playerEvents;
        this.visibility = new MutableLiveData<>(false);
        this.controlsVisibility = new MutableLiveData<>(false);
    }
}
