/*
 * Runnable that stores a type code and three untyped slots; on run it casts the slots for that
 * code and makes one call. Codes 0 to 6 each forward the slots to one fixed static method or
 * listener callback, and any other code calls X5.d with two strings. Only code 4 holds its own
 * logic: a visibility poll that counts consecutive visible checks and reschedules itself.
 */
package androidx.media3.exoplayer.drm;

import android.content.Context;
import android.view.ViewGroup;

import com.amazon.aps.shared.util.ApsAsyncUtil;
import com.amazon.aps.shared.util.ApsResult;
import com.applovin.impl.sdk.network.b_2;
import com.applovin.impl.sdk.network.d_2;
import com.applovin.sdk.AppLovinPostbackListener;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.commons.core.configs.AdConfig;
import com.inmobi.media.Cd;
import com.inmobi.media.Mc;
import com.inmobi.media.Q0;
import com.inmobi.media.X5;

import impression.ImpressionCallback;

import visibility.VisibilityTracker;

public final class i_2 implements Runnable {
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;

    /**
     * Argument order is first, type, second, third, and the slots must hold what the chosen code
     * casts them to, or run fails with ClassCastException.
     */
    public i_2(Object first, int type, Object second, Object third) {
        this.b = type;
        this.c = first;
        this.d = second;
        this.e = third;
    }

    @Override
    public final void run() {
        switch (this.b) {
            case 0:
                DrmSessionEventListener.EventDispatcher.e((DrmSessionEventListener.EventDispatcher) this.c, (DrmSessionEventListener) this.d, (Exception) this.e);
                return;
            case 1:
                ApsResult apsResult = (ApsResult) this.d;
                Object value = this.e;
                ApsAsyncUtil.a((ApsAsyncUtil.ApsExecutionListener) this.c, apsResult, value);
                return;
            case 2:
                b_2.e((b_2) this.c, (d_2) this.d, (AppLovinPostbackListener) this.e);
                return;
            case 3:
                // Reads the window index and period id from the dispatcher in c and hands them,
                // with the load data in e, to the listener in d.
                MediaSourceEventListener.EventDispatcher eventDispatcher = (MediaSourceEventListener.EventDispatcher) this.c;
                ((MediaSourceEventListener) this.d).onDownstreamFormatChanged(eventDispatcher.windowIndex, eventDispatcher.mediaPeriodId, (MediaLoadData) this.e);
                return;
            case 4:
                VisibilityTracker tracker = (VisibilityTracker) this.c;
                ViewGroup viewGroup = (ViewGroup) this.d;
                // A hidden or not-visible view resets the streak to 0; otherwise the streak grows
                // by one. With a threshold of 1 the callback fires on the first visible check, for
                // example 0 becomes 1 and onVisible(true) runs.
                if (!viewGroup.isShown() || !VisibilityTracker.isVisible(viewGroup)) {
                    tracker.visibleCount = 0;
                } else {
                    int count = tracker.visibleCount + 1;
                    tracker.visibleCount = count;
                    if (count >= 1) {
                        ((ImpressionCallback) this.e).onVisible(true);
                    }
                }
                // Reposts in both branches, so the check repeats every 1000 ms until checkRunnable
                // is removed from the handler.
                tracker.handler.postDelayed(tracker.checkRunnable, 1000);
                return;
            case 5:
                Cd.a((AdConfig.WebAssetCacheConfig) this.c, (Cd) this.d, (Context) this.e);
                return;
            case 6:
                Mc.a((Q0) this.c, (Mc) this.d, (InMobiAdRequestStatus) this.e);
                return;
            default:
                X5.d((X5) this.c, (String) this.d, (String) this.e);
                return;
        }
    }
}
