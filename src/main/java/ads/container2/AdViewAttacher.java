package ads.container2;

import android.view.View;
import android.view.ViewGroup;

/** Keeps an ad container's view on top of the views beside it in the screen's layout. */
public final class AdViewAttacher {
    private AdViewAttacher() {
    }

    public static void attach(ViewGroup parent, View adView) {
        if (adView == null) {
            return;
        }
        adView.bringToFront();
        parent.requestLayout();
        parent.invalidate();
    }
}
