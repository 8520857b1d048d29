/*
 * An Executor that runs each command later on the handler's thread by posting it, never inline.
 */
package androidx.media3.exoplayer.audio;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final Handler b;

    public HandlerExecutor(Handler handler) {
        this.b = handler;
    }

    @Override
    public final void execute(Runnable command) {
        this.b.post(command);
    }
}
