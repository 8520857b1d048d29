/*
 * Drives the title, description and poster shown over the player and decides when they are
 * visible. onPlayerConfig resets the text, reads the auto-hide and visibility flags from the
 * config, and subscribes to nine playlist, playback, lifecycle, ad, cast and loop events. onDetach
 * removes the same nine listeners, and onRelease then drops the dispatchers and player. The
 * dispatcher and LiveData fields are not set by the constructor, so they must be assigned before
 * onPlayerConfig runs, and onDetach must come before onRelease.
 */
package app.player.ui;

import androidx.lifecycle.MutableLiveData;

import player.bridge.ControllerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import app.player.control.PlayerPresenter;
import app.dispatch.AdEventDispatcher;
import app.dispatch.ErrorDispatcher;
import app.dispatch.FlagDispatcher;
import app.dispatch.GroupEventDispatcher;
import app.dispatch.LevelDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.dispatch.ViewEventDispatcher;
import app.event.BlankEvent;
import app.event.BooleanEvent;
import app.event.LoopEvent;
import app.event.NamedCountEvent;
import app.event.PlaylistItemEvent;
import app.eventtype.AdEventType;
import app.eventtype.ViewEventType;
import app.eventtype.LifecycleEventType;
import app.eventtype.PlaybackEventType;
import app.eventtype.PlaylistEvent;
import eventtypes.CastEventType;
import listeners.BeforePlayListener;
import listeners.BufferListener;
import app.listener2.LoopListener;
import listeners.PlayListener;
import listeners.PlaylistCompleteListener;
import app.listener2.PlaylistItemListener;
import listeners.ReadyListener;
import listeners.SetupErrorListener;
import listeners.ViewStateListener;
import playback.PlayerState2;

