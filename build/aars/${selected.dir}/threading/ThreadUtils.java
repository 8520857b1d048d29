package threading;

import android.os.Looper;

public final class ThreadUtils {
    /**
     * True only on the thread that owns the main looper.
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
