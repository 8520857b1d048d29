/*
 * Wraps one of two no-argument static calls as a Runnable: kind 0 calls o2_2.a and every other
 * kind runs BackgroundJob.execute; the two static instances cover both kinds.
 */
package app.tasks3;

import com.inmobi.media.o2_2;

import jobs.BackgroundJob;

public final class InvokeRunnable implements Runnable {
    public final int kind;
    public static final InvokeRunnable KIND_ZERO = new InvokeRunnable(0);
    public static final InvokeRunnable KIND_ONE = new InvokeRunnable(1);

    public InvokeRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> o2_2.a();
            default -> BackgroundJob.execute();
        }
    }
}
