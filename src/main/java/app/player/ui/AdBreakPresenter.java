/*
 * Shows or hides this presenter according to the ad config carried in the player config and to
 * ad-break events. onPlayerConfig stores playerConfig.s, publishes through adAvailable whether it
 * is non-null, and subscribes to break start and end on adEvents. onDetach removes both
 * subscriptions and onRelease then nulls adEvents, so the calls must come as config, detach,
 * release. onShow forwards to the superclass only when the stored config exists and its enabled
 * flag is set.
 */
package app.player.ui;

import androidx.lifecycle.MutableLiveData;

import adConfig.AdConfig2;
import app.dispatch.AdEventDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.event.IndexedEvent;
import app.event.IntEvent;
import app.eventtype.AdEventType;
import app.listener2.AdBreakListener;
import app.listener2.ShowListener;
import app.player.state.PlayerStateTracker;
import app.ui.controls.ControlsVisibilityManager;
import app.ui.controls.PlayerContext;

import com.jwplayer.pub.api.configuration.PlayerConfig;

public final class AdBreakPresenter extends VisibilityPresenter implements ShowListener, AdBreakListener {
    public AdEventDispatcher adEvents;
    public MutableLiveData<Boolean> adAvailable;
    public AdConfig2 adConfig;

    public AdBreakPresenter(MediaEventDispatcher mediaEvents, PlayerContext context, PlayerStateTracker playerState, ControlsVisibilityManager controlsVisibilityManager, app.player.control.PlayerStateTracker controlState) {
        super(mediaEvents, context, playerState, controlsVisibilityManager, controlState);
    }

    @Override
    public final void onPlayerConfig(PlayerConfig playerConfig) {
        super.onPlayerConfig(playerConfig);
        this.adConfig = playerConfig.s;
        // adAvailable and adEvents are not assigned in this class; both must be set before the
        // first config arrives or these calls throw NullPointerException.
        adAvailable.setValue(this.adConfig != null);
        updateVisibility(this.adConfig != null);
        adEvents.addListener(AdEventType.AD_BREAK_START, this);
        adEvents.addListener(AdEventType.AD_BREAK_END, this);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        adEvents.removeListener(AdEventType.AD_BREAK_END, this);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        adEvents = null;
    }

    @Override
    public final void onShow() {
        if (this.adConfig != null && this.adConfig.enabled) {
            super.onShow();
        }
    }

    @Override
    public final void onAdBreakEnd(IndexedEvent event) {
        // A break end always hides the presenter. A break start shows it only when a config was
        // stored, so a null config keeps it hidden across the whole break.
        updateVisibility(false);
    }

    @Override
    public final void onAdBreakStart(IntEvent event) {
        updateVisibility(adConfig != null);
    }
}
