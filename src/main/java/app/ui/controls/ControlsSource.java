package app.ui.controls;

import androidx.lifecycle.h0_2;

import playback.ControlType;

/**
 * Pairs a view model with the ControlType it is reported under.
 */
public interface ControlsSource {
    h0_2 getViewModel();

    ControlType getControlsType();
}
