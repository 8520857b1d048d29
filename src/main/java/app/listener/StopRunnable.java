/*
 * Runnable that calls the static s_2.e() each time it runs.
 */
package app.listener;

import com.inmobi.media.s_2;

public final class StopRunnable implements Runnable {
    @Override
    public final void run() {
        s_2.e();
    }
}
