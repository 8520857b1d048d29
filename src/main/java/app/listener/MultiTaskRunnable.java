/*
 * Runnable whose kind, set in the constructor, selects a static call: 0 runs E3.L(), 1 runs
 * FunctionUtils.a(), and any other value does nothing.
 */
package app.listener;

import com.inmobi.media.E3;
import com.smaato.sdk.core.util.fi.FunctionUtils;

public final class MultiTaskRunnable implements Runnable {
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                E3.L();
                return;
            case 1:
                FunctionUtils.a();
                return;
            default:
                return;
        }
    }

    public MultiTaskRunnable(int i) {
        this.kind = i;
    }
}
