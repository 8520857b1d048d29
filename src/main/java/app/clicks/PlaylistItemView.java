/*
 * Updates one playlist row's duration badge and its next-up label. A positive duration is
 * formatted by TimeFormatter, a negative one shows "Live" on its own background, and zero clears
 * and hides the badge. The label's text and visibility are set by separate methods.
 */
package app.clicks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.talkingtomtimerush.R;

import time.TimeFormatter;

public final class PlaylistItemView extends RelativeLayout {

    public ImageView thumbnail;
    public TextView titleView;
    public TextView nextUpView;
    public TextView durationView;

    public void setDuration(int duration) {
        TextView view = this.durationView;
        if (duration != 0) {
            // Any negative value counts as live, e.g. -1 shows "Live", while 90 is shown as
            // TimeFormatter.format(90.0).
            boolean live = duration <= -1.0d;
            view.setText(live ? "Live" : TimeFormatter.format((double) duration));
            view.setBackgroundResource(live
                    ? R.drawable.bg_jw_playlist_item_duration_live
                    : R.drawable.bg_jw_playlist_item_duration);
            view.setVisibility(0);
        } else {
            view.setText("");
            view.setVisibility(8);
        }
    }

    public void setJustWatchedVisibility(boolean visible) {
        int visibility = visible ? 0 : 8;
        // Sets the same nextUpView that setNextUpText fills, GONE (8) when not visible.
        nextUpView.setVisibility(visibility);
    }

    public void setNextUpText(String text) {
        String txt = text == null ? "" : text;
        nextUpView.setText(txt);
    }

    public PlaylistItemView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

}
