// Stand-in for the player SDK's TextureView video surface (see VideoSurface): it makes a Surface
// of its texture when that becomes available and tells the waiter, on the view's (main) thread,
// where the player is used; the host's player exists by then (its start counts the waiter's latch
// down before the posted attachment runs).
package surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import app.player4.PlayerViewHolder;

public class TextureViewSurface extends TextureView implements TextureView.SurfaceTextureListener, VideoSurface {
    private PlayerViewHolder.ReadyWaiter listener;
    private Surface surface;

    public TextureViewSurface(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void setListener(PlayerViewHolder.ReadyWaiter listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (listener != null) {
            listener.onSurfaceReady();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
