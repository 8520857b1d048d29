/*
 * Drives the ad overlay: it turns ad events into LiveData values that a view observes, such as the
 * remaining-time text, the skip countdown text, the pod label, and the play, controls and hidden
 * flags. onPlayerConfig must run first. It loads the default strings, applies any custom ad texts
 * from the player config and registers the listeners that onDetach later removes. The handlers
 * then share state through fields. onAdImpression sets the pod label and onAdMetaUpdated the skip
 * offset, and onAdTime reads both on each time event to build its texts. onRelease drops the
 * dispatchers, so it has to come after onDetach.
 */
package app.player.ui;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.content.ContentProgressAdapter;
import app.context.ContextHolder;
import app.dispatch.AdEventDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.dispatch.ViewEventDispatcher;
import app.event.IntEvent;
import app.event.IndexedEvent;
import app.event.ItemListEvent;
import app.event.SeekEvent;
import app.event.FinishEvent;
import app.event.SourceEvent;
import app.event.PositionEvent;
import app.event.BooleanEvent;
import app.eventtype.AdEventType;
import app.eventtype.MediaEvent;
import eventtypes.CastEventType;
import app.listener2.AdBreakListener;
import app.listener2.OnAdBreakStartListener;
import app.listener.AdImpressionListener;
import app.listener.AdMetaListener;
import app.listener.AdPauseListener;
import app.listener.AdPlayListener;
import app.listener.AdTimeListener;
import app.listener.ControlsListener;
import app.playback3.AdStateTracker;
import app.player.control.PlayerPresenter;
import app.ui.controls.ControlsVisibilityManager;

