package app.util2;

import android.os.Handler;
import android.os.HandlerThread;

public final class LazyHandlerThread extends HandlerThread {
    public Handler handler;

    /** Creates the handler on this thread's looper on first use. */
    public final Handler getHandler() {
        Handler handler2;
        synchronized (this) {
            if (this.handler == null) {
                // Call after start(); getLooper() waits for the looper but returns null when the
                // thread is not alive.
                this.handler = new Handler(getLooper());
            }
            handler2 = this.handler;
        }
        return handler2;
    }

    public LazyHandlerThread(String str) {
        super(str);
    }
}
