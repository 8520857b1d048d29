/*
 * Observes two control bar values, chosen by type. Type 0 copies a Boolean into field S, treating
 * null as false. Other types show a Double as a multiplier label in TextView w.
 */
package app.clicks;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.ControlbarView;

import text.DecimalFormatter;

public final class ControlbarStateObserver implements Observer {
	public final int type;
	public final ControlbarView controlbar;

	public ControlbarStateObserver(ControlbarView controlbarView, int type) {
		this.type = type;
		this.controlbar = controlbarView;
	}

	@Override
	public final void onChanged(Object obj) {
		boolean z = true;
		int i = this.type;
		ControlbarView controlbarView = this.controlbar;
		switch (i) {
			case 0:
				Boolean bool = (Boolean) obj;
				if (bool != null) {
					int ignored = ControlbarView.V;
					controlbarView.getClass();
					z = bool.booleanValue();
				} else {
					z = false;
				}
				controlbarView.S = z;
				return;
			default:
				Double d = (Double) obj;
				TextView textView = controlbarView.w;
				if (d != null) {
					// Exactly 1.0 hides the label, so it appears only for other values. For
					// example, 1.5 shows as the formatted number followed by "x".
					if (d.doubleValue() == 1.0d) {
						textView.setVisibility(8);
						return;
					}
					textView.setText(DecimalFormatter.format(d.doubleValue()).concat("x"));
					textView.setVisibility(0);
					return;
				}
				// A null value hides the label as well.
				textView.setVisibility(8);
				return;
		}
	}
}
