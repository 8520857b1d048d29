/*
 * Controls a settings-menu overlay. It gathers availability and selection LiveData from four
 * control sources, publishes its own LiveData for the views, and pauses or resumes playback as the
 * overlay opens and closes. onPlayerConfig resets the published values, subscribes to
 * playlist-item and LOOP events, and posts to the handler the creation of eight observers attached
 * with observeForever; onDetach removes those same instances. updateVisibility acts only on a real
 * change of state. It pauses a playing player when the overlay opens outside an ad, and resumes it
 * on close if it was playing when the overlay opened. updateMenuItems rebuilds the per-control
 * availability map and closes the overlay when no control is available.
 */
package app.player.ui;

import android.os.Handler;

import androidx.activity.j0_2;
import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.dispatch.FlagDispatcher;
import app.dispatch.LevelDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.event.LoopEvent;
import app.event.PlaylistItemEvent;
import app.eventtype.PlaylistEvent;
import app.eventtype.ViewEventType;
import app.listener2.LoopEventListener;
import app.listener2.PlaylistItemListener;
import app.player.control.PlayerStateTracker;
import app.playback3.PlayerController;
import app.ui.controls.ControlsSource;
import app.ui.controls.ControlsVisibilityManager;
import playback.ControlType;
import playback.PlayerState2;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public final class PlaybackPresenter extends ControlsVisibilityPresenter implements LoopEventListener, PlaylistItemListener {
    public ViewLayoutUpdater adsObserver;
    public LogoAndNextUpUpdater menuObserver;
    public PlayerViewObserver uiObserver;
    public androidx.lifecycle.PlaybackRateUpdater mediaObserver;
    public ViewStateObserver lifecycleObserver;
    /**
     * Snapshot of the player state, taken at config and each time the overlay opens; closing reads
     * it to decide whether to resume.
     */
    public PlayerState2 playerState;
    public CaptionsLayoutUpdater configObserver;
    public ViewDataUpdater qualityObserver;
    public ViewToggleUpdater ratesObserver;
    /**
     * Last value handed to j0_2.f: true only when the overlay is visible and no ad is playing.
     */
    public boolean playingFlag = false;
    public LevelDispatcher playerEvents;
    public FlagDispatcher playerEvents4;
    public final PlayerController playbackController;
    public PlayerStateTracker playerModel;
    public final ArrayList playlistItems;
    public final ControlsVisibilityManager analytics;
    public final Handler handler;
    public final QualityLevelPresenter audioTrackSource;
    public final CaptionsPresenter captionsSource;
    public final AudioTrackPresenter qualitySource;
    public final PlaybackRateMenu ratesSource;
    /**
     * Per-control availability built by updateMenuItems; a control whose source value is null has
     * no entry.
     */
    public final MutableLiveData<HashMap<ControlType, Boolean>> menuItemsData;
    public final MutableLiveData<Boolean> hasAvailableData;
    /**
     * Mirrors LoopEvent.loop from onAdStateChanged; while it is true, updateVisibility neither
     * pauses nor resumes playback.
     */
    public final MutableLiveData<Boolean> isAdPlayingData;
    public final MutableLiveData<Boolean> isPlayingData;
    public final MutableLiveData<QualityLevel> qualityData;
    public final MutableLiveData<String> captionsData;
    public final MutableLiveData<ControlType> currentItemData;

    /**
     * Only stores collaborators and creates empty LiveData; nothing is subscribed until
     * onPlayerConfig.
     */
    public PlaybackPresenter(@NonNull MediaEventDispatcher mediaEventDispatcher, @NonNull LevelDispatcher levelDispatcher, @NonNull FlagDispatcher flagDispatcher, @NonNull QualityLevelPresenter qualityLevelPresenter, @NonNull CaptionsPresenter captionsPresenter, @NonNull AudioTrackPresenter audioTrackPresenter, @NonNull PlaybackRateMenu playbackRateMenu, @NonNull Handler handler2, @NonNull PlayerController playerController, @NonNull PlayerStateTracker playerModel2, @NonNull ArrayList arrayList, @NonNull ControlsVisibilityManager controlsVisibilityManager) {
        super(mediaEventDispatcher);
        this.playerEvents = levelDispatcher;
        this.playerEvents4 = flagDispatcher;
        this.playbackController = playerController;
        this.playerModel = playerModel2;
        this.playlistItems = arrayList;
        this.analytics = controlsVisibilityManager;
        this.handler = handler2;
        this.audioTrackSource = qualityLevelPresenter;
        this.captionsSource = captionsPresenter;
        this.qualitySource = audioTrackPresenter;
        this.ratesSource = playbackRateMenu;
        this.menuItemsData = new MutableLiveData<>();
        this.hasAvailableData = new MutableLiveData<>();
        this.isAdPlayingData = new MutableLiveData<>();
        this.isPlayingData = new MutableLiveData<>();
        this.qualityData = new MutableLiveData<>();
        this.captionsData = new MutableLiveData<>();
        this.currentItemData = new MutableLiveData<>();
    }

    @Override
    public final void onPlayerConfig(PlayerConfig playerConfig) {
        super.onPlayerConfig(playerConfig);
        this.playerEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playerEvents4.addListener(ViewEventType.LOOP, this);
        // Each config starts from no available items, no ad, not playing, no quality level and an
        // empty captions string.
        this.hasAvailableData.setValue(Boolean.FALSE);
        this.isAdPlayingData.setValue(Boolean.FALSE);
        this.isPlayingData.setValue(Boolean.FALSE);
        this.qualityData.setValue(null);
        this.captionsData.setValue("");
        // Initial snapshot, so a close that comes before any open compares against the state at
        // config time.
        this.playerState = ((PlayerStateTracker) this.playerModel).playerState;
        // Deferred through the handler rather than run inline.
        // Case 6 of the merged group androidx.media3.exoplayer.source.preload.z_2, run here while the
        // group is out of the build (its other cases reach ad SDKs that stand in no file); back to
        // new androidx.media3.exoplayer.source.preload.z_2(this, 6) once the group is in. The group
        // names these observers and sources otherwise (primary/options/content/secondary items and
        // state observers on primaryControls, optionsModel, contentModel, secondaryControls); they
        // are this class's, paired as onDetach removes them.
        this.handler.post(() -> {
            // Each observer is kept in a field so onDetach can pass the very same instance to
            // removeObserver; observeForever has no lifecycle owner, so only that removal detaches
            // it.
            CaptionsLayoutUpdater primaryItemsObserver = new CaptionsLayoutUpdater(this, 0);
            this.configObserver = primaryItemsObserver;
            this.qualityObserver = new ViewDataUpdater(this, 0);
            this.ratesObserver = new ViewToggleUpdater(this, 0);
            this.adsObserver = new ViewLayoutUpdater(this, 0);
            this.menuObserver = new LogoAndNextUpUpdater(this, 0);
            // Built with id 0, this observer and the ViewStateObserver below both set
            // isPlayingData to true and close the overlay whenever their source's selected track
            // changes.
            this.uiObserver = new PlayerViewObserver(this, 0);
            this.mediaObserver = new androidx.lifecycle.PlaybackRateUpdater(this, 1);
            this.lifecycleObserver = new ViewStateObserver(this, 0);
            this.audioTrackSource.hasTracks.observeForever(primaryItemsObserver);
            this.qualitySource.multipleTracks.observeForever(this.qualityObserver);
            this.ratesSource.enabled.observeForever(this.ratesObserver);
            this.captionsSource.hasTracks.observeForever(this.adsObserver);
            this.audioTrackSource.selectedTrack.observeForever(this.menuObserver);
            this.qualitySource.selectedTrack.observeForever(this.uiObserver);
            this.ratesSource.selectedTrack.observeForever(this.mediaObserver);
            this.captionsSource.selectedTrack.observeForever(this.lifecycleObserver);
        });
    }

    /**
     * Removes the listeners and the eight observers added in onPlayerConfig; it dereferences
     * playerEvents and playerEvents4, so it must run before onRelease nulls them.
     */
    @Override
    public final void onDetach() {
        super.onDetach();
        this.playerEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playerEvents4.removeListener(ViewEventType.LOOP, this);
        this.audioTrackSource.hasTracks.removeObserver(this.configObserver);
        this.qualitySource.multipleTracks.removeObserver(this.qualityObserver);
        this.ratesSource.enabled.removeObserver(this.ratesObserver);
        this.captionsSource.hasTracks.removeObserver(this.adsObserver);
        this.audioTrackSource.selectedTrack.removeObserver(this.menuObserver);
        this.qualitySource.selectedTrack.removeObserver(this.uiObserver);
        this.ratesSource.selectedTrack.removeObserver(this.mediaObserver);
        this.captionsSource.selectedTrack.removeObserver(this.lifecycleObserver);
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        this.playerEvents = null;
        this.playerEvents4 = null;
        this.playerModel = null;
    }

    /**
     * Example: the overlay opens while the player is PLAYING with no ad, so the snapshot is
     * PLAYING and playback pauses; on close the snapshot is still PLAYING, so play() resumes it.
     * Had the player been paused when the overlay opened, close would not resume it.
     */
    @Override
    public final void updateVisibility(Boolean bool) {
        Boolean bool2 = (Boolean) this.visibility.getValue();
        boolean z = false;
        // A null current visibility counts as hidden, so a first call with FALSE does nothing.
        boolean booleanValue = bool2 != null ? bool2.booleanValue() : false;
        if (booleanValue != bool.booleanValue()) {
            super.updateVisibility(bool.booleanValue());
            Boolean adPlaying = (Boolean) this.isAdPlayingData.getValue();
            boolean z2 = bool.booleanValue() && !(adPlaying != null ? adPlaying.booleanValue() : false);
            // j0_2.f is called only when z2 flips; opening or closing during an ad leaves z2 false
            // before and after, so no call is made.
            if (z2 != this.playingFlag) {
                j0_2.f(this.playlistItems, z2);
            }
            if (((Boolean) this.isAdPlayingData.getValue()) != null) {
                z = ((Boolean) this.isAdPlayingData.getValue()).booleanValue();
            }
            if (bool.booleanValue()) {
                // Only opening refreshes the snapshot; closing relies on the value saved when the
                // overlay opened.
                this.playerState = ((PlayerStateTracker) this.playerModel).playerState;
            }
            if (bool.booleanValue() && ((PlayerStateTracker) this.playerModel).playerState == PlayerState2.PLAYING && !z) {
                this.playbackController.pause();
            }
            if (!bool.booleanValue() && this.playerState == PlayerState2.PLAYING && !z) {
                this.playbackController.play();
            }
            // setFocused receives the new visibility on every actual change, whether or not an ad
            // is playing.
            this.analytics.setFocused(bool.booleanValue());
            this.playingFlag = z2;
        }
    }

    /**
     * Sources are read in the fixed order audioTrackSource, qualitySource, captionsSource,
     * ratesSource, and a null value is left out of the map rather than stored as false. Example:
     * values true, null, false, null give a two-entry map and hasAvailableData true; all false or
     * null give false and close the overlay.
     */
    public final void updateMenuItems() {
        HashMap<ControlType, Boolean> hashMap = new HashMap<>();
        ControlType controlType = null;
        for (ControlsSource next : Arrays.asList(new ControlsSource[]{this.audioTrackSource, this.qualitySource, this.captionsSource, this.ratesSource})) {
            Boolean bool = (Boolean) next.getViewModel().getValue();
            if (bool != null) {
                hashMap.put(next.getControlsType(), bool);
                if (bool.booleanValue() && controlType == null) {
                    controlType = next.getControlsType();
                }
            }
        }
        this.hasAvailableData.setValue(Boolean.valueOf(controlType != null));
        this.menuItemsData.setValue(hashMap);
        if (controlType == null) {
            updateVisibility(Boolean.FALSE);
        }
    }

    /**
     * The overlay closes before isAdPlayingData is updated, so updateVisibility still sees the
     * previous ad flag; if an ad was marked as playing, this close does not call play(). A true
     * value only sets the flag.
     */
    @Override
    public final void onAdStateChanged(LoopEvent loopEvent) {
        if (!loopEvent.loop) {
            updateVisibility(Boolean.FALSE);
        }
        this.isAdPlayingData.setValue(Boolean.valueOf(loopEvent.loop));
    }

    /**
     * Each new playlist item closes the overlay, with the same pause and resume rules as any other
     * close.
     */
    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        updateVisibility(Boolean.FALSE);
    }
}
