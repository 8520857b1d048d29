/*
 * Wraps one object that plays one of two roles, chosen by what the constructor receives. As a
 * segment index, it casts the source to zz.g_2, reads that object's arrays by segment number, and
 * shifts times by offsetUs. As a success listener, it casts the source to a LinkedBlockingQueue,
 * records the app set id scope on FailureCallback, queues the id, and stores the time elapsed
 * since offsetUs. Calling a method of the other role fails with a ClassCastException.
 */
package app.util2;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Serves either as a segment index over a chunk index (source is the chunk index)
 * or as the app set id success listener (source is the result queue).
 */
public final class SegmentIndexWrapper implements OnSuccessListener, iz.c_2 {
    public final Object source;
    public final long offsetUs;

    @Override
    public final long getAvailableSegmentCount(long j, long j2) {
        return ((zz.g_2) this.source).a;
    }

    @Override
    public final long getFirstSegmentNum() {
        return 0;
    }

    @Override
    public final long getNextSegmentAvailableTimeUs(long j, long j2) {
        return -9223372036854775807L;
    }

    @Override
    public final long getSegmentCount(long j) {
        return ((zz.g_2) this.source).a;
    }

    @Override
    public final boolean isExplicit() {
        return true;
    }
    
    public SegmentIndexWrapper(Object obj, long j) {
        this.source = obj;
        this.offsetUs = j;
    }

    @Override
    public final long getDurationUs(long j, long j2) {
        return ((zz.g_2) this.source).d[(int) j];
    }

    @Override
    public final long getFirstAvailableSegmentNum(long j, long j2) {
        return 0;
    }

    @Override
    public final long getSegmentNum(long j, long j2) {
        // offsetUs is added so the lookup runs against the unshifted times held in e.
        return bz.f0_2.e(((zz.g_2) this.source).e, j + this.offsetUs, true);
    }

    @Override
    public final jz.i_2 getSegmentUrl(long j) {
        int i = (int) j;
        zz.g_2 gVar = (zz.g_2) this.source;
        return new jz.i_2(null, gVar.c[i], gVar.b[i]);
    }

    @Override
    public final long getTimeUs(long j) {
        // Subtracting offsetUs undoes the shift added in getSegmentNum.
        return ((zz.g_2) this.source).e[(int) j] - this.offsetUs;
    }

    @Override
    public final void onSuccess(Object obj) {
        AppSetIdInfo appSetIdInfo = (AppSetIdInfo) obj;
        FailureCallback.logger.log("Utils: app set id success listener invoked.");
        FailureCallback.appSetIdScope = appSetIdInfo.getScope();
        ((LinkedBlockingQueue) this.source).offer(appSetIdInfo.getId());
        // The elapsed time is taken after the offer, so it includes queuing the id.
        FailureCallback.appSetIdElapsed = FailureCallback.elapsedSince(this.offsetUs);
    }
}
