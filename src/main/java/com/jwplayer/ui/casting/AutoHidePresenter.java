/*
 * Holds a runnable that resets the casting menu controller, deactivates it and passes TRUE to
 * visibilityState.m when it runs. The constructor creates a Handler on the main looper for it.
 * detach removes any queued callbacks of that runnable from the handler. destroy then nulls the
 * handler and the controller, so detach has to come before destroy for the removal to take place.
 */
package com.jwplayer.ui.casting;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import app.events.ControlsEventDispatcher;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.ui.CastingMenuController;
import com.jwplayer.webview.EventDispatcher;
import o1.u_2;

public final class AutoHidePresenter extends BasePresenter
{
    public final EventDispatcher eventsHub;
    public CastingMenuController menuController;
    public Handler handler;
    public u_2<Boolean> visibilityState;
    private final int hideDelayMs = 1000;
    /**
     * The runnable reads the controller and visibility state through the static accessors each
     * time it runs, so it uses whatever the fields hold then, not what they held when the
     * presenter was built.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            AutoHidePresenter.getMenuController(AutoHidePresenter.this).reset();
            AutoHidePresenter.getMenuController(AutoHidePresenter.this).setActive(false);
            AutoHidePresenter.getVisibilityState(AutoHidePresenter.this).m(Boolean.TRUE);
        }
    };

    public static CastingMenuController getMenuController(AutoHidePresenter autoHidePresenter)
    {
        return autoHidePresenter.menuController;
    }

    public static u_2 getVisibilityState(AutoHidePresenter autoHidePresenter)
    {
        return autoHidePresenter.visibilityState;
    }


    public AutoHidePresenter(@NonNull EventDispatcher eventsHub,
                             @NonNull CastingMenuController menuController,
                             @NonNull ControlsEventDispatcher controlsEvents)
    {
        super(controlsEvents);
        this.visibilityState = new u_2<Boolean>();
        this.eventsHub = eventsHub;
        this.menuController = menuController;
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void detach()
    {
        super.detach();
        // Checking for null covers a detach that comes after destroy, because destroy clears
        // handler.
        if (this.handler != null) {
            this.handler.removeCallbacks(this.hideRunnable);
        }
    }

    @Override
    public final void destroy()
    {
        super.destroy();
        this.handler = null;
        this.menuController = null;
    }

    @Override
    public final void attach(PlayerConfig playerConfig)
    {
        super.attach(playerConfig);
    }
}
