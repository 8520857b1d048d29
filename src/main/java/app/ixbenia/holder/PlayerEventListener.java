/*
 * Playback listener that tracks one video row's readiness. When the player reports STATE_READY it
 * marks the VideoViewHolder ready. When playback ends it shows the thumbnail again, reloads the
 * offer image into it, and clears the flag so that the next READY sets it again.
 */
package app.ixbenia.holder;

import android.view.View;

import com.google.android.exoplayer2.Player;
import com.ixtenix.felis.core.config.domain.Offer;
import com.ixtenix.talkingtomtimerush.R;

import app.common.ImageViewExtensionsKt;

public class PlayerEventListener implements Player.Listener {

    public final VideoViewHolder holder;
    public final Offer offer;

    // Constructor to initialize the listener with the holder and offer
    public PlayerEventListener(VideoViewHolder holder, Offer offer) {
        this.holder = holder;
        this.offer = offer;
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        Player.Listener.super.onPlaybackStateChanged(playbackState);
        if (playbackState == Player.STATE_ENDED) {
            holder.thumbnailView.setVisibility(View.VISIBLE);
            ImageViewExtensionsKt.loadUrl(holder.thumbnailView, offer.getImageUrl(), R.color.ui_image_placeholder, null);
            holder.isReady = false;  // Reset readiness state
        } else if (playbackState == Player.STATE_READY && !holder.isReady) {
            holder.isReady = true;
        }
    }
}
