/*
 * Runnable that holds an object, an int and a long. Code 0 passes all three to a static
 * event-dispatcher method; any other code reports the long and the int as a video frame processing
 * offset to the dispatcher's listener.
 */
package androidx.media3.exoplayer.video;

import com.google.android.exoplayer2.util.Util;

public final class q_2 implements Runnable {
    public final int b;
    public final Object e;
    public final int d;
    public final long c;

    /**
     * The type code is the third argument, after the int, not the first.
     */
    public q_2(Object obj, int i, int type, long j) {
        this.b = type;
        this.e = obj;
        this.d = i;
        this.c = j;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.b) {
            case 0:
                int i = this.d;
                VideoRendererEventListener.EventDispatcher.g(i, this.c, (VideoRendererEventListener.EventDispatcher) this.e);
                return;
            default:
                Util.castNonNull(((com.google.android.exoplayer2.video.VideoRendererEventListener.EventDispatcher) this.e).b).onVideoFrameProcessingOffset(this.c, this.d);
                return;
        }
    }
}
