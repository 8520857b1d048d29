package androidx.media3.exoplayer.mediacodec;

import android.view.accessibility.AccessibilityManager;

/**
 * R8's outline of an API 29 call (app/ui/controls/ControlsVisibilityManager calls it on API 29 and
 * above only): the accessibility service's recommended timeout for controls with icons and text.
 */
public final class Api29Calls {
    public static int c(AccessibilityManager accessibilityManager, int originalTimeout) {
        return accessibilityManager.getRecommendedTimeoutMillis(originalTimeout,
                AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_TEXT
                        | AccessibilityManager.FLAG_CONTENT_CONTROLS);
    }
}
