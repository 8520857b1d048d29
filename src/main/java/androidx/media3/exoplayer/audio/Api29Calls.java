/*
 * Static wrappers over API 29 platform calls: reads of optional MediaFormat keys with a fallback,
 * a fixed performance point, and outline clipping on a render node.
 */
package androidx.media3.exoplayer.audio;

import android.graphics.RenderNode;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

public final class Api29Calls {
    /**
     * Yields -1.0 when the format carries no frame rate.
     */
    public static float b(MediaFormat format) {
        return format.getFloat(MediaFormat.KEY_FRAME_RATE, -1.0f);
    }

    public static int d(MediaFormat format) {
        return format.getInteger(MediaFormat.KEY_ENCODER_DELAY, 0);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint f() {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    public static void i(RenderNode renderNode, boolean clipToOutline) {
        renderNode.setClipToOutline(clipToOutline);
    }
}
