/*
 * Dispatches observed values to one of eight player views, chosen by the type given at
 * construction, which also fixes the class target is cast to. Types 0 and 4 and the default show a
 * submenu, a menu or an ads view only when the value is true and that view's controlsVisibility is
 * true or unset. Types 1 and 5 toggle a child view, type 2 stores a flag in R, type 3 sets error
 * text, and type 6 passes a list to the playlist view's y and hides G.
 */
package app.clicks;

import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.AudiotracksSubmenuView;
import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.ErrorView;
import com.jwplayer.ui.views.MenuView;
import com.jwplayer.ui.views.OverlayView;
import com.jwplayer.ui.views.PlaylistView;
import com.jwplayer.ui.views.VastAdsView;

import java.util.List;

public final class ViewVisibilityObserver2 implements Observer {
	public final int type;
	public final ViewGroup target;

	public ViewVisibilityObserver2(ViewGroup viewGroup, int type) {
		this.type = type;
		this.target = viewGroup;
	}

	@Override
	public final void onChanged(Object obj) {
		// A null controlsVisibility (the UI layer) counts as visible; a null observed value counts as false.
		boolean defaultVisible = true;
		int gone = 8;
		boolean enabled = false;
		ViewGroup viewGroup = this.target;
		switch (this.type) {
			case 0: {
				Boolean bool = (Boolean) obj;
				AudiotracksSubmenuView audiotracksSubmenuView = (AudiotracksSubmenuView) viewGroup;
				boolean booleanValue;
				if (bool != null) {
					int ignored = AudiotracksSubmenuView.g;
					audiotracksSubmenuView.getClass();
					booleanValue = bool;
				} else {
					booleanValue = false;
				}
				Boolean layerVisible = audiotracksSubmenuView.d.controlsVisibility.getValue();
				// For example, controlsVisibility false hides the submenu even when the value is
				// true.
				audiotracksSubmenuView.setVisibility((layerVisible != null ? layerVisible.booleanValue() : defaultVisible) && booleanValue ? 0 : gone);
				return;
			}
			case 1: {
				Boolean bool = (Boolean) obj;
				int ignored = CenterControlsView.T;
				CenterControlsView centerControlsView = (CenterControlsView) viewGroup;
				centerControlsView.getClass();
				// bool is unboxed without a null check, so a null value throws
				// NullPointerException.
				int visibility = bool.booleanValue() ? 0 : gone;
				centerControlsView.A.setVisibility(visibility);
				return;
			}
			case 2: {
				Boolean bool = (Boolean) obj;
				ControlbarView controlbarView = (ControlbarView) viewGroup;
				if (bool != null) {
					int ignored = ControlbarView.V;
					controlbarView.getClass();
					enabled = bool;
				}
				// enabled starts as false, so a null value stores false.
				controlbarView.R = enabled;
				return;
			}
			case 3: {
				String message = (String) obj;
				((ErrorView) viewGroup).r.setText(message);
				return;
			}
			case 4: {
				Boolean bool = (Boolean) obj;
				MenuView menuView = (MenuView) viewGroup;
				boolean booleanValue;
				if (bool != null) {
					int ignored = MenuView.K;
					menuView.getClass();
					booleanValue = bool;
				} else {
					booleanValue = false;
				}
				Boolean layerVisible = menuView.b.controlsVisibility.getValue();
				menuView.setVisibility((layerVisible != null ? layerVisible.booleanValue() : defaultVisible) && booleanValue ? 0 : gone);
				return;
			}
			case 5: {
				Boolean bool = (Boolean) obj;
				int ignored = OverlayView.y;
				OverlayView overlayView = (OverlayView) viewGroup;
				overlayView.getClass();
				// As in case 1, a null value throws when it is unboxed.
				int visibility = bool.booleanValue() ? 0 : gone;
				overlayView.s.setVisibility(visibility);
				return;
			}
			case 6: {
				List list = (List) obj;
				PlaylistView playlistView = (PlaylistView) viewGroup;
				playlistView.y.setPlaylist(list, playlistView.F);
				// G is hidden after every list update, including an empty list.
				playlistView.G.setVisibility(8);
				return;
			}
			default: {
				Boolean bool = (Boolean) obj;
				VastAdsView vastAdsView = (VastAdsView) viewGroup;
				boolean booleanValue;
				if (bool != null) {
					int ignored = VastAdsView.n;
					vastAdsView.getClass();
					booleanValue = bool;
				} else {
					booleanValue = false;
				}
				Boolean layerVisible = vastAdsView.b.controlsVisibility.getValue();
				vastAdsView.setVisibility((layerVisible != null ? layerVisible.booleanValue() : defaultVisible) && booleanValue ? 0 : gone);
				return;
			}
		}
	}
}
