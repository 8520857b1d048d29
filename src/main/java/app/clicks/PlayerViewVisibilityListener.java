/*
 * Observer that adjusts visibility in a ConstraintLayout cast according to kind. Kind 0 uses a
 * CenterControlsView child and kind 1 uses a ControlbarView flag. Kind 2 uses an ErrorView, kind 3
 * an OverlayView, and any other kind a SideSeekView.
 */
package app.clicks;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.ErrorView;
import com.jwplayer.ui.views.OverlayView;
import com.jwplayer.ui.views.SideSeekView;

public final class PlayerViewVisibilityListener implements Observer {
    public final int kind;
    public final ConstraintLayout layout;

    public PlayerViewVisibilityListener(ConstraintLayout layout, int kind) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                Boolean isVisible = (Boolean) obj;
                CenterControlsView centerControlsView = (CenterControlsView) this.layout;
                // True makes CenterControlsView.z VISIBLE (0) and false makes it GONE (8).
                centerControlsView.z.setVisibility(!isVisible.booleanValue() ? 8 : 0);
                return;

            case 1:
                Boolean controlbarVisible = (Boolean) obj;
                ControlbarView controlbarView = (ControlbarView) this.layout;
                // A null value stores false in T. The stored value is written before i() is called
                // on the same view.
                boolean visible = false;
                if (controlbarVisible != null) {
                    visible = controlbarVisible.booleanValue();
                }
                controlbarView.T = visible;
                controlbarView.i();
                return;

            case 2:
                Boolean isFullscreen = (Boolean) obj;
                ErrorView errorView = (ErrorView) this.layout;
                Boolean shown = errorView.u.visibility.getValue();
                boolean isShown = shown != null && shown.booleanValue();
                // A null value is treated like true. Then the view follows errorView.u's visibility,
                // where null counts as not shown. On false the view is always GONE.
                if (isFullscreen == null || isFullscreen.booleanValue()) {
                    errorView.setVisibility(isShown ? 0 : 8);
                } else {
                    errorView.setVisibility(8);
                }
                return;

            case 3:
                Boolean errorVisible = (Boolean) obj;
                OverlayView overlayView = (OverlayView) this.layout;
                // The overlay gets both the model's current controlsVisibility and the observed
                // value, and OverlayView.b decides from the pair.
                overlayView.b(overlayView.u.controlsVisibility.getValue(), errorVisible);
                return;

            default:
                // Every observed value, null included, sets both u and v to GONE (8).
                Boolean seekbarEnabled = (Boolean) obj;
                SideSeekView sideSeekView = (SideSeekView) this.layout;
                sideSeekView.u.setVisibility(8);
                sideSeekView.v.setVisibility(8);
        }
    }
}
