/*
 * Runnable that holds one object and one long and, when run, hands both to a handler picked by the
 * type code fixed at construction. The object is cast to the type the chosen case expects, so a
 * mismatched pair fails with a ClassCastException only when run, not when built.
 */
package androidx.media3.exoplayer.source.preload;

import adapter.AdAdapterBase;

import com.applovin.impl.adview.l_2;
import com.applovin.impl.u1_2;
import com.ironsource.u2_2;
import com.ironsource.w6_2$a;

import device.DeviceInfo;

public final class a0_2 implements Runnable {
    public final int b;
    public final long c;
    public final Object d;

    public a0_2(Object obj, long j, int type) {
        this.b = type;
        this.d = obj;
        this.c = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long j = this.c;
        Object obj = this.d;
        switch (this.b) {
            case 0:
                PreloadMediaSource.e((PreloadMediaSource) obj, j);
                return;
            case 1:
                u1_2.c((l_2) obj, j);
                return;
            case 2:
                w6_2$a.h((u2_2) obj, j);
                return;
            // Any type code other than 0, 1 or 2 lands here and reports the long as an audio
            // position advance through the adapter's listener chain.
            default:
                AdAdapterBase adAdapterBase = (AdAdapterBase) obj;
                int i = DeviceInfo.sdkInt;
                adAdapterBase.sinkListener.this$0.eventDispatcher.onAudioPositionAdvancing(j);
                return;
        }
    }
}
