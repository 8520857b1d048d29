/*
 * Observer for a ControlbarView. Kind 0 sets the seekbar's ad cue markers from a list, and any
 * other kind hands a Boolean, along with the view, to the static ControlbarView.b.
 */
package app.clicks;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.ControlbarView;

import java.util.List;

public final class ControlbarCueMarkerListener implements Observer {
    public final int kind;
    public final ControlbarView view;

    public ControlbarCueMarkerListener(ControlbarView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                List list = (List) obj;
                view.v.setAdCueMarkers(list);
                return;

            default:
                Boolean isVisible = (Boolean) obj;
                ControlbarView.b(view, isVisible);
        }
    }
}
