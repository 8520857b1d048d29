package androidx.media3.exoplayer.audio;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class z_2 implements Executor {
    public final Handler b;

    public z_2(Handler handler) {
        this.b = handler;
    }

    @Override
    public final void execute(Runnable command) {
        this.b.post(command);
    }
}
