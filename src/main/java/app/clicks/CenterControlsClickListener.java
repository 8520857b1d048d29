/*
 * Click handler chosen by kind. Kind 0 toggles playback through view.r's playerPresenter. Any
 * other kind calls setMode on that presenter with the value 2, as written.
 */
package app.clicks;

import android.view.View;

import com.jwplayer.ui.views.CenterControlsView;

// Handles taps inside the center-control overlay.

public final class CenterControlsClickListener implements View.OnClickListener {

    public final int kind;
    public final CenterControlsView view;

    public CenterControlsClickListener(CenterControlsView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                this.view.r
                    .playerPresenter
                    .togglePlayback();
                return;
            default:
                this.view.r
                    .playerPresenter
                    .setMode(2);
                return;
        }
    }

}
