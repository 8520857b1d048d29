/*
 * Runnable carrying a type code, an int and two objects. Type 0 forwards the dispatcher and
 * listener to EventDispatcher.c with the int as the third argument; any other type passes a
 * client, a string and the int to YNHttpClient.b.
 */
package androidx.media3.exoplayer.drm;

import com.ysocorp.ysonetwork.http.YNHttpClient;

public final class j_2 implements Runnable {
    public final int b;
    public final Object d;
    public final Object e;
    public final int c;

    /**
     * Parameter order differs from field order: first goes to d, value to c, type to b and second
     * to e.
     */
    public j_2(Object first, int value, int type, Object second) {
        this.b = type;
        this.d = first;
        this.e = second;
        this.c = value;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                DrmSessionEventListener.EventDispatcher.c((DrmSessionEventListener.EventDispatcher) this.d, (DrmSessionEventListener) this.e, this.c);
                return;
            default:
                YNHttpClient.b((YNHttpClient) this.d, (String) this.e, this.c);
                return;
        }
    }
}
