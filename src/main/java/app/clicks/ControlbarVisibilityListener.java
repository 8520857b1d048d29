/*
 * Observer for a ControlbarView. Kind 0 shows the bar only when both the model's uiVisible and the
 * observed flag allow it. Kind 1 gates view.L on optionalButtonEnabled and the observed flag. Any
 * other kind stores a Boolean in view.N, which ControlbarLabelListener reads to show time as a
 * negative offset from the seekbar maximum.
 */
package app.clicks;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.ControlbarView;

public final class ControlbarVisibilityListener implements Observer {
    public final int kind;
    public final ControlbarView view;

    public ControlbarVisibilityListener(ControlbarView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        ControlbarView view;

        switch (this.kind) {
            case 0:
                Boolean visible = (Boolean) obj;
                view = this.view;
                Boolean uiVisible = view.r.uiVisible.d();
                // The null defaults differ on purpose in effect: a null uiVisible hides the bar,
                // while a null observed value counts as visible.
                boolean isUiVisible = uiVisible != null && uiVisible.booleanValue();
                boolean isVisible = visible == null || visible.booleanValue();
                view.setVisibility((isUiVisible && isVisible) ? 0 : 8);
                return;

            case 1:
                Boolean height = (Boolean) obj;
                view = this.view;
                // A null value, or optionalButtonEnabled being false, hides view.L (GONE).
                view.L.setVisibility((view.r.optionalButtonEnabled && height != null && height.booleanValue()) ? 0 : 8);
                return;

            default:
                Boolean playing = (Boolean) obj;
                view = this.view;
                view.N = playing;
        }
    }
}
