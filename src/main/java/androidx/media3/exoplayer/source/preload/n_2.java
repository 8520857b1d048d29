/*
 * Runnable that holds an object and a boolean and, by the type code passed first to the
 * constructor, hands the flag to one of three targets. The object is cast only when run, so it
 * must match the chosen case.
 */
package androidx.media3.exoplayer.source.preload;

import com.inmobi.media.v8_2;

import ads5.AdViewContainer;
import ads5.ImaAdsController;

public final class n_2 implements Runnable {
    public final int b;
    public final boolean c;
    public final Object d;

    public n_2(int i, Object obj, boolean z) {
        this.b = i;
        this.d = obj;
        this.c = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.b;
        boolean z = this.c;
        Object obj = this.d;
        switch (i) {
            case 0:
                PreCacheHelper.c((PreCacheHelper) obj, z);
                return;
            case 1:
                v8_2.A((v8_2) obj, z);
                return;
            default:
                // Default case: a container with no controller is skipped; otherwise the flag
                // enables or disables the controller's ad player.
                ImaAdsController imaAdsController = ((AdViewContainer) obj).controller;
                if (imaAdsController != null) {
                    imaAdsController.adPlayer.setEnabled(z);
                    return;
                }
                return;
        }
    }
}
