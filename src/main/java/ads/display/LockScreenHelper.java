/*
 * Lets an InMobi ad activity appear over the lock screen by turning on its show-when-locked flag.
 */
package ads.display;

import com.inmobi.ads.rendering.InMobiAdActivity;

public final class LockScreenHelper {

    public static void showWhenLocked(InMobiAdActivity inMobiAdActivity) {
        inMobiAdActivity.setShowWhenLocked(true);
    }
}
