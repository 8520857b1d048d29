// Stand-in for the player SDK's bitmap decoder (app.codec.FrameRenderer; no file of the tree holds
// it): the decoder whose output buffers (app/codec/FrameRenderTask) hand themselves back when
// released, and the shared no-op buffer app/codec/TypedCodec keeps. It decodes nothing: a buffer
// handed back is cleared.
package app.codec;

public class FrameRenderer {

    /** An output buffer whose release does nothing. */
    public static final class NoOpBuffer extends BitmapFrame {
        @Override
        public void release() {
        }
    }

    public void releaseOutputBuffer(BitmapFrame buffer) {
        buffer.clear();
    }
}
