/*
 * CloseableView listener bound to a VastView: showing the close button does nothing, while a close
 * click calls m on the view with its w and u fields and an error info with code 5.
 */
package app.vast2;

import app.closeable.CloseableView;
import app.vasterrors.VastErrorInfo;

import io.bidmachine.iab.vast.activity.VastView;

public final class VastCloseListener implements CloseableView.Listener {
    public final VastView vastView;

    public VastCloseListener(
            VastView vastView) {
        this.vastView = vastView;
    }

    @Override
    public void onCloseShown() {

    }

    @Override
    public void onCloseClick() {
        vastView.m(vastView.w, vastView.u, new VastErrorInfo(5, "Close button clicked"));
    }
}
