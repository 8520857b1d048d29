/*
 * Each instance pairs one target object with a kind code fixed at construction. onChanged casts
 * both the target and the incoming value to the types the chosen update needs, then forwards them
 * to a static updater on the matching view or view model. Kinds 0 to 5 each pick one updater. Any
 * other kind, negatives included, falls through to the playlist items update.
 */
package com.jwplayer.ui.casting;

import com.jwplayer.ui.views.CastingMenuView;
import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.ErrorView;
import com.jwplayer.ui.views.NextUpView;
import com.jwplayer.ui.views.PlaybackRatesSubmenuView;
import com.jwplayer.ui.views.PlaylistView;

import java.util.List;

import o1.v_2;

// Routes a changed value to the view update chosen by kind.
public final class ChangeDispatcherPrimary implements v_2 {

    public final Object target;
    public final int kind;

    public ChangeDispatcherPrimary(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object o) {

        // A target or value of the wrong type for the chosen kind throws ClassCastException at the
        // cast, while a null value passes every cast unchanged.
        switch (this.kind) {
            case 0:
                ControlBarViewModel.setSettingsVisibleStatic((ControlBarViewModel) this.target, (Boolean) o);
                break;
            case 1:
                CastingMenuView.updateDeviceList((CastingMenuView) this.target, (List) o);
                break;
            case 2:
                CenterControlsView.setCenterControlsVisible((CenterControlsView) this.target, (Boolean) o);
                break;
            case 3:
                ErrorView.setErrorMessage((ErrorView) this.target, (String) o);
                break;
            case 4:
                NextUpView.setNextUpVisible((NextUpView) this.target, (Boolean) o);
                break;
            case 5:
                PlaybackRatesSubmenuView.setSubmenuVisible((PlaybackRatesSubmenuView) this.target, (Boolean) o);
                break;
            // Kind 6 and kind -1 both land here, so the target must be a PlaylistView and the
            // value a List.
            default:
                PlaylistView.setPlaylistItems((PlaylistView) this.target, (List) o);
                break;
        }
    }
}
