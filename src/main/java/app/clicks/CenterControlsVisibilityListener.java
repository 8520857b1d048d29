/*
 * Observer that turns a Boolean into the visibility of one child of a CenterControlsView. True
 * gives VISIBLE (0) and false gives GONE (8).
 */
package app.clicks;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.CenterControlsView;

public final class CenterControlsVisibilityListener implements Observer {
    public final int kind;
    public final CenterControlsView view;

    public CenterControlsVisibilityListener(CenterControlsView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        // Kind 0 drives view.w. Every other kind, not only 1, falls to default and drives view.I.
        switch (this.kind) {
            case 0:
                Boolean rewind = (Boolean) obj;
                this.view.w.setVisibility(rewind.booleanValue() ? 0 : 8);
                return;

            default:
                Boolean buffering = (Boolean) obj;
                this.view.I.setVisibility(buffering.booleanValue() ? 0 : 8);
                return;
        }
    }
}
