package androidx.activity;

import android.graphics.Insets;
import android.graphics.RenderNode;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.view.WindowInsets;

public final class t_2 {

    /**
     * Returns -1 when the format has no color-range entry.
     */
    public static int b(MediaFormat mediaFormat) {
        return mediaFormat.getInteger("color-range", -1);
    }

    public static void g(RenderNode renderNode) {
        renderNode.setHasOverlappingRendering(true);
    }

    public static void h(RenderNode renderNode, float f) {
        renderNode.setRotationY(f);
    }

    public static void i(AudioTrack.Builder builder, boolean z) {
        builder.setOffloadedPlayback(z);
    }

    public static void k(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static boolean n(RenderNode renderNode) {
        // Unlike g, this returns whether the setting actually changed.
        return renderNode.setHasOverlappingRendering(true);
    }
}
