/*
 * Holds a player's video surface and the aspect-ratio layout that wraps it inside a JWPlayerView.
 * attachSurface replaces the holder's layout with a newly built one that contains a texture-view
 * or surface-view surface plus a black overlay. It registers readyWaiter as the surface listener
 * and reinserts the layout after the last aspect-ratio child. When the surface reports ready,
 * readyWaiter waits on readyLatch and then passes the surface to the ExoPlayerController listener.
 * Without a latch, nothing is handed over.
 */
package app.player4;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.jwplayer.pub.view.JWPlayerView;

import java.util.concurrent.CountDownLatch;

import app.playback.ExoPlayerController;
import app.player.control.PlayerStateTracker;

import surface.SurfaceViewSurface;
import surface.TextureViewSurface;
import surface.VideoSurface;

public class PlayerViewHolder {
    public ExoPlayerController listener;
    /**
     * readyWaiter waits until this reaches zero; while it is null, surface readiness is ignored.
     */
    public CountDownLatch readyLatch;
    public View surfaceView;
    public AspectRatioFrameLayout aspectRatioLayout;
    public boolean attached;
    public View blackOverlay;
    public int index = -1;
    /**
     * When true, attachSurface keeps the new layout visible even if asked to hide it; release
     * resets it to false.
     */
    public boolean pinned = false;
    public final ReadyWaiter readyWaiter = new ReadyWaiter();
    public final Context context;
    public final JWPlayerView playerView;
    public final Handler handler;
    public final PlayerStateTracker analytics;

    /** Waits for the ready latch, then hands the current surface to the listener. */
    public final class ReadyWaiter {
        public final void onSurfaceReady() {
            PlayerViewHolder playerViewHolder = PlayerViewHolder.this;
            try {
                CountDownLatch countDownLatch = playerViewHolder.readyLatch;
                if (countDownLatch != null) {
                    // Blocks the calling thread until the latch opens, and only then reads the
                    // listener and surface, so both are the values current after the wait.
                    countDownLatch.await();
                    ExoPlayerController exoPlayerController = playerViewHolder.listener;
                    if (exoPlayerController != null) {
                        exoPlayerController.setSurface(((VideoSurface) playerViewHolder.surfaceView).getSurface());
                    }
                }
            } catch (InterruptedException e) {
                // An interruption abandons the hand-off, and the surface is not passed on.
                e.printStackTrace();
            }
        }
    }

    public PlayerViewHolder(Context context, JWPlayerView jWPlayerView, Handler handler, PlayerStateTracker playerStateTracker) {
        this.context = context;
        this.playerView = jWPlayerView;
        this.handler = handler;
        this.analytics = playerStateTracker;
    }

    /**
     * useTextureView picks TextureViewSurface over SurfaceViewSurface; hidden hides the new layout
     * unless the holder is pinned. DeferredCallTask calls this with hidden false.
     */
    public static void attachSurface(ExoPlayerHolder exoPlayerHolder, boolean useTextureView, boolean hidden) {
        int insertIndex = -1;
        // -1 by -1 is MATCH_PARENT in both directions, and gravity 17 is center. The same params
        // object is shared by the layout, the surface and the overlay.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = 17;
        AspectRatioFrameLayout aspectRatioFrameLayout = exoPlayerHolder.aspectRatioLayout;
        ViewGroup viewGroup = exoPlayerHolder.playerView;
        // The old layout is detached from the player view before its reference is replaced, so it
        // is not left attached.
        viewGroup.removeView(aspectRatioFrameLayout);
        AspectRatioFrameLayout aspectRatioFrameLayout2 = new AspectRatioFrameLayout(exoPlayerHolder.context, null);
        exoPlayerHolder.aspectRatioLayout = aspectRatioFrameLayout2;
        aspectRatioFrameLayout2.setLayoutParams(layoutParams);
        if (useTextureView) {
            TextureViewSurface textureViewSurface = new TextureViewSurface(exoPlayerHolder.context, null, 0, 0);
            exoPlayerHolder.surfaceView = textureViewSurface;
            // Each surface type registers itself as its own texture listener or SurfaceHolder
            // callback.
            textureViewSurface.setSurfaceTextureListener(textureViewSurface);
        } else {
            SurfaceViewSurface surfaceViewSurface = new SurfaceViewSurface(exoPlayerHolder.context);
            exoPlayerHolder.surfaceView = surfaceViewSurface;
            surfaceViewSurface.getHolder().addCallback(surfaceViewSurface);
        }
        ((VideoSurface) exoPlayerHolder.surfaceView).getView().setLayoutParams(layoutParams);
        ((VideoSurface) exoPlayerHolder.surfaceView).setListener(exoPlayerHolder.readyWaiter);
        View overlay = new View(exoPlayerHolder.context);
        exoPlayerHolder.blackOverlay = overlay;
        // Opaque black, which hides the surface until the overlay's visibility changes, for
        // example through ViewVisibilityTask kind 0.
        overlay.setBackgroundColor(-16777216);
        exoPlayerHolder.blackOverlay.setLayoutParams(layoutParams);
        // The surface is added first and the overlay second, so the overlay draws on top.
        exoPlayerHolder.aspectRatioLayout.addView(((VideoSurface) exoPlayerHolder.surfaceView).getView());
        exoPlayerHolder.aspectRatioLayout.addView(exoPlayerHolder.blackOverlay);
        // Insert after the last existing AspectRatioFrameLayout child.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            if (viewGroup.getChildAt(i) instanceof AspectRatioFrameLayout) {
                insertIndex = i;
            }
        }
        if (hidden && !exoPlayerHolder.pinned) {
            // 8 is GONE, so the hidden layout takes no space.
            exoPlayerHolder.aspectRatioLayout.setVisibility(8);
        }
        // insertIndex + 1 places the layout right after the last AspectRatioFrameLayout child. For
        // children [A, R, B] with R at 1, it goes in at 2. With no such child, -1 + 1 puts it
        // first, drawn beneath the others.
        viewGroup.addView(exoPlayerHolder.aspectRatioLayout, insertIndex + 1);
    }

}
