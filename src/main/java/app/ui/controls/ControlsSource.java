/*
 * Exposes a control's live data holder together with the ControlType it belongs to.
 */
package app.ui.controls;

import androidx.lifecycle.MutableLiveData;

import playback.ControlType;

public interface ControlsSource {
    MutableLiveData getViewModel();

    ControlType getControlsType();
}
