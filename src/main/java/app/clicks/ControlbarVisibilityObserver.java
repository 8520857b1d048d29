/*
 * Updates control bar visibility from a Boolean, with behaviour chosen by type. Type 0 always
 * shows u. On true it hides v, t, G, C and D, and on false it shows only v and t. Other types
 * store the value in P, call i(), and then show exactly one of E and F.
 */
package app.clicks;

import android.view.View;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.ControlbarView;

public final class ControlbarVisibilityObserver implements Observer {
	public final int type;
	public final ControlbarView controlbar;

	public ControlbarVisibilityObserver(ControlbarView controlbarView, int type) {
		this.type = type;
		this.controlbar = controlbarView;
	}

	@Override
	public final void onChanged(Object obj) {
		int gone = 8;
		ControlbarView controlbarView = this.controlbar;
		Boolean bool = (Boolean) obj;
		switch (this.type) {
			case 0: {
				controlbarView.u.setVisibility(0);
				// The value is unboxed here, so a null value throws in type 0, unlike in the
				// default branch.
				boolean booleanValue = bool;
				View t = controlbarView.t;
				View v = controlbarView.v;
				if (booleanValue) {
					v.setVisibility(8);
					t.setVisibility(8);
					controlbarView.G.setVisibility(8);
					controlbarView.C.setVisibility(8);
					controlbarView.D.setVisibility(8);
				} else {
					// G, C and D are not restored on false, so they stay as they were.
					v.setVisibility(0);
					t.setVisibility(0);
				}
				return;
			}
			default: {
				boolean booleanValue;
				if (bool != null) {
					int ignored = ControlbarView.V;
					controlbarView.getClass();
					booleanValue = bool;
				} else {
					booleanValue = false;
				}
				controlbarView.P = booleanValue;
				controlbarView.i();
				int shownVisibility = booleanValue ? 0 : 8;
				controlbarView.E.setVisibility(shownVisibility);
				// F gets the inverse of E: true makes E VISIBLE and F GONE, and false or null does
				// the opposite.
				int hiddenVisibility = !booleanValue ? 0 : gone;
				controlbarView.F.setVisibility(hiddenVisibility);
				return;
			}
		}
	}
}
