// Stand-in for the player SDK's TextureView video surface (see VideoSurface): it makes a Surface
// of its texture when that becomes available and tells the waiter, on a thread of its own, because
// the waiter blocks until the host's player exists.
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
        PlayerViewHolder.ReadyWaiter waiter = listener;
        if (waiter != null) {
            new Thread(waiter::onSurfaceReady).start();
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
