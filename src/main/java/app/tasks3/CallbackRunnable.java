/*
 * Defers one of two calls in a Runnable, chosen by which constructor was used: kind 0 forwards the
 * e5_2 source, name, flag and w1_2 value to h2_2.a, while kind 1 reports flag, name and a string
 * to a ResultCallback. Fields are typed Object so both shapes share one class, and run casts them
 * back by kind.
 */
package app.tasks3;

import com.inmobi.media.e5_2;
import com.inmobi.media.h2_2;
import com.inmobi.media.w1_2;

import callbacks.ResultCallback;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final String name;
    public final boolean flag;
    public final Object target;
    public final Object extra;

    public CallbackRunnable(e5_2 source, String name, boolean flag, w1_2 extra) {
        kind = 0;
        this.target = source;
        this.name = name;
        this.flag = flag;
        this.extra = extra;
    }

    /**
     * This constructor takes flag before name, unlike the first, but both store them in the same
     * fields.
     */
    public CallbackRunnable(ResultCallback callback, boolean flag, String name, String extra) {
        kind = 1;
        this.target = callback;
        this.flag = flag;
        this.name = name;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> h2_2.a((e5_2) target, name, flag, (w1_2) extra);
            default -> {
                ResultCallback callback = (ResultCallback) target;
                boolean flag = this.flag;
                String name = this.name;
                String extra = (String) this.extra;
                // A null callback makes kind 1 do nothing.
                if (callback != null) {
                    callback.onResult(flag, name, extra);
                }
            }
        }
    }
}
