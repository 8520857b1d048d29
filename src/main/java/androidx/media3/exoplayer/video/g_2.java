/*
 * Executor for which code 0 hands each runnable to a static method of the video graph wrapper. Any
 * other code drops the runnable without running it.
 */
package androidx.media3.exoplayer.video;

import java.util.concurrent.Executor;

public final class g_2 implements Executor {
    public final int b;

    public g_2(int type) {
        this.b = type;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.b) {
            case 0:
                PlaybackVideoGraphWrapper.a(runnable);
                return;
            default:
                return;
        }
    }

    private final void a(Runnable runnable) {
    }
}
