/*
 * Drives an ad-playback overlay from the player's advertising, controls and fullscreen events. The
 * constructor registers this object with the ad, fullscreen and controls dispatchers, then adds a
 * hidden, full-size VastPlaybackView to the ad container. The callbacks switch between that view
 * and the regular controls container. Break start hides the controls and wires click handlers.
 * Impression and meta events set the pod message template, the learn-more button and the skip
 * settings. Time events render the countdown and progress, and break end resets the ad view and
 * restores the controls. The view's adMessageTemplate, adMessage and progress fields are written
 * by earlier events and read by later ones.
 */
package app.ads.ui;

import android.os.Build;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.pictureinpicture.PipController;
import app.pictureinpicture.PipHost;
import app.vast.ui.VastPlaybackView;

import com.applovin.impl.lz_2;
import com.applovin.impl.mediation.debugger.ui.testmode.d_2;
import com.applovin.impl.mediation.debugger.ui.testmode.ClickActionListener;
import com.jwplayer.ima.R;
import com.jwplayer.pub.api.JWPlayer;
import com.jwplayer.pub.api.configuration.ads.AdvertisingWithBasicCustomizations;
import com.jwplayer.pub.api.configuration.ads.AdvertisingWithVastCustomizations;
import com.jwplayer.pub.api.configuration.ads.VmapAdvertisingConfig;
import com.jwplayer.pub.api.events.AdBreakEndEvent;
import com.jwplayer.pub.api.events.AdBreakStartEvent;
import com.jwplayer.pub.api.events.AdImpressionEvent;
import com.jwplayer.pub.api.events.AdMetaEvent;
import com.jwplayer.pub.api.events.AdPauseEvent;
import com.jwplayer.pub.api.events.AdPlayEvent;
import com.jwplayer.pub.api.events.AdTimeEvent;
import com.jwplayer.pub.api.events.ControlsEvent;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.ui.views.ControlsContainerView;
import com.jwplayer.ui.views.q0_2;

import app.events.AdEventDispatcher;
import app.events.BaseEventDispatcher;
import app.events.ControlsEventDispatcher;
import app.events.EventTyped;

import app.events.types.AdEventType;
import app.events.types.ControlsEventType;
import app.events.types.FullscreenEventType;

import java.util.Objects;

import webbridge.AdsSettings;

