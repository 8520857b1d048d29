/*
 * Defers a call to e4_2.a on the stored target with the saved enabled flag, passing null as the
 * middle argument.
 */
package app.tasks3;

import com.inmobi.media.e4_2;
import com.inmobi.media.md_2;

public final class FlagRunnable implements Runnable {
    public final e4_2 target;
    public final boolean enabled;

    public FlagRunnable(e4_2 target, md_2 ignored, boolean enabled) {
        this.target = target;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        e4_2.a(target, null, enabled);
    }
}
