/*
 * Custom view for VAST ad playback. It inflates its layout, keeps references to the play,
 * fullscreen, skip, learn-more, seek-bar and picture-in-picture controls, and provides setters
 * that change their state. setOnPlaybackListener stores the listener and decides whether the PiP
 * button shows. resetState removes most click listeners and hides skip. The ad message is kept as
 * a format string with a positional integer slot.
 */
package app.vast.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.longtailvideo.jwplayer.vast.ui.VastSkipButton;
import com.ixtenix.talkingtomtimerush.R;

import app.pictureinpicture.PipController;
import vastplayer.PlaybackListener;
import vastplayer.VastPlayerController;

public final class VastPlaybackView extends FrameLayout {
    /**
     * Passed as the defStyleAttr argument; 0 means no default style attribute is used.
     */
    public static final int DEFAULT_FLAGS;
    public PlaybackListener playbackListener;
    public FrameLayout playerHolderLayout;
    public ImageView playImageView;
    public ImageView fullscreenImageView;
    public ImageView exitFullscreenImageView;
    public TextView adMessageTextView;
    public VastSkipButton skipButton;
    public TextView learnMoreButton;
    public boolean isFullscreen;
    public ProgressBar seekBar;
    public ImageView pipButton;

    public String adMessageTemplate;
    public String adMessage;
    public int progress = 0;

    public VastPlaybackView(@NonNull final Context context) {
        super(context, null, DEFAULT_FLAGS);
        // Inflation must come before the findViewById calls, which look up views inside the
        // inflated layout.
        inflate(getContext(), R.layout.vast_playback_view, this);
        this.playerHolderLayout = findViewById(R.id.vast_player_holder_layout);
        this.playImageView = findViewById(R.id.vast_play_image_view);
        this.fullscreenImageView = findViewById(R.id.vast_fullscreen_image_view);
        this.exitFullscreenImageView = findViewById(R.id.vast_exit_fullscreen_image_View);
        this.adMessageTextView = findViewById(R.id.vast_ad_message_text_view);
        this.skipButton = findViewById(R.id.vast_skip_button);
        this.learnMoreButton = findViewById(R.id.vast_ads_learn_more_button);
        this.seekBar = findViewById(R.id.vast_seek_bar);
        this.pipButton = findViewById(R.id.vast_pip_btn);
        // An empty string makes the message start as the default remaining-time text from
        // resources.
        setAdMessage("");
    }

    /**
     * Clears click listeners on the holder, play, fullscreen, exit-fullscreen and skip views; the
     * PiP and learn-more listeners stay attached.
     */
    public final void resetState() {
        playImageView.setActivated(false);
        playerHolderLayout.setOnClickListener(null);
        playImageView.setOnClickListener(null);
        fullscreenImageView.setOnClickListener(null);
        exitFullscreenImageView.setOnClickListener(null);
        skipButton.setOnClickListener(null);
        skipButton.setVisibility(GONE);
    }

    public final void showControls() {
        playImageView.setVisibility(VISIBLE);
        playerHolderLayout.setVisibility(VISIBLE);
        playerHolderLayout.setBackgroundColor(getResources().getColor(R.color.jw_controls_overlay));
    }

    public final void setAdMessage(String str) {
        // Null or empty input falls back to the resource string.
        if (TextUtils.isEmpty(str)) {
            this.adMessage = getContext().getString(com.jwplayer.ima.R.string.jwplayer_advertising_remaining_time);
        } else {
            // Every standalone xx in any letter case, and every %d, becomes %1$d, so the message
            // takes one positional integer: "Ad ends in XX s" becomes "Ad ends in %1$d s", while
            // "xxx" is left alone because of the word boundaries.
            this.adMessage = str.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d");
        }
    }

    /**
     * The fullscreen image only changes its activated state; the exit button's visibility follows
     * the flag.
     */
    public final void setIsFullscreen(boolean b) {
        this.fullscreenImageView.setActivated(b);
        this.exitFullscreenImageView.setVisibility(b ? VISIBLE : GONE);
    }

    public final void setOnPlaybackListener(final PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
        pipButton.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // The listener is read when the click happens, so a later setOnPlaybackListener
                // takes effect; it must be a VastPlayerController.PlaybackHandler, or the cast
                // throws.
                final VastPlayerController.PlaybackHandler playbackListener = (VastPlayerController.PlaybackHandler) VastPlaybackView.this.playbackListener;
                // Toggles PiP: leaves it when already in PiP, enters it otherwise.
                if (((PipController) playbackListener.owner.pipController).isInPipMode()) {
                    ((PipController) playbackListener.owner.pipController).exitPip();
                } else {
                    ((PipController) playbackListener.owner.pipController).enterPip();
                }
            }
        });
        // Visibility is decided once at registration from isPipAvailable and is not updated later.
        pipButton.setVisibility(((VastPlayerController.PlaybackHandler) this.playbackListener).isPipAvailable() ? VISIBLE : GONE);
    }

    public final void setPlayButtonStatus(final boolean activated) {
        this.playImageView.setActivated(activated);
    }

    public final void setSkipButtonVisibility(final boolean b) {
        this.skipButton.setVisibility(b ? VISIBLE : GONE);
    }

    static {
        // Zero is the value passed as defStyleAttr to FrameLayout.
        DEFAULT_FLAGS = 0;
    }
}
