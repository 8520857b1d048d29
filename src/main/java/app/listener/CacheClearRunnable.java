/*
 * Runnable whose run simply calls the static Ea.c() with no arguments.
 */
package app.listener;

import com.inmobi.media.Ea;

public final class CacheClearRunnable implements Runnable {
    @Override
    public final void run() {
        Ea.c();
    }
}
