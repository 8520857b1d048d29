/*
 * Packs several kinds of deferred action into one Runnable, so each can be posted to a handler
 * without its own class. taskId picks the action, and target is cast to the type that action
 * needs.
 */
package app.player.control;

import app.banner.BannerAdController;

import app.player.ui.ControlsVisibilityPresenter;

import eventgroup.EventGroup;
import eventgroup.EventHandler;

import render.RenderTracker.FrameListener;

import media.MediaPlayerHolder;

public final class DeferredTask implements Runnable {
    public final int taskId;
    public final Object target;

    /**
     * The pairing of taskId and target is not checked here. A mismatch only shows up when run()
     * casts target and throws ClassCastException.
     */
    public DeferredTask(Object target, int taskId) {
        super();
        this.taskId = taskId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                ((PlayerPresenter) target).webView.onResume();
                break;
            case 1:
                BannerAdController bannerController = (BannerAdController) target;
                bannerController.scheduleRefresh(false);
                break;
            case 2:
                // Passes the group's single value to each of its handlers, in list order.
                EventGroup group = (EventGroup) target;
                for (EventHandler eventHandler : group.listeners) {
                    eventHandler.handle(group.value);
                }
                break;
            case 3:
                FrameListener frameListener = (FrameListener) target;
                frameListener.outer.playerListener.onFirstFrameRendered();
                break;
            case 4:
                ControlsVisibilityPresenter presenter = (ControlsVisibilityPresenter) target;
                // This is the only case that tolerates a null target; the others dereference it
                // directly.
                if (null != presenter) {
                    presenter.updateVisibility(Boolean.TRUE);
                }
                break;
            case 5:
                androidx.media3.ui.b_2 uiComponent = (androidx.media3.ui.b_2) target;
                uiComponent.s();
                break;
            // Catches every other id, including negative ones and anything above 5.
            default:
                ((MediaPlayerHolder) target).player.start();
        }

    }
}
