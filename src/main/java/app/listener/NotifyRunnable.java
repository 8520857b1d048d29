/*
 * Runnable whose run only calls the static E3.N().
 */
package app.listener;

import com.inmobi.media.E3;

public final class NotifyRunnable implements Runnable {
    @Override
    public final void run() {
        E3.N();
    }
}
