// Stand-in for the player SDK's controls container view (com.jwplayer.ui.views.ControlsContainerView;
// no file of the tree holds it): the view over the player that holds one view per group of controls
// (next-up card, settings menu, overlay, control bar, logo, side seek, error, center controls,
// playlist, casting menu, chapters, ad controls), as app/ui/controls/ViewRegistry looks them up. Here
// each is a plain child view or the stand-in of that view (the ad controls: VastAdsView); the SDK's
// own control views are not rebuilt. r is the controls layer that app/player/ui/ViewStateObserver case 2 shows and hides; H the
// static field the observers read before the cast.
package com.jwplayer.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class ControlsContainerView extends FrameLayout {
    public static int H;
    public final View r;
    private final View nextUpView;
    private final MenuView menuView;
    private final View overlayView;
    private final View controlbarView;
    private final View logoView;
    private final View sideSeekView;
    private final ErrorView errorView;
    private final CenterControlsView centerControlsView;
    private final View playlistView;
    private final CastingMenuView castingMenuView;
    private final View chaptersView;
    private final VastAdsView vastView;

    public ControlsContainerView(Context context) {
        super(context);
        nextUpView = child(new View(context));
        menuView = child(new MenuView(context));
        overlayView = child(new View(context));
        controlbarView = child(new View(context));
        logoView = child(new View(context));
        sideSeekView = child(new View(context));
        errorView = child(new ErrorView(context));
        centerControlsView = child(new CenterControlsView(context));
        playlistView = child(new View(context));
        castingMenuView = child(new CastingMenuView(context));
        chaptersView = child(new View(context));
        vastView = child(new VastAdsView(context));
        r = child(new View(context));
    }

    private <T extends View> T child(T view) {
        addView(view);
        return view;
    }

    public View getNextUpView() {
        return nextUpView;
    }

    public MenuView getMenuView() {
        return menuView;
    }

    public View getOverlayView() {
        return overlayView;
    }

    public View getControlbarView() {
        return controlbarView;
    }

    public View getLogoView() {
        return logoView;
    }

    public View getSideSeekView() {
        return sideSeekView;
    }

    public ErrorView getErrorView() {
        return errorView;
    }

    public CenterControlsView getCenterControlsView() {
        return centerControlsView;
    }

    public View getPlaylistView() {
        return playlistView;
    }

    public CastingMenuView getCastingMenuView() {
        return castingMenuView;
    }

    public View getChaptersView() {
        return chaptersView;
    }

    public VastAdsView getVastView() {
        return vastView;
    }
}
