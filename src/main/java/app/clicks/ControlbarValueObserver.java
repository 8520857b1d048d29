/*
 * Feeds two observed values into the control bar, chosen by type. Type 0 wraps a Bitmap in a
 * BitmapDrawable built with the view's resources and shows it in image view H. Other types treat a
 * Double as a time: the formatted text goes into A, and the value is passed to v.
 */
package app.clicks;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.ControlbarView;

import time.TimeFormatter;

public final class ControlbarValueObserver implements Observer {
	public final int type;
	public final ControlbarView controlbar;

	public ControlbarValueObserver(ControlbarView controlbarView, int type) {
		this.type = type;
		this.controlbar = controlbarView;
	}

	@Override
	public final void onChanged(Object obj) {
		int i = this.type;
		ControlbarView controlbarView = this.controlbar;
		switch (i) {
			case 0:
				Bitmap bitmap = (Bitmap) obj;
				int ignored = ControlbarView.V;
				controlbarView.getClass();
				BitmapDrawable bitmapDrawable = new BitmapDrawable(controlbarView.getResources(), bitmap);
				controlbarView.H.setImageDrawable(bitmapDrawable);
				return;
			default:
				Double d = (Double) obj;
				int ignoredToo = ControlbarView.V;
				controlbarView.getClass();
				// longValue truncates toward zero, so 42.9 becomes 42. That single value drives
				// both the text and the int given to setDurationTimeRemaining.
				long longValue = d.longValue();
				String formatted = TimeFormatter.format(longValue);
				controlbarView.A.setText(formatted);
				controlbarView.v.setDurationTimeRemaining((int) longValue);
				return;
		}
	}
}