public final class AdPresenter
extends ControlsVisibilityPresenter
implements AdBreakListener,
OnAdBreakStartListener,
AdImpressionListener,
AdMetaListener,
AdPauseListener,
AdPlayListener,
AdTimeListener,
ControlsListener,
ControlsVisibilityManager.Hideable {
    public MutableLiveData<Boolean> resumeEnabled;
    public String loadingText;
    public String skipMessage;
    /**
     * True only when the config's advertising object is a c_2; updateVisibility keeps the overlay
     * hidden while it is false.
     */
    public boolean adConfigured;
    public boolean adPlaying;
    public MutableLiveData<Boolean> skipEnabled;
    /**
     * Skip offset on the same seconds scale as the ad position, read by onAdTime; -1 when the
     * config gives none, and replaced on each onAdMetaUpdated.
     */
    public MutableLiveData<Integer> skipCountdown;
    /**
     * Empty for a single ad, otherwise the pod text built in onAdImpression; formatAdTime puts it
     * in front of the remaining-time text.
     */
    public MutableLiveData<String> adPodLabel;
    public ContentProgressAdapter adRenderState;
    public MutableLiveData<Boolean> adPlayingLive;
    public MutableLiveData<Boolean> controlsEnabled;
    public String skipText;
    /**
     * The raw custom texts are kept so that onAdMetaUpdated can derive the LiveData format strings
     * again after onAdTime has overwritten them.
     */
    public String customSkipMessage;
    public String skipLabel;
    /**
     * Format string with one %1$d slot for the remaining whole seconds, filled in by formatAdTime.
     */
    public MutableLiveData<String> remainingLabel;
    public MutableLiveData<String> skipTextLive;
    public MutableLiveData<Boolean> skipAvailable;
    public MutableLiveData<String> adId;
    public MutableLiveData<Double> durationMillis;
    public MutableLiveData<Double> positionMillis;
    public MutableLiveData<Double> positionSeconds;
    public MutableLiveData<Double> durationSeconds;
    public MutableLiveData<String> positionDisplay;
    public MutableLiveData<String> positionLabel;
    public MutableLiveData<String> loadingLive;
    public AdStateTracker adViewController;
    public MutableLiveData<Boolean> controlsHidden;
    public ControlsVisibilityManager playbackController;
    public String customRemainingText;
    public String adPodTemplate;
    /**
     * Format string whose slot takes the seconds left until skipping, filled in by onAdTime.
     */
    public MutableLiveData<String> skipMessageLive;
    public String remainingTimeFormat;
    public String adCountFormat;
    /**
     * Copied into resumeEnabled at both the start and the end of a break.
     */
    public boolean resumeAfterAd;
    public PlayerPresenter playerModel;
    public AdEventDispatcher adEvents;
    public MediaEventDispatcher uiEvents;
    public ContextHolder resources;
    public com.longtailvideo.jwplayer.f.a.a.h_2<CastEventType> controlsEvents;

    @Override
    public final void onPlayerConfig(PlayerConfig playerConfig) {
        super.onPlayerConfig(playerConfig);
        ContextHolder holder = this.resources;
        this.adCountFormat = ((Context) holder.context).getString(com.ixtenix.talkingtomtimerush.R.string.jwplayer_advertising_ad_x_of_y);
        Context context = (Context) holder.context;
        this.remainingTimeFormat = context.getString(com.ixtenix.talkingtomtimerush.R.string.jwplayer_advertising_remaining_time);
        this.loadingText = context.getString(com.ixtenix.talkingtomtimerush.R.string.jwplayer_advertising_loading_ad);
        context.getString(com.ixtenix.talkingtomtimerush.R.string.jwplayer_advertising_ad_default);
        this.skipMessage = context.getString(com.ixtenix.talkingtomtimerush.R.string.jwplayer_advertising_skip_message);
        this.skipText = context.getString(com.ixtenix.talkingtomtimerush.R.string.jwplayer_advertising_skip_text);
        // Custom texts may use "xx" or "%d" as the number placeholder; both become "%1$d".
        boolean empty = TextUtils.isEmpty("");
        this.remainingLabel.setValue(empty ? this.remainingTimeFormat : "".replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
        com.jwplayer.pub.api.configuration.ads.a_2 advertising = playerConfig.q;
        // When the advertising object is any other type, the custom texts, the skip offset and the
        // position are left untouched.
        this.adConfigured = advertising instanceof com.jwplayer.pub.api.configuration.ads.c_2;
        if (this.adConfigured) {
            com.jwplayer.pub.api.configuration.ads.c_2 adConfig = (com.jwplayer.pub.api.configuration.ads.c_2) advertising;
            this.customRemainingText = adConfig.f;
            // Example: a custom text "xx seconds left" becomes "%1$d seconds left", and formatting
            // it with 12 gives "12 seconds left". The \b boundaries leave "xxx" alone, and (?i)
            // also matches "XX".
            this.remainingLabel.setValue(TextUtils.isEmpty(this.customRemainingText) ? this.remainingTimeFormat : this.customRemainingText.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
            this.customSkipMessage = adConfig.d;
            boolean noSkipMessage = TextUtils.isEmpty(this.customSkipMessage);
            this.skipMessageLive.setValue(noSkipMessage ? this.skipMessage : this.customSkipMessage.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
            this.skipLabel = adConfig.c;
            boolean noSkipLabel = TextUtils.isEmpty(this.skipLabel);
            this.skipTextLive.setValue(noSkipLabel ? this.skipText : this.skipLabel.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
            this.adPodTemplate = adConfig.m;
            Integer skipOffset = adConfig.e;
            // With no offset in the config, -1 makes onAdTime treat skipping as not enabled.
            int countdown = skipOffset != null ? skipOffset.intValue() : -1;
            this.skipCountdown.setValue(countdown);
            this.positionSeconds.setValue(0.0);
        }
        // These registrations are paired one to one with the removals in onDetach; adding an event
        // here without removing it there leaves this presenter attached.
        this.adEvents.addListener(AdEventType.AD_IMPRESSION, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_END, this);
        this.adEvents.addListener(AdEventType.AD_PLAY, this);
        this.adEvents.addListener(AdEventType.AD_PAUSE, this);
        this.adEvents.addListener(AdEventType.AD_TIME, this);
        this.adEvents.addListener(AdEventType.AD_META, this);
        this.uiEvents.addListener(MediaEvent.CONTROLS, this);
        ((ViewEventDispatcher) this.controlsEvents).addListener(CastEventType.VIEW_STATE, this);
        // Joining the manager's listeners is what makes onShow and onHide fire for this presenter.
        this.playbackController.listeners.add(this);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.adEvents.removeListener(AdEventType.AD_IMPRESSION, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_END, this);
        this.adEvents.removeListener(AdEventType.AD_PLAY, this);
        this.adEvents.removeListener(AdEventType.AD_PAUSE, this);
        this.adEvents.removeListener(AdEventType.AD_TIME, this);
        this.adEvents.removeListener(AdEventType.AD_META, this);
        this.uiEvents.removeListener(MediaEvent.CONTROLS, this);
        ((ViewEventDispatcher) this.controlsEvents).removeListener(CastEventType.VIEW_STATE, this);
        this.playbackController.listeners.remove(this);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        this.adEvents = null;
        this.uiEvents = null;
        this.controlsEvents = null;
        this.playbackController = null;
    }

    @Override
    public final void updateVisibility(Boolean visible) {
        super.updateVisibility(visible && this.playerModel.playlist.config.ui.enabled && this.adConfigured);
    }

    /**
     * Has the side effect of publishing the raw position and duration. It returns the
     * remaining-time text, optionally prefixed with the pod label.
     */
    public final String formatAdTime(double position, double duration, boolean withPodLabel) {
        // Rounds to the nearest second: duration 30.0 and position 12.4 give 17.6, which becomes
        // 18.
        int remaining = (int) Math.round(duration - position);
        this.positionSeconds.setValue(position);
        this.durationSeconds.setValue(duration);
        if (withPodLabel) {
            // The pod label is joined onto the front of the format string before formatting, so
            // the whole text is formatted in one step.
            return String.format(this.adPodLabel.getValue() + this.remainingLabel.getValue(), Integer.valueOf(remaining));
        }
        return String.format(this.remainingLabel.getValue(), Integer.valueOf(remaining));
    }

    @Override
    public final void onShow() {
        this.controlsHidden.setValue(Boolean.FALSE);
    }

    @Override
    public final void onAdBreakStart(IndexedEvent event) {
        this.updateVisibility(Boolean.TRUE);
        this.resumeEnabled.setValue(this.resumeAfterAd);
        this.skipEnabled.setValue(Boolean.FALSE);
        this.loadingLive.setValue(this.loadingText);
    }

    @Override
    public final void onAdPlay(SourceEvent event) {
        this.adPlaying = true;
        this.adPlayingLive.setValue(Boolean.TRUE);
        // Starting playback arms the controls' auto-hide timer; onAdPause cancels it.
        this.playbackController.scheduleHide();
    }

    @Override
    public final void onAdTime(PositionEvent event) {
        this.positionDisplay.setValue(this.formatAdTime(event.y, event.x, true));
        this.positionLabel.setValue(this.formatAdTime(event.y, event.x, false));
        double position = event.y;
        // Millisecond values are truncated to int and made positive, so a position of 12.4 gives
        // 12400.0.
        Double positionMs = position * 1000.0;
        double duration = event.x;
        Double durationMs = 1000.0 * duration;
        int absPosition = Math.abs(positionMs.intValue());
        this.durationMillis.setValue((double) Math.abs(durationMs.intValue()));
        this.positionMillis.setValue((double) absPosition);
        // This assumes skipCountdown has a value, which onPlayerConfig or onAdMetaUpdated
        // provides.
        int skipOffset = this.skipCountdown.getValue().intValue();
        int elapsed = (int) Math.floor(position);
        // Skipping counts as enabled only for an offset from 0 up to below the ad duration: an
        // offset of 5 in a 30 s ad qualifies, but an offset of -1 or 40 does not.
        this.skipEnabled.setValue(skipOffset < duration && skipOffset >= 0);
        // Example: offset 5 at position 2.7 floors to 2 elapsed, leaving 3, so the skip message is
        // formatted with 3; from position 5.0 on the value is 0 or less and the plain skip text
        // shows. An offset of -1 is always 0 or less.
        int secondsToSkip = skipOffset - elapsed;
        boolean canSkip = secondsToSkip <= 0;
        this.skipAvailable.setValue(canSkip);
        this.skipTextLive.setValue(canSkip ? this.skipText : String.format(this.skipMessageLive.getValue(), Integer.valueOf(secondsToSkip)));
    }

    @Override
    public final void onAdMetaUpdated(SeekEvent event) {
        int skipOffset = event.value;
        boolean empty = TextUtils.isEmpty(this.customRemainingText);
        this.remainingLabel.setValue(empty ? this.remainingTimeFormat : this.customRemainingText.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
        empty = TextUtils.isEmpty(this.customSkipMessage);
        this.skipMessageLive.setValue(empty ? this.skipMessage : this.customSkipMessage.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
        empty = TextUtils.isEmpty(this.skipLabel);
        this.skipTextLive.setValue(empty ? this.skipText : this.skipLabel.replaceAll("((?i)\\bxx\\b)|(%d)", "%1\\$d"));
        this.skipCountdown.setValue(skipOffset);
    }

    @Override
    public final void onControls(BooleanEvent event) {
        this.controlsEnabled.setValue(event.flag);
    }

    @Override
    public final void onAdPause(FinishEvent event) {
        this.adPlaying = false;
        this.adPlayingLive.setValue(Boolean.FALSE);
        ControlsVisibilityManager manager = this.playbackController;
        Runnable hideRunnable = manager.hideRunnable;
        // Cancels any pending auto-hide so the controls stay up while the ad is paused; the null
        // check covers the case where no hide was ever scheduled.
        if (hideRunnable != null) {
            manager.handler.removeCallbacks(hideRunnable);
        }
    }

    @Override
    public final void onAdBreakEnd(IntEvent event) {
        this.updateVisibility(Boolean.FALSE);
        this.resumeEnabled.setValue(this.resumeAfterAd);
        this.positionMillis.setValue(0.0);
        this.playbackController.scheduleHide();
        if (event.value == 1) {
            ControlsVisibilityManager manager = this.playbackController;
            Runnable hideRunnable = manager.hideRunnable;
            if (hideRunnable != null) {
                manager.handler.removeCallbacks(hideRunnable);
            }
            return;
        }
        this.playbackController.scheduleHide();
    }

    @Override
    public final void onAdImpression(ItemListEvent event) {
        this.adId.setValue(event.title);
        String template = this.adPodTemplate;
        String podLabel = "";
        int podCount = event.start;
        // A count of 0 or 1 leaves the label empty, so the time text carries no pod prefix.
        if (podCount > 1) {
            int podIndex = event.endPlayerState;
            // A non-empty template has its tokens replaced: "Ad __AD_POD_CURRENT__ of
            // __AD_POD_LENGTH__" with position 2 and count 3 gives "Ad 2 of 3". Without a
            // template, the position and count fill the resource format string.
            podLabel = template != null && !template.equals("")
                    ? template.replace("__AD_POD_CURRENT__", Integer.toString(podIndex))
                    .replace("__AD_POD_LENGTH__", Integer.toString(podCount))
                    : String.format(this.adCountFormat, Integer.valueOf(podIndex), Integer.valueOf(podCount));
        }
        this.adPodLabel.setValue(podLabel);
    }

    @Override
    public final void onHide() {
        this.controlsHidden.setValue(Boolean.TRUE);
    }

    public AdPresenter() {
        super(null);
        throw null;
    }

    /**
     * Only the base gets the dispatcher. resources, the LiveData fields, the dispatchers and the
     * controllers must all be assigned before onPlayerConfig reads them.
     */
    public AdPresenter(MediaEventDispatcher mediaEventDispatcher) {
        super(mediaEventDispatcher);
    }
}
