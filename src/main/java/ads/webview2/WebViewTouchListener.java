/*
 * Handles touches on an InterstitialAdView's web view. On ACTION_DOWN (0) or ACTION_UP (1) it
 * focuses the view. If the ad view is clickable, it marks the settings loaded and returns false,
 * so the web view still gets the event. If it is not clickable, it returns true and consumes the
 * touch. All other actions return false.
 */
package ads.webview2;

import android.view.MotionEvent;
import android.view.View;

import java.util.Objects;

public final class WebViewTouchListener implements View.OnTouchListener {

    public final InterstitialAdView webView;

    public WebViewTouchListener(InterstitialAdView webView) {
        this.webView = webView;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        InterstitialAdView adView = webView;
        boolean handled = true;
        Objects.requireNonNull(adView);
        switch (motionEvent.getAction()) {
            case 0:
            case 1:
                if (!view.hasFocus()) {
                    view.requestFocus();
                }
                if (adView.clickable) {
                    // There is no break here on purpose: execution falls through to default, which
                    // leaves handled false.
                    adView.getViewProperties().loaded = true;
                } else {
                    // touches are consumed while the view is not clickable
                    Objects.requireNonNull(adView.logger);
                    // Breaking here keeps handled true, so the touch is consumed.
                    break;
                }
            default:
                handled = false;
                break;
        }
        return handled;
    }
}
