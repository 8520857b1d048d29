/*
 * Observer that updates ControlbarView labels and the seekbar according to kind. Kind 1 takes a
 * chapter title String and kind 0 takes a Boolean checked state for view.x. Any other kind takes a
 * Double position, which sets the elapsed-time label and, when view.M is set, the seekbar
 * progress. A switch picks by value, so the default branch placed before case 0 does not catch
 * kind 0.
 */
package app.clicks;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.AccessibilityDisabledTextView;
import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.CueMarkerSeekbar;
import com.ixtenix.talkingtomtimerush.R;

import time.TimeFormatter;

public final class ControlbarLabelListener implements Observer {
    public final int kind;
    public final ControlbarView view;

    public ControlbarLabelListener(ControlbarView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        ControlbarView view = this.view;

        switch (this.kind) {
            case 1:
                // A null or empty title falls back to the jwplayer_chapters string for view.J.
                // view.K still shows the raw value, and a null value becomes an empty string
                // there.
                String str = (String) obj;
                String title = str;
                if (title == null) {
                    title = view.getResources().getString(R.string.jwplayer_chapters);
                } else if (title.isEmpty()) {
                    title = view.getResources().getString(R.string.jwplayer_chapters);
                }

                view.J.setText(title);
                view.K.setText(str == null ? "" : str);
                return;

            default:
                Double d = (Double) obj;
                int position = (int) Math.round(d.doubleValue());
                CueMarkerSeekbar seekbar = view.v;

                // When view.N is set, the position is shown relative to the seekbar maximum. For
                // example, position 30 with max 100 gives -70, which is shown as a minus sign
                // before the formatted 70. A difference of exactly 0 hides the label (GONE) rather
                // than showing it.
                int intValue = !view.N ? position : position - seekbar.getMax();
                String time = TimeFormatter.format(Math.abs(intValue));
                AccessibilityDisabledTextView elapsedText = view.z;

                if (view.N && intValue == 0) {
                    elapsedText.setVisibility(8);
                } else {
                    time = view.N ? "-" + time : time;
                    elapsedText.setText(time);
                    elapsedText.setVisibility(0);
                }

                // The seekbar only moves while view.M is set. The elapsed-time value is the
                // absolute rounded position, so it is never negative.
                if (view.M) {
                    seekbar.setTimeElapsed(Math.abs(position));
                    seekbar.setProgress(position);

                    // Secondary progress is seeded from bufferPercent only while it is still 0;
                    // null seeds 0.
                    if (seekbar.getSecondaryProgress() == 0) {
                        Integer num = view.r.bufferPercent.getValue();
                        seekbar.setSecondaryProgress(num == null ? 0 : num.intValue());
                    }
                }
                return;

            case 0:
                Boolean isPlaying = (Boolean) obj;
                view.x.setChecked(isPlaying);
        }
    }
}
