/*
 * Observes LiveData for the center controls in two modes. Kind 0 takes a show flag, treating null
 * as true, and pairs it with the presenter's castState, treating null as false. It passes both to
 * view.c and shows the view only when both are true. Any other kind takes a CastState, calls
 * view.b with the drawable, colour and string resources for that state, and then stores the state
 * in view.R. The next value can then tell which state it moved from.
 */
package app.clicks;

import com.jwplayer.ui.views.CenterControlsView;

import androidx.lifecycle.Observer;
import androidx.media3.exoplayer.audio.CleanupTask;
import state.CastState;
import app.player.ui.PlayerControlsViewModel;
import com.ixtenix.talkingtomtimerush.R;

// Reflects cast availability and connection changes in the center controls.

public final class CastStateObserver implements Observer {

    public final int kind;
    public final CenterControlsView view;

    public CastStateObserver(CenterControlsView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged(Object value) {
        boolean visible = true;
        boolean isCastAvailable = false;
        switch (kind) {
            case 0: {
                Boolean showBoolean = (Boolean) value;
                CenterControlsView view = this.view;
                PlayerControlsViewModel presenter = view.r;
                Boolean availableBoolean = presenter.castState.getValue();
                if (availableBoolean != null) {
                    isCastAvailable = availableBoolean;
                }
                boolean shouldShow = showBoolean != null ? showBoolean : true;
                view.c(shouldShow, isCastAvailable);
                if (!shouldShow) {
                    view.setVisibility(8);
                    return;
                }
                // 0 is View.VISIBLE and 8 is View.GONE.
                int visibility = isCastAvailable ? 0 : 8;
                view.setVisibility(visibility);
                return;
            }
            default: {
                CastState state = (CastState) value;
                int br = CenterControlsView.T;
                CenterControlsView view = this.view;
                view.getClass();
                switch (state) {
                    case CONNECTING: {
                        view.b(R.drawable.ic_jw_cast_on, 0, String.format(view.N, new Object[]{view.P}), R.color.jw_labels_primary, null, R.drawable.bg_jw_cast_connecting, 0);
                        break;
                    }
                    case CONNECTED: {
                        // Only the CONNECTED state attaches a click listener;
                        // CenterControlsButtonListener kind 1 opens the cast disconnect dialog.
                        view.b(R.drawable.ic_jw_cast_on, 8, String.format(view.M, new Object[]{view.P}), R.color.jw_surface_secondary, new CenterControlsButtonListener(view, 1), R.drawable.bg_jw_cast_ready, 0);
                        break;
                    }
                    case DISCONNECTED: {
                        CastState currentState = view.R;
                        // DISCONNECTED is shown only when leaving CONNECTING or CONNECTED; a
                        // repeat, or one after ERROR, changes only view.R. The cleanup task is
                        // removed before it is posted again, so a single run stays queued for 2000
                        // ms later.
                        if (currentState == CastState.CONNECTING || currentState == CastState.CONNECTED) {
                            view.b(R.drawable.ic_jw_cast_off, 8, String.format(view.O, new Object[]{view.P}), R.color.jw_surface_secondary, null, R.drawable.bg_jw_cast_ready, 0);
                            CleanupTask cleanupTask = view.S;
                            view.removeCallbacks(cleanupTask);
                            view.postDelayed(cleanupTask, 2000L);
                        }
                        break;
                    }
                    case ERROR: {
                        // Skipped when already in ERROR, so repeated error values do not redo the
                        // update.
                        if (view.R != CastState.ERROR) {
                            view.b(R.drawable.ic_jw_cast_off, 8, "", R.color.jw_labels_primary, null, R.drawable.bg_jw_cast_connecting, 8);
                        }
                        break;
                    }
                    // Other states leave the view unchanged, but they are still stored in view.R
                    // below.
                    default: {
                        break;
                    }
                }
                view.R = state;
                return;
            }
        }
    }

}
