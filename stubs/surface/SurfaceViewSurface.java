// Stand-in for the player SDK's SurfaceView video surface (see VideoSurface): when its holder's
// surface is created it tells the waiter, on the view's (main) thread, where the player is used;
// the host's player exists by then (its start counts the waiter's latch down before the posted
// attachment runs).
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
        if (listener != null) {
            listener.onSurfaceReady();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
