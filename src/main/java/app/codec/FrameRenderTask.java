package app.codec;

/**
 * A bitmap frame that hands itself back to its {@link FrameRenderer} on release.
 */
public final class FrameRenderTask extends BitmapFrame {
    public final FrameRenderer renderer;

    public FrameRenderTask(
        FrameRenderer renderer
    ) {
        this.renderer = renderer;
    }

    @Override
    public void release() {
        renderer.releaseOutputBuffer(this);
    }
}
