/*
 * Keeps two Boolean LiveData values for the view layer and passes a WebVttCaptionController's
 * caption LiveData out through the three observe methods. castConnected copies the loop flag of
 * each LOOP event from the FlagDispatcher. castVisible is recomputed on every
 * postControlsVisibility or updateVisibility call by combining the requested value with inherited
 * visibility state, before the call goes on to the superclass. The LOOP subscription lives from
 * onPlayerConfig to onDetach, and onRelease nulls castState, so onDetach has to run before
 * onRelease.
 */
package app.player.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import java.util.List;

import app.event.LoopEvent;

import app.listener2.LoopListener;

import app.callbacks.WebVttCaptionController;
import app.cues.CaptionCue;
import app.ads.bridge.ThumbnailCache;
import app.dispatch.FlagDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.playback3.PlayerController;
import app.content.viewmodel.ContentViewModel;
import app.eventtype.ViewEventType;

public final class CastControlsViewModel extends ControlsVisibilityPresenter implements LoopListener, ContentViewModel {

    public final MutableLiveData<Boolean> castConnected;
    public final MutableLiveData<Boolean> castVisible;
    public final PlayerController castReceiver;
    public ThumbnailCache castSession;
    public FlagDispatcher castState;
    public final WebVttCaptionController captions;

    public CastControlsViewModel(@NonNull MediaEventDispatcher mediaDispatcher, FlagDispatcher flagDispatcher, WebVttCaptionController captions, ThumbnailCache castSession, PlayerController castReceiver) {
        super(mediaDispatcher);
        // Both start at false, so observers get a definite value before any LOOP event or
        // visibility call arrives.
        this.castConnected = new MutableLiveData<>(false);
        this.castVisible = new MutableLiveData<>(false);
        this.castState = flagDispatcher;
        this.captions = captions;
        this.castSession = castSession;
        this.castReceiver = castReceiver;
    }

    @Override
    public final LiveData<String> observeTitle() {
        // Returns the controller's own LiveData field, so observers of this view model see the
        // controller's updates directly.
        return this.captions.currentText;
    }

    @Override
    public final LiveData<Boolean> observeVisible() {
        return this.captions.hasCues;
    }

    @Override
    public final LiveData<List<CaptionCue>> observeItems() {
        return this.captions.cues;
    }

    @Override
    public final void onPlayerConfig(PlayerConfig config) {
        super.onPlayerConfig(config);
        // Subscribes only after the superclass has handled the config; the matching removal is in
        // onDetach.
        this.castState.addListener(ViewEventType.LOOP, this);
    }

    @Override
    public final void postControlsVisibility(Boolean visible) {
        // The inherited visibility is read before the super call below, so castVisible uses the
        // value held on entry, and a null value counts as hidden.
        Boolean current = this.visibility.getValue();
        boolean shown;
        if (current != null) {
            shown = current.booleanValue();
        } else {
            shown = false;
        }

        // Unboxing means visible must not be null. A false request always hides castVisible; a
        // true request copies the earlier visibility, so visible=true with visibility null gives
        // false.
        boolean requested = visible;
        if (!requested) {
            this.castVisible.setValue(false);
        } else {
            this.castVisible.setValue(shown);
        }

        super.postControlsVisibility(visible);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.castState.removeListener(ViewEventType.LOOP, this);
    }

    @Override
    public final void onLoop(LoopEvent event) {
        this.castConnected.setValue(event.loop);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        // After this, onDetach or onPlayerConfig would dereference a null castState, so release
        // comes after detach.
        this.castState = null;
        this.castSession = null;
    }

    @Override
    public final void refresh() {
        this.updateVisibility(true);
        this.castReceiver.pause();
    }

    @Override
    public final void updateVisibility(Boolean visible) {
        boolean requested = visible;
        // Unlike postControlsVisibility, a missing controlsVisibility value counts as enabled:
        // null with visible=true makes castVisible true, while an explicit false forces
        // castVisible false whatever was requested.
        Boolean current = this.controlsVisibility.getValue();
        boolean enabled;
        if (current != null) {
            enabled = current.booleanValue();
        } else {
            enabled = true;
        }

        if (!enabled) {
            this.castVisible.setValue(false);
        } else {
            this.castVisible.setValue(requested);
        }

        super.updateVisibility(visible);
    }

}