public final class MediaInfoViewModel extends ControlsVisibilityPresenter implements PlayListener, BufferListener, LoopListener,
		ViewStateListener, PlaylistCompleteListener, BeforePlayListener, PlaylistItemListener, ReadyListener, SetupErrorListener {
	public PlayerPresenter player;
	/**
	 * Never created in this class; each must be assigned before onPlayerConfig runs, or its
	 * setValue calls throw NullPointerException.
	 */
	public MutableLiveData<String> title, description, posterUrl;
	public MutableLiveData<Boolean> titleVisible, descriptionVisible;
	/**
	 * Holds the last flag delivered to onViewState and keeps the overlay visible in the
	 * controls-shown check.
	 */
	public boolean wasPlaying;
	public boolean autoHide;
	public ErrorDispatcher playerEvents;
	public LevelDispatcher playlistEvents;
	public AdEventDispatcher adEvents;
	public GroupEventDispatcher lifecycleEvents;
	public ViewEventDispatcher viewEvents;
	public FlagDispatcher fullscreenEvents;

	public MediaInfoViewModel(
			MediaEventDispatcher moduleProvider) {
		super(moduleProvider);
	}

	@Override
	public final void onPlayerConfig(PlayerConfig config) {
		super.onPlayerConfig(config);

		Boolean b;
		// A null config.c means no auto-hide, so onReady then shows the overlay.
		autoHide = (b = config.c) != null ? b :
				false;

		// Clears the text from any earlier config before the first playlist item arrives.
		this.title.setValue("");
		this.description.setValue("");
		this.posterUrl.setValue("");

		MutableLiveData<Boolean>
				visibility = this.titleVisible;
		// Title and description default to visible when the config leaves g or h null.
		Boolean visible = ((b = config.g) != null ? b :
				true);
		visibility.setValue(visible);

		visibility = this.descriptionVisible;
		visible = ((b = config.h) != null ? b :
				true);
		visibility.setValue(visible);

		this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);

		this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);

		this.playerEvents.addListener(PlaybackEventType.PLAY, this);
		this.playerEvents.addListener(PlaybackEventType.BUFFER, this);

		this.lifecycleEvents.addListener(LifecycleEventType.READY, this);

		this.lifecycleEvents.addListener(LifecycleEventType.SETUP_ERROR, this);

		this.adEvents.addListener(AdEventType.BEFORE_PLAY, this);
		this.viewEvents.addListener(CastEventType.CAST, this);
		this.fullscreenEvents.addListener(ViewEventType.LOOP, this);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		this.playerEvents.removeListener(PlaybackEventType.PLAY, this);
		this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
		this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
		this.lifecycleEvents.removeListener(LifecycleEventType.READY, this);
		this.lifecycleEvents.removeListener(LifecycleEventType.SETUP_ERROR, this);
		this.adEvents.removeListener(AdEventType.BEFORE_PLAY, this);
		this.playerEvents.removeListener(PlaybackEventType.BUFFER, this);
		this.viewEvents.removeListener(CastEventType.CAST, this);
		this.fullscreenEvents.removeListener(ViewEventType.LOOP, this);
	}

	@Override
	public final void onRelease() {
		super.onRelease();
		// onDetach dereferences these fields, so calling it after this release throws
		// NullPointerException.
		this.playerEvents = null;
		this.playlistEvents = null;
		this.adEvents = null;
		this.lifecycleEvents = null;
		this.viewEvents = null;
		this.fullscreenEvents = null;
		this.player = null;
	}

	@Override
	public final void onPlay(BlankEvent event) {
		// Shows the overlay while the controls are shown or the last view-state flag was true; for
		// example, hidden controls with wasPlaying false give false.
		updateVisibility((((ControllerState) this.player.moduleProvider.current).isControlsShown() || this
				.wasPlaying));
	}

	@Override
	public final void onBeforePlay() {
		// Hides the overlay unconditionally before ad-driven playback starts.
		updateVisibility(Boolean.FALSE);
	}

	@Override
	public final void onSetupError(NamedCountEvent event) {
		updateVisibility(Boolean.FALSE);
	}

	@Override
	public final void onBuffer() {
		updateVisibility((((ControllerState) this.player.moduleProvider.current).isControlsShown() || this
				.wasPlaying));
	}

	@Override
	public final void onLoop(LoopEvent event) {
		// Bypasses updateVisibility: while looping, title and description are hidden outright, and
		// they reappear when looping ends.
		this.titleVisible.setValue(Boolean.valueOf(!event.loop));
		this.descriptionVisible.setValue(Boolean.valueOf(!event.loop));
	}

	@Override
	public final void onPlaylistComplete() {
		updateVisibility((((ControllerState) this.player.moduleProvider.current).isControlsShown() || this
				.wasPlaying));
	}

	@Override
	public final void onReady() {
		// Ready shows the overlay unless auto-hide is on; for example, config.c true gives
		// updateVisibility(false).
		updateVisibility(Boolean.valueOf(!this.autoHide));
	}

	@Override
	public final void onViewState(BooleanEvent event) {
		// When the flag changes from true to false while paused, the overlay is forced visible
		// whatever the controls state. Any other case stores the new flag first and then
		// recomputes from controls shown or that flag.
		if ((this.wasPlaying) && (!event.flag) && (this.player.playlist.playerState ==
				PlayerState2.PAUSED)) {
			updateVisibility(Boolean.TRUE);
			this.wasPlaying = event.flag;
		} else {
			this.wasPlaying = event.flag;
			updateVisibility((((ControllerState) this.player.moduleProvider.current).isControlsShown() ||
					this.wasPlaying));
		}
	}

	@Override
	public final void onPlaylistItem(PlaylistItemEvent event) {
		// Null item fields become empty strings, so the LiveData never holds null.
		String str1 = event.item.b;
		str1 = str1 != null ? str1 :
				"";

		String str2 = event.item.c;
		str2 = str2 != null ? str2 :
				"";

		String str3 = event.item.e;
		str3 = str3 != null ? str3 :
				"";

		this.title.setValue(str1);
		this.description.setValue(str2);
		// A value starting with // has https: prepended; any other value, including an empty one,
		// is passed through unchanged.
		this.posterUrl.setValue(str3.startsWith("//") ? "https:".concat(str3) : str3);
	}
}
