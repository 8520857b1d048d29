/*
 * Click handler for a CenterControlsView whose action is picked by the integer kind. Kind 0 writes
 * into the model's toggleTarget the negation of the current toggledState value, and any other kind
 * leaves clicks with no effect.
 */
package app.clicks;

import android.view.View;

import com.jwplayer.ui.views.CenterControlsView;

import app.player.ui.PlayerControlsViewModel;

public final class CenterControlsClickListener2 implements View.OnClickListener {

    public final int kind;
    public final CenterControlsView view;

    public CenterControlsClickListener2(CenterControlsView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                PlayerControlsViewModel vm = this.view.r;
                vm.toggleTarget.D(!vm.toggledState.d());
                return;

            default:
                // Other kinds do nothing on click.
                return;
        }
    }
}
