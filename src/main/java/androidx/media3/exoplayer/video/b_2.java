/*
 * Frame metadata listener that passes each about-to-render frame's two timestamps, format and
 * media format to a static video-sink method.
 */
package androidx.media3.exoplayer.video;

import android.media.MediaFormat;

import androidx.media3.common.t_2;

public final class b_2 implements VideoFrameMetadataListener {
    @Override
    public final void onVideoFrameAboutToBeRendered(long j, long j2, t_2 format, MediaFormat mediaFormat) {
        DefaultVideoSink.c(j, j2, format, mediaFormat);
    }
}
