/*
 * Routes a click to one of five handlers chosen by the kind given at construction, casting target
 * to the type that kind expects, so a mismatched pair throws ClassCastException on click. Kinds 0
 * and 1 delegate to static helpers, kind 2 toggles video sound, kind 3 moves a browser forward,
 * and any other kind restarts a video.
 */
package app.tasks3;

import android.content.SharedPreferences;
import android.view.View;

import com.inmobi.media.i9_2;
import com.jwplayer.ui.views.CenterControlsView;
import com.ixtenix.inventory.renderer.plugins.impl.mraid.nativefeatures.browser.MraidInternalBrowser;
import com.ixtenix.talkingtomtimerush.R;

import app.ixbenia.holder.VideoViewHolder;
import videocontrols.OverlayControls;
import videorenderer.VideoRendererView;

public final class ControlClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ControlClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0 -> i9_2.a((i9_2) target, view);
            case 1 -> CenterControlsView.B((CenterControlsView) target, view);
            // The stored preference defaults to on when never saved: on becomes volume 0 with the
            // off icon, off becomes volume 0.8 with the on icon, and the new value is written back
            // asynchronously by apply.
            case 2 -> {
                VideoViewHolder videoViewHolder = (VideoViewHolder) target;
                int viewType = VideoViewHolder.VIEW_TYPE;
                SharedPreferences videoNews = videoViewHolder.itemView.getContext().getSharedPreferences("NewsHelper.VideoNews", 0);
                boolean soundEnabled = videoNews.getBoolean("soundPreference", true);

                // Without a player the click does nothing, leaving preference and icon untouched.
                if (videoViewHolder.player != null) {
                    if (soundEnabled) {
                        videoViewHolder.player.setVolume(0f);
                        videoNews.edit().putBoolean("soundPreference", false).apply();
                        videoViewHolder.soundToggle.setImageResource(R.drawable.gw_btn_sound_off);
                    } else {
                        videoViewHolder.player.setVolume(0.8f);
                        videoNews.edit().putBoolean("soundPreference", true).apply();
                        videoViewHolder.soundToggle.setImageResource(R.drawable.gw_btn_sound_on);
                    }
                }
            }
            case 3 -> {
                MraidInternalBrowser browser = (MraidInternalBrowser) target;
                // The check makes a click with no forward history do nothing.
                if (browser.webView.canGoForward()) {
                    browser.webView.goForward();
                }
            }
            default -> {
                OverlayControls controlsView = (OverlayControls) target;
                VideoRendererView videoPlayer = (VideoRendererView) controlsView.playerView;
                // Setting savedPosition to -1, playing when ready and seeking to 0 restarts from
                // the start; the clicked view is then hidden.
                videoPlayer.savedPosition = -1L;
                videoPlayer.player.setPlayWhenReady(true);
                videoPlayer.player.seekTo(0L);
                view.setVisibility(View.GONE);
            }
        }
    }
}
