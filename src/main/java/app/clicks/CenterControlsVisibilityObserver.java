/*
 * Kind 0 shows view.u only when the flag is true, the text already set on it is non-empty and
 * view.J is not visible; otherwise it sets GONE. Any other kind shows view.H only when the flag is
 * true, with null treated as false, and the presenter's autoPlayEnabled is set.
 */
package app.clicks;

import android.widget.TextView;

import com.jwplayer.ui.views.CenterControlsView;

import androidx.lifecycle.Observer;
import app.player.ui.PlayerControlsViewModel;

public final class CenterControlsVisibilityObserver implements Observer {

    public final int kind;
    public final CenterControlsView view;

    public CenterControlsVisibilityObserver(CenterControlsView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged(Object value) {
        int visibility = 8;
        CenterControlsView view = this.view;
        int kind = this.kind;
        Boolean flag = (Boolean) value;
        switch (kind) {
            case 0: {
                int br = CenterControlsView.T;
                view.getClass();
                // Kind 0 unboxes without a null check, so a null value throws
                // NullPointerException.
                boolean visible = flag.booleanValue();
                TextView titleView = this.view.u;
                // The text is read at call time, e.g. a true flag with an empty title still gives
                // GONE; the title must be set before this value arrives.
                visible = visible && titleView.getText().length() > 0 && view.J.getVisibility() != 0;
                int show = visible ? 0 : 8;
                titleView.setVisibility(show);
                return;
            }
            default: {
                boolean visible = false;
                if (flag != null) {
                    int br = CenterControlsView.T;
                    view.getClass();
                    visible = flag.booleanValue();
                }
                PlayerControlsViewModel presenter = this.view.r;
                // autoPlayEnabled is read as a plain field each time, so a later change to it
                // takes effect only on the next observed value.
                visible = visible && presenter.autoPlayEnabled;
                visibility = visible ? 0 : 8;
                view.H.setVisibility(visibility);
                return;
            }
        }
    }

}
