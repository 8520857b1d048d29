/*
 * Adds to ViewActionPresenter a UiStateHolder, whose uiState LiveData is exposed by getUiState.
 * destroy clears the holder after the parent cleanup.
 */
package com.jwplayer.ui.casting;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import app.events.ControlsEventDispatcher;
import com.jwplayer.pub.api.UiState;
import com.jwplayer.ui.UiHost;
import com.jwplayer.ui.state.UiStateHolder;

public abstract class UiStatePresenter extends ViewActionPresenter {

    private UiStateHolder uiStateSource;

    public UiStatePresenter(@NonNull ControlsEventDispatcher controlsEvents,
                            @NonNull UiHost uiHost,
                            @NonNull UiStateHolder uiStateSource)
    {
        super(controlsEvents, uiHost);
        this.uiStateSource = uiStateSource;
    }

    @Override
    public void destroy() {
        super.destroy();
        this.uiStateSource = null;
    }

    /**
     * This reads uiStateSource.uiState on every call, and destroy nulls the holder, so call it
     * only between construction and destroy.
     */
    public LiveData<UiState> getUiState()
    {
        return uiStateSource.uiState;
    }
}
