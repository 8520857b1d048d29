/*
 * Click handler whose kind picks the action. Kind 0 asks view.r's playerPresenter to play the next
 * item. Any other kind restarts playback through the same presenter.
 */
package app.clicks;

import android.view.View;

import com.jwplayer.ui.views.CenterControlsView;

import app.player.ui.PlayerControlsViewModel;

// Handles media-control actions inside the center-control overlay.

public final class CenterControlsActionListener implements View.OnClickListener {

    public final int kind;
    public final CenterControlsView view;

    public CenterControlsActionListener(CenterControlsView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                this.view.r
                    .playerPresenter
                    .playNext();
                return;
            default: {
                PlayerControlsViewModel controls = this.view.r;
                controls.playerPresenter
                    .restart();
                // resetState runs only after restart has been requested, on the same controls
                // object.
                controls.resetState();
                return;
            }
        }
    }

}
