/*
 * Click handler chosen by kind. Kind 0 calls setEnabled(false) on view.r's adPresenter. Any other
 * kind opens a new CastDisconnectDialog with the overlay's context and view.r as its controller.
 */
package app.clicks;

import android.view.View;

import com.jwplayer.ui.views.CenterControlsView;

// Handles center-control taps, including opening the cast disconnect dialog.

public final class CenterControlsButtonListener implements View.OnClickListener {

    public final int kind;
    public final CenterControlsView view;

    public CenterControlsButtonListener(CenterControlsView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        CenterControlsView overlay = this.view;
        switch (kind) {
            case 0:
                overlay.r.adPresenter.setEnabled(false);
                return;
            default:
                int br = CenterControlsView.T;
                overlay.getClass();
                // Each tap builds a fresh dialog; CastStateObserver attaches kind 1 of this
                // listener in the CONNECTED state.
                CastDisconnectDialog dialog = new CastDisconnectDialog(overlay.getContext(), overlay.r);
                dialog.show();
                return;
        }
    }

}
