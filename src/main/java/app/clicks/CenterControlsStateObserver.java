/*
 * Turns Boolean LiveData into visibility in two ways, chosen by kind. Kind 0 pairs the incoming
 * flag, with null read as false, with the presenter's visibilityPresenter value, with null read as
 * true. It passes both to view.c and shows the whole view only when both are true. Any other kind
 * shows or hides view.B directly from the flag.
 */
package app.clicks;

import com.jwplayer.ui.views.CenterControlsView;

import androidx.lifecycle.Observer;
import app.player.ui.PlayerControlsViewModel;

// Updates center-control visibility from boolean player state.

public final class CenterControlsStateObserver implements Observer {

    public final int kind;
    public final CenterControlsView view;

    public CenterControlsStateObserver(CenterControlsView view, int kind) {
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
                boolean show = false;
                if (flag != null) {
                    int br = CenterControlsView.T;
                    view.getClass();
                    show = flag.booleanValue();
                }
                PlayerControlsViewModel presenter = this.view.r;
                Boolean modeBoolean = presenter.visibilityPresenter.getValue();
                // E.g. value true with visibilityPresenter null gives mode and show both true, so
                // the view becomes VISIBLE (0); a null value gives GONE (8).
                boolean mode = modeBoolean != null ? modeBoolean.booleanValue() : true;
                view.c(mode, show);
                int modeToShow = 8;
                if (mode && show) {
                    modeToShow = 0;
                }
                view.setVisibility(modeToShow);
                return;
            }
            default: {
                int br = CenterControlsView.T;
                view.getClass();
                // This branch unboxes without a null check, so a null value throws
                // NullPointerException.
                boolean show = flag.booleanValue();
                if (show) {
                    visibility = 0;
                }
                view.B.setVisibility(visibility);
                return;
            }
        }
    }

}
