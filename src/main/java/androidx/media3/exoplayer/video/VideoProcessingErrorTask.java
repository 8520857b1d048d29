/*
 * Runnable that forwards a video frame processing error to a frame renderer for code 0, or to a
 * renderer event dispatcher for any other code. The target and the error are fixed at
 * construction, so the task holds everything it needs when it runs later.
 */
package androidx.media3.exoplayer.video;

import androidx.media3.common.c1_2;

public final class VideoProcessingErrorTask implements Runnable {
    public final int b;
    public final c1_2 c;
    public final Object d;

    public VideoProcessingErrorTask(Object obj, c1_2 videoFrameProcessingException, int type) {
        this.b = type;
        this.d = obj;
        this.c = videoFrameProcessingException;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.b;
        c1_2 videoFrameProcessingException = this.c;
        Object obj = this.d;
        switch (i) {
            case 0:
                DefaultVideoSink.FrameRendererImpl.c((DefaultVideoSink.FrameRendererImpl) obj, videoFrameProcessingException);
                return;
            default:
                VideoRendererEventListener.EventDispatcher.f((VideoRendererEventListener.EventDispatcher) obj, videoFrameProcessingException);
                return;
        }
    }
}
