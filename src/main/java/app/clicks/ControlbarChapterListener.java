/*
 * Observer for a ControlbarView whose action is set by kind. Kind 0 passes a list to the seekbar
 * (view.v) as chapter cue markers. Any other kind shows or hides views u and t together from a
 * Boolean.
 */
package app.clicks;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.ControlbarView;

import java.util.List;

public final class ControlbarChapterListener implements Observer {
    public final int kind;
    public final ControlbarView view;

    public ControlbarChapterListener(ControlbarView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        ControlbarView view = this.view;
        boolean visible = true;

        switch (this.kind) {
            case 0:
                List list = (List) obj;
                view.v.setChapterCueMarkers(list);
                return;

            default:
                Boolean enabled = (Boolean) obj;

                if (enabled) {
                    visible = false;
                }

                // An enabled value of true gives INVISIBLE (4), which hides both views but keeps
                // their layout space. False gives VISIBLE (0).
                int visibility = visible ? 0 : 4;
                view.u.setVisibility(visibility);
                view.t.setVisibility(visibility);
                return;
        }
    }
}