public final class AdBreakViewController implements AdvertisingEvents.OnAdBreakEndListener,
        AdvertisingEvents.OnAdBreakStartListener, AdvertisingEvents.OnAdImpressionListener,
        AdvertisingEvents.OnAdMetaListener, AdvertisingEvents.OnAdPauseListener,
        AdvertisingEvents.OnAdPlayListener, AdvertisingEvents.OnAdTimeListener,
        VideoPlayerEvents.OnControlsListener, VideoPlayerEvents.OnFullscreenListener {
    public final FrameLayout adContainer;
    public final ControlsContainerView controlsContainer;
    public final webbridge.AdsSettings adPlaybackRegistry;
    public final AdEventDispatcher eventDispatcher;
    public final EventTyped<FullscreenEventType> fullscreenDispatcher;
    public final ControlsEventDispatcher controlsDispatcher;
    public final AdvertisingWithVastCustomizations adConfig;
    public final JWPlayer player;
    public final PipHost playerSupport;
    public final com.jwplayer.a.b_2 adSupportA;
    public final com.jwplayer.a.a_2 adSupportB;
    public final VastPlaybackView adView;
    /**
     * Last fullscreen state reported by onFullscreen; it starts false in the constructor.
     */
    public boolean isFullscreen;

    public AdBreakViewController(@NonNull AdvertisingWithVastCustomizations adConfig,
                                 @NonNull FrameLayout adContainer, @NonNull ControlsContainerView controlsContainerView,
                                 @NonNull webbridge.AdsSettings adPlaybackRegistry,
                                 @NonNull AdEventDispatcher eventDispatcher, @NonNull EventTyped<FullscreenEventType> fullscreenDispatcher,
                                 @NonNull ControlsEventDispatcher controlsDispatcher,
                                 @NonNull JWPlayer player, @NonNull PipHost playerSupport, @NonNull com.jwplayer.a.b_2 adSupportA,
                                 @NonNull com.jwplayer.a.a_2 adSupportB) {

        this.adContainer = adContainer;
        this.controlsContainer = controlsContainerView;
        this.eventDispatcher = eventDispatcher;
        this.fullscreenDispatcher = fullscreenDispatcher;
        this.controlsDispatcher = controlsDispatcher;
        this.adPlaybackRegistry = adPlaybackRegistry;
        this.isFullscreen = false;
        this.adConfig = adConfig;
        boolean isVmap = this.adConfig instanceof VmapAdvertisingConfig;
        this.player = player;
        this.playerSupport = playerSupport;
        this.adSupportA = adSupportA;
        this.adSupportB = adSupportB;
        this.eventDispatcher.addListener(AdEventType.AD_IMPRESSION, this);
        this.eventDispatcher.addListener(AdEventType.AD_BREAK_START, this);
        this.eventDispatcher.addListener(AdEventType.AD_BREAK_END, this);
        this.eventDispatcher.addListener(AdEventType.AD_PLAY, this);
        this.eventDispatcher.addListener(AdEventType.AD_PAUSE, this);
        this.eventDispatcher.addListener(AdEventType.AD_TIME, this);
        this.eventDispatcher.addListener(AdEventType.AD_META, this);
        ((BaseEventDispatcher) fullscreenDispatcher).addListener(FullscreenEventType.FULLSCREEN, this);
        this.controlsDispatcher.addListener(ControlsEventType.CONTROLS, this);
        // Picture-in-picture needs API level 26 or higher and the host's own permission;
        // playerSupport must be a PipController or the cast throws. onControls reads this check to
        // show the PiP button.
        PlaybackListener playbackListener = new PlaybackListener() {
            @Override
            public final boolean isPipAllowed() {
                PipController pipController = (PipController) AdBreakViewController.this.playerSupport;
                Objects.requireNonNull(pipController);
                return Build.VERSION.SDK_INT >= 26 && pipController.isPipAllowed();
            }
        };
        VastPlaybackView playbackView = new VastPlaybackView(adContainer.getContext());
        // 8 is View.GONE, so the ad view stays hidden until an ad break starts.
        playbackView.setVisibility(8);
        // -1 is MATCH_PARENT for both width and height, so the ad view covers the whole container.
        adContainer.addView(playbackView, new FrameLayout.LayoutParams(-1, -1));
        playbackView.setOnPlaybackListener(playbackListener);
        this.adView = playbackView;
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent adBreakEnd) {
        // Clears the view's ad-specific state before hiding it, so the next break starts fresh,
        // then brings back the regular controls (0 is VISIBLE).
        this.adView.resetState();
        this.adView.setVisibility(8);
        this.controlsContainer.setVisibility(0);
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent adBreakStart) {
        this.controlsContainer.setVisibility(8);
        // The ad view is shown only if the player's UI config displays ad controls; otherwise it
        // stays GONE for the whole break.
        this.adView.setVisibility((this.player.getConfig().getUiConfig()).isAdsControlsDisplayed() ? 0 : 8);
        this.adView.setSkipButtonVisibility(false);
        // This loading text stays until the first onAdTime call replaces it with the countdown.
        this.adView.adMessageTextView.setText(R.string.jwplayer_advertising_loading_ad);
        VastPlaybackView playbackView = this.adView;
        // Click handlers are attached again on every break start, each bound to the current
        // playback view.
        playbackView.playImageView.setOnClickListener(new q0_2(playbackView, 2));
        // Both fullscreen views share one click listener
        lz_2 fullscreenClickListener = new lz_2(playbackView, 4);
        playbackView.fullscreenImageView.setOnClickListener(fullscreenClickListener);
        playbackView.exitFullscreenImageView.setOnClickListener(fullscreenClickListener);
        playbackView.skipButton.setOnClickListener(new com.applovin.mediation.nativeAds.a_2(playbackView, 3));
        playbackView.overlayView.setOnClickListener(new d_2(playbackView, 3));
        playbackView.learnMoreButton.setOnClickListener(new ClickActionListener(playbackView, 4));
    }

    @Override
    public final void onAdImpression(AdImpressionEvent adImpressionEvent) {
        VastPlaybackView playbackView = this.adView;
        String clickThroughUrl = adImpressionEvent.getClickThroughUrl();
        // Learn more appears only when the click-through URL is non-null and non-empty.
        playbackView.learnMoreButton.setVisibility(clickThroughUrl != null && !clickThroughUrl.isEmpty() ? 0 : 8);
        adImpressionEvent.getTag();
        adImpressionEvent.getCreativeType();
        String adPodMessage = this.adConfig.getAdPodMessage();
        int podcount = adImpressionEvent.getPodcount();
        int sequence = adImpressionEvent.getSequence();
        // Multi-ad pods get a template. A custom message has its placeholders replaced; for
        // example, "Ad __AD_POD_CURRENT__ of __AD_POD_LENGTH__" with sequence 2 and podcount 3
        // becomes "Ad 2 of 3". A null or empty custom message falls back to the string resource.
        if (podcount > 1) {
            if (adPodMessage != null && !adPodMessage.equals("")) {
                playbackView.adMessageTemplate = adPodMessage.replace("__AD_POD_CURRENT__", Integer.toString(sequence))
                        .replace("__AD_POD_LENGTH__", Integer.toString(podcount));
                return;
            }
            playbackView.adMessageTemplate = playbackView.getContext()
                    .getString(R.string.jwplayer_advertising_ad_x_of_y, Integer.valueOf(sequence),
                    Integer.valueOf(podcount));
            return;
        }
        // A single ad (podcount 1 or less) clears the template, so onAdTime shows only adMessage.
        playbackView.adMessageTemplate = "";
    }

    @Override
    public final void onAdMeta(AdMetaEvent adMetaEvent) {
        VastPlaybackView playbackView = this.adView;
        AdvertisingWithBasicCustomizations customizations = this.adConfig;
        int skipOffset = adMetaEvent.getSkipOffset();
        playbackView.setAdMessage(customizations.getAdMessage());
        // The skip offset is kept in the view's progress field; onControls shows the skip button
        // only while it is positive.
        playbackView.progress = skipOffset;
        playbackView.skipButton.setSkipOffset(playbackView.progress);
        playbackView.skipButton.setSkipMessage(customizations.getSkipMessage());
        playbackView.skipButton.setSkipText(customizations.getSkipText());
    }

    @Override
    public final void onAdPause(AdPauseEvent adPauseEvent) {
        this.adView.setPlayButtonStatus(false);
    }

    @Override
    public final void onAdPlay(AdPlayEvent adPlayEvent) {
        this.controlsContainer.setVisibility(8);
        this.adView.setPlayButtonStatus(true);
    }

    @Override
    public final void onAdTime(AdTimeEvent adTime) {
        VastPlaybackView playbackView = this.adView;
        double position = adTime.getPosition();
        double duration = adTime.getDuration();
        // Remaining seconds are rounded; for example, duration 30.0 and position 12.4 give 17.6,
        // which rounds to 18.
        int round = (int) Math.round(duration - position);
        // Template and message are joined and used as one format pattern that receives the
        // remaining seconds as its single argument.
        String format = String.format(playbackView.adMessageTemplate + playbackView.adMessage, Integer.valueOf(round));
        playbackView.adMessageTextView.setText(format);
        playbackView.skipButton.updateProgress(position, duration);
        // The seek bar works in milliseconds: position 12.4 gives progress 12400 against a max of
        // 30000 for a 30-second ad; abs keeps both non-negative.
        int abs = Math.abs((int) (position * 1000.0d));
        playbackView.seekBar.setMax(Math.abs((int) (duration * 1000.0d)));
        playbackView.seekBar.setProgress(abs);
    }

    @Override
    public final void onControls(ControlsEvent controlsEvent) {
        VastPlaybackView playbackView = this.adView;
        boolean controls = controlsEvent.getControls();
        playbackView.playImageView.setVisibility(controls ? 0 : 8);
        playbackView.fullscreenImageView.setVisibility(controls ? 0 : 8);
        playbackView.adMessageTextView.setVisibility(controls ? 0 : 8);
        // The skip button needs both enabled controls and a positive skip offset.
        playbackView.skipButton.setVisibility((!controls || playbackView.progress <= 0) ? 8 : 0);
        playbackView.seekBar.setVisibility(controls ? 0 : 8);
        playbackView.pipButton.setVisibility(controls && playbackView.playbackListener.isPipAllowed() ? 0 : 8);
        // The ad view is visible only when controls are enabled and the main controls container is
        // GONE, so outside an ad break a controls event keeps it hidden.
        this.adView.setVisibility(!controlsEvent.getControls() || this.controlsContainer.getVisibility() != 8 ? 8 : 0);
    }

    @Override
    public final void onFullscreen(FullscreenEvent fullscreenEvent) {
        boolean fullscreen = fullscreenEvent.getFullscreen();
        this.isFullscreen = fullscreen;
        this.adView.setIsFullscreen(fullscreen);
    }


}
