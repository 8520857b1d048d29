/*
 * Builds, only when get is called, the log text for a check whose visible ratio fell below the
 * required ratio. The text includes both ratios and the view's description.
 */
package ads.visibility;

import functions.Supplier2;

public final class NotTrackedMessage implements Supplier2 {

    public final float visibleRatio;
    public final float requiredRatio;
    public final String viewInfo;

    public NotTrackedMessage(final float visibleRatio, final float requiredRatio, final String viewInfo) {
        this.visibleRatio = visibleRatio;
        this.requiredRatio = requiredRatio;
        this.viewInfo = viewInfo;
    }

    @Override
    public final Object get() {
        return "Show wasn't tracked: ad view not completely visible (" + visibleRatio + " / " + requiredRatio + ") - " + viewInfo;
    }
}
