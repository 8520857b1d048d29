/*
 * LiveData observer for the control bar whose effect depends on the type given at construction.
 * Type 0 stores an Integer in field O, and any other type shows or hides view C.
 */
package app.clicks;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.ControlbarView;

public final class ControlbarBindingObserver implements Observer {
	public final int type;
	public final ControlbarView controlbar;

	public ControlbarBindingObserver(ControlbarView controlbarView, int type) {
		this.type = type;
		this.controlbar = controlbarView;
	}

	@Override
	public final void onChanged(Object obj) {
		int i = this.type;
		ControlbarView controlbarView = this.controlbar;
		switch (i) {
			case 0:
				controlbarView.O = (Integer) obj;
				return;
			default:
				Boolean bool = (Boolean) obj;
				int ignored = ControlbarView.V;
				controlbarView.getClass();
				// true maps to VISIBLE (0) and false to GONE (8). A null Boolean throws when it is
				// unboxed.
				controlbarView.C.setVisibility(bool.booleanValue() ? 0 : 8);
				return;
		}
	}
}
