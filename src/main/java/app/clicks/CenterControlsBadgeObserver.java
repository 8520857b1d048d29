/*
 * Turns a Boolean LiveData value into VISIBLE (0) or GONE (8) for one of two children of the
 * center controls. Kind 0 shows view.t only when the flag is true, its text is non-empty and
 * view.J is not visible. Any other kind shows view.v when the flag is true and treats null as
 * false.
 */
package app.clicks;

import android.widget.TextView;

import com.jwplayer.ui.views.CenterControlsView;

import androidx.lifecycle.Observer;

public final class CenterControlsBadgeObserver implements Observer {

    public final int kind;
    public final CenterControlsView view;

    public CenterControlsBadgeObserver(CenterControlsView view, int kind) {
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
                // Kind 0 does not check for null; unboxing a null value throws
                // NullPointerException.
                boolean visible = flag.booleanValue();
                TextView badgeView = this.view.t;
                // The text is read at call time, e.g. a true flag with empty text still gives
                // GONE.
                visible = visible && badgeView.getText().length() > 0 && view.J.getVisibility() != 0;
                int show = visible ? 0 : 8;
                badgeView.setVisibility(show);
                return;
            }
            default: {
                int br = CenterControlsView.T;
                view.getClass();
                boolean visible = false;
                if (flag != null) {
                    visible = flag.booleanValue();
                }
                int show = visible ? 0 : 8;
                view.v.setVisibility(show);
                return;
            }
        }
    }

}
