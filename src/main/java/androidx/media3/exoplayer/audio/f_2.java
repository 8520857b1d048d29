/*
 * Defers one call as a Runnable: kind 0 passes an int to
 * AudioRendererEventListener.EventDispatcher.j, and any other kind passes it to h2_2.e.
 */
package androidx.media3.exoplayer.audio;

import com.applovin.impl.h2_2;

public final class f_2 implements Runnable {
    public final int b;
    public final Object d;
    public final int c;

    /**
     * The parameter order (target, value, kind) differs from the field order, so callers must pass
     * the kind last.
     */
    public f_2(Object target, int value, int kind) {
        this.b = kind;
        this.d = target;
        this.c = value;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                AudioRendererEventListener.EventDispatcher.j((AudioRendererEventListener.EventDispatcher) this.d, this.c);
                return;
            default:
                h2_2.e((h2_2) this.d, this.c);
                return;
        }
    }
}
