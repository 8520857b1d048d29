/*
 * Adds automatic hiding to the controls visibility presenter. It holds a main-looper Handler and
 * one HideControlsTask which, when run, asks the visibility manager to hide the controls and marks
 * autoHideVisible. onDetach cancels any pending run of that task, and onRelease drops the handler
 * and the manager.
 */
package app.player.ui;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.dispatch.MediaEventDispatcher;
import app.playback3.PlayerController;
import app.ui.controls.ControlsVisibilityManager;

public final class AutoHidePresenter extends ControlsVisibilityPresenter {

    public final PlayerController config;
    public ControlsVisibilityManager player;
    public Handler handler;
    /**
     * One instance per presenter, so removeCallbacks in onDetach targets the same Runnable object
     * that a post would have queued.
     */
    public final HideControlsTask hideTask = new HideControlsTask(this);
    public final MutableLiveData<Boolean> autoHideVisible = new MutableLiveData<>();

    @Override
    public final void onDetach() {
        super.onDetach();
        // handler is null after onRelease, so a later onDetach skips the cancel.
        if (handler != null) {
            handler.removeCallbacks(hideTask);
        }
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        handler = null;
        player = null;
    }

    public AutoHidePresenter(@NonNull PlayerController playerController, @NonNull ControlsVisibilityManager controlsVisibility, @NonNull MediaEventDispatcher mediaEventDispatcher) {
        super(mediaEventDispatcher);
        this.config = playerController;
        this.player = controlsVisibility;
        // Uses the main looper so the task runs on the UI thread, where its LiveData.setValue call
        // is allowed.
        this.handler = new Handler(Looper.getMainLooper());
    }
}
