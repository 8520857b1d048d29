/*
 * Runnable whose run only calls the static E3.R().
 */
package app.listener;

import com.inmobi.media.E3;

public final class ResumeRunnable implements Runnable {
    @Override
    public final void run() {
        E3.R();
    }
}
