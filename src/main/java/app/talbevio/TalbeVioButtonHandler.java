/*
 * Pairs a promo image view with its button creative data and decides, under the handler's lock,
 * whether the button may be displayed based on the view's readiness flags.
 */
package app.talbevio;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

import ui.Logger2;
import ui.NameInterner;
import promo.image.PromoImageHandler;

public final class TalbeVioButtonHandler {
    public static final Logger2 LOG;
    public static final Marker logMarker = MarkerFactory.getMarker("TalbeVioButtonHandler");
    public PromoImageHandler view;
    public TalbeVioCreativeData creativeData;

    static {
        LOG = NameInterner.intern("TalbeVioButtonHandler");
    }

    /**
     * If the view's data is ready the result is false. Otherwise, canUnplayed true gives true, and
     * canUnplayed false gives true only when the view is not marked ready.
     */
    public final boolean canDisplay(boolean canUnplayed) {
        boolean canShow;
        synchronized (this) {
            if (!view.isDataReady()) {
                if (canUnplayed) {
                    canShow = true;
                } else {
                    canShow = !this.view.ready;
                }
            } else {
                canShow = false;
            }
        }
        return canShow;
    }

    @Override
    public final String toString() {
        // Reads fields of view directly, so view must be set before toString is called.
        Object[] objArr = new Object[]{this.creativeData, Boolean.valueOf(this.view.loading), Boolean.valueOf(this.view.ready), Boolean.valueOf(this.view.isDataReady())};
        return String.format("[TalbeVioButtonHandler: CreativeData=%s, IsPreparing=%s, IsDone=%s, IsReady=%s]", objArr);
    }
}
