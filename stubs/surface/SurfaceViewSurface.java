// Stand-in for the player SDK's SurfaceView video surface (see VideoSurface): when its holder's
// surface is created it tells the waiter, on a thread of its own, because the waiter blocks until
// the host's player exists.
package surface;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.player4.PlayerViewHolder;

public class SurfaceViewSurface extends SurfaceView implements SurfaceHolder.Callback, VideoSurface {
    private PlayerViewHolder.ReadyWaiter listener;

    public SurfaceViewSurface(Context context) {
        super(context);
    }

    @Override
    public Surface getSurface() {
        return getHolder().getSurface();
    }

    @Override
    public void setListener(PlayerViewHolder.ReadyWaiter listener) {
        this.listener = listener;
    }

    @Override
    public void release() {
        getHolder().removeCallback(this);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        PlayerViewHolder.ReadyWaiter waiter = listener;
        if (waiter != null) {
            new Thread(waiter::onSurfaceReady).start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
