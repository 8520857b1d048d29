/*
 * Gives presenters a UiHost for opening and closing menus. The host is stored at construction and
 * released in destroy after the parent cleanup. closeMenu and openMenu forward straight to the
 * host, so they may only be called before destroy.
 */
package com.jwplayer.ui.casting;

import androidx.annotation.NonNull;

import app.events.ControlsEventDispatcher;
import com.jwplayer.ui.UiHost;

public abstract class ViewActionPresenter extends BasePresenter {

    private UiHost uiHost;

    public ViewActionPresenter(@NonNull ControlsEventDispatcher controlsEvents,
                               @NonNull UiHost uiHost)
    {
        super(controlsEvents);
        this.uiHost = uiHost;
    }
    @Override
    public void destroy() {
        super.destroy();
        this.uiHost = null;
    }

    public final void closeMenu() {
        this.uiHost.closeMenu();
    }

    public final void openMenu() {
        this.uiHost.openMenu();
    }
}
