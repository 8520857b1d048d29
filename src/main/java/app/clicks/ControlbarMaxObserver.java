/*
 * Control bar observer with two behaviours chosen by type. Type 0 shows view C only when the
 * Boolean is true and the view model's buttonAllowed flag is set. Other types set the maximum of
 * view v from a DurationUpdate.
 */
package app.clicks;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.ControlbarView;

import media.DurationUpdate;

public final class ControlbarMaxObserver implements Observer {
	public final int type;
	public final ControlbarView controlbar;

	public ControlbarMaxObserver(ControlbarView controlbarView, int type) {
		this.type = type;
		this.controlbar = controlbarView;
	}

	@Override
	public final void onChanged(Object obj) {
		int i = this.type;
		ControlbarView controlbarView = this.controlbar;
		switch (i) {
			case 0: {
				Boolean bool = (Boolean) obj;
				int ignored = ControlbarView.V;
				controlbarView.getClass();
				// Both conditions must hold for VISIBLE (0); otherwise C is GONE (8).
				int visibility = bool.booleanValue() && controlbarView.r.buttonAllowed ? 0 : 8;
				controlbarView.C.setVisibility(visibility);
				return;
			}
			default: {
				DurationUpdate update = (DurationUpdate) obj;
				int ignored = ControlbarView.V;
				controlbarView.getClass();
				// The duration is cast to int before it becomes the maximum.
				int max = (int) update.duration;
				controlbarView.v.setMax(max);
				return;
			}
		}
	}
}
