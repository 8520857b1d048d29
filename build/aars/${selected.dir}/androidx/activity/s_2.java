package androidx.activity;

import android.graphics.Bitmap;
import android.graphics.Insets;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.media.MediaFormat;
import android.view.Window;
import android.view.WindowInsets;

/**
 * Each method wraps exactly one platform call.
 */
public final class s_2 {

    public static int a(MediaFormat mediaFormat) {
        // Returns -1 when the format has no color-standard entry.
        return mediaFormat.getInteger("color-standard", -1);
    }

    public static void e(RecordingCanvas recordingCanvas, Bitmap bitmap) {
        // A null paint draws with default settings at the canvas origin.
        recordingCanvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
    }

    public static void f(RenderNode renderNode, float f) {
        renderNode.setTranslationX(f);
    }

    public static void g(RenderNode renderNode, int i) {
        renderNode.offsetLeftAndRight(i);
    }

    public static void i(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    public static void j(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }
}
