/*
 * Sets up a web view for ads with a black background and DOM storage, and swallows long presses.
 * Two listener hooks drive it. A drawn listener, once set, makes the next onDraw post an
 * AdStepTask with code 8 to its controller's handler and then clears itself. A viewability
 * listener is told of every visibility change. destroyView destroys the web view and drops both
 * listeners.
 */
package ads.webview2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import ads.viewability.ViewabilityListener;

import app.video.MraidAdController;
import app.video.VideoAdViewConsumer;

import com.applovin.impl.AdStepTask;

public class AdWebView extends ads.webview.AdWebView {
    public ViewabilityListener viewabilityListener;
    public ExoPlayerWrapper onViewDrawnListener;


    /**
     * @param context context
     */
    public AdWebView(Context context) {
        super(context);

        setBackgroundColor(Color.BLACK);

        getSettings().setDomStorageEnabled(true);

        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long click, so the web view's default long-press
                // handling never runs.
                return true;
            }
        });
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (onViewDrawnListener != null) {
            // The listener must be a VideoAdViewConsumer whose controller, adView and webView have
            // the cast types, or onDraw throws ClassCastException.
            VideoAdViewConsumer consumer = (VideoAdViewConsumer) onViewDrawnListener;
            MraidAdController controller = (MraidAdController) consumer.controller;
            InterstitialAdView adView = (InterstitialAdView) consumer.adView;
            AdWebView webView = (AdWebView) consumer.webView;
            controller.handler.post(new AdStepTask(controller, adView, webView, 8));
            // Clearing after the post means one task per setOnViewDrawnListener call, not one per
            // frame.
            onViewDrawnListener = null;
        }
    }

    @Override
    public void destroyView() {
        destroy();
        viewabilityListener = null;
        onViewDrawnListener = null;
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (viewabilityListener != null) {
            boolean visible = visibility == View.VISIBLE;
            MraidAdController controller = (MraidAdController) viewabilityListener;
            // The tracker is updated only when the controller state is not 1, while onAdVisible
            // below still fires on every change to visible.
            if (controller.state != 1) {
                controller.viewabilityTracker.setViewable(visible);
            }

            if (visible) {
                controller.adListener.onAdVisible();
            }
        }
    }

    public void setOnViewDrawnListener(ExoPlayerWrapper onViewDrawnListener) {
        this.onViewDrawnListener = onViewDrawnListener;
    }

    public void setViewabilityListener(ViewabilityListener viewabilityListener) {
        this.viewabilityListener = viewabilityListener;
    }


}
