/*
 * Supplier whose every get call delegates to the static factory method of the reflective video
 * frame processor factory.
 */
package androidx.media3.exoplayer.video;

import com.google.common.base.Supplier;

public final class VideoFrameProcessorFactorySupplier implements Supplier {
    @Override // com.google.common.base.Supplier
    public final Object get() {
        return PlaybackVideoGraphWrapper.ReflectiveDefaultVideoFrameProcessorFactory.a();
    }
}
