/*
 * Click listener that passes its stored VastView to the static VastView.b method, whatever view
 * was clicked.
 */
package app.vast2;

import android.view.View;

import io.bidmachine.iab.vast.activity.VastView;

public final class VastCloseClickListener implements View.OnClickListener {
    public final VastView vastView;

    public VastCloseClickListener(
            VastView vastView) {
        this.vastView = vastView;
    }

    @Override
    public void onClick(View view) {
        VastView.b(this.vastView);
    }
}
