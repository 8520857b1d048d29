/*
 * Click listener that calls B on its stored VastView, ignoring which view was clicked.
 */
package app.vast2;

import android.view.View;

import io.bidmachine.iab.vast.activity.VastView;

public final class VastReplayClickListener implements View.OnClickListener {
    public final VastView vastView;

    public VastReplayClickListener(
            VastView vastView) {
        this.vastView = vastView;
    }

    @Override
    public void onClick(View view) {
        this.vastView.B();
    }
}
