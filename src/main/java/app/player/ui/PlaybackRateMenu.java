/*
 * Presents the available playback speeds as a settings submenu and applies the speed the user
 * picks. loadRates builds the list from the config's rates, or the PlayerConfig default array, and
 * selects the current rate. It enables the menu only for more than one rate and a set config flag,
 * and it runs for each config and each new playlist item. Time and rate-change events then toggle
 * enablement again and update the selected entry, while a selection sends the parsed rate to the
 * controller.
 */
package app.player.ui;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import app.player.control.PlayerPresenter;
import app.dispatch.ErrorDispatcher;
import app.dispatch.LevelDispatcher;
import app.dispatch.MediaEventDispatcher;
import app.dispatch.SignalDispatcher;
import app.playback3.PlayerController;
import app.event.DoubleEvent;
import app.event.PlaylistItemEvent;
import app.event.RangeEvent;
import app.eventtype.PlaybackEventType;
import app.eventtype.PlaylistEvent;
import app.eventtype.TimeEventType;
import listeners.PlaybackRateListener;
import app.listener2.PlaylistItemListener;
import listeners.TimeListener;
import playback.ControlType;
import app.ui.controls.PlayerContext;

import java.util.ArrayList;
import java.util.Arrays;

public final class PlaybackRateMenu extends TrackListPresenter<String> implements PlaybackRateListener,
		PlaylistItemListener, TimeListener {
	public final MutableLiveData<Boolean> enabled = new MutableLiveData<>();
	public PlayerPresenter player;
	/**
	 * Stores the last end value seen by onTime, so repeated values are skipped; it starts at 0.0.
	 */
	public double lastRate = 0.0D;
	/**
	 * Set only by loadRates; it gates the enabled flag in onTime and onPlaybackRateChanged.
	 */
	public boolean hasMultipleRates = false;
	public final PlayerController rateController;
	public ErrorDispatcher playbackRateEvents;
	public SignalDispatcher timeEvents;
	public LevelDispatcher playlistEvents;

	public PlaybackRateMenu(@NonNull PlayerPresenter moduleProvider,
							@NonNull PlayerController rateController,
							@NonNull ErrorDispatcher playbackRateEvents,
							@NonNull LevelDispatcher playlistEvents,
							@NonNull SignalDispatcher timeEvents,
							@NonNull MediaEventDispatcher moduleProviderA,
							@NonNull PlayerContext controlsContext) {
		super(moduleProviderA, ControlType.SETTINGS_PLAYBACK_SUBMENU,
				controlsContext);
		this.player = moduleProvider;

		this.rateController = rateController;

		this.playbackRateEvents = playbackRateEvents;
		this.playlistEvents = playlistEvents;
		this.timeEvents = timeEvents;
	}

	@Override
	public final void onPlayerConfig(PlayerConfig config) {
		super.onPlayerConfig(config);
		this.enabled.setValue(Boolean.FALSE);
		this.playbackRateEvents.addListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
		this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);

		this.timeEvents.addListener(TimeEventType.TIME, this);

		loadRates(config);
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		this.playbackRateEvents.removeListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
		this.timeEvents.removeListener(TimeEventType.TIME, this);
		this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
	}

	@Override
	public final void onRelease() {
		super.onRelease();
		this.playlistEvents = null;
		this.timeEvents = null;
		this.playbackRateEvents = null;
		this.player = null;
	}

	public final void loadRates(PlayerConfig config) {
		ArrayList<String> alist = new ArrayList<>();
		double[] rates;
		// Sorts the config's array, or the shared default, in place, so that array itself is
		// reordered.
		double[] sortable = (rates = config.t) == null ? PlayerConfig.w : rates;

		Arrays.sort(sortable);

		// Reads the same array reference that was just sorted, so the list comes out ascending:
		// {2.0, 0.5, 1.0} gives "0.5", "1.0", "2.0".
		rates = (rates = config.t) != null ? rates : PlayerConfig.w;

		int fCount = rates.length;
		int k = 0;
		for (; k < fCount; k++) {
			double d = rates[k];
			alist.add(String.valueOf(d));
		}
		this.trackList.setValue(alist);

		// Formats the current rate the same way as the list entries (1.0 becomes "1.0"), so the
		// selection can match an entry.
		this.selectedTrack.setValue(String.valueOf(this.player.playlist.playbackRate));

		// Requires at least two rates and config.r.k true; a single-rate config leaves the menu
		// disabled.
		this.hasMultipleRates = ((alist.size() > 1) && (config.r.k));
		this.enabled.setValue(Boolean.valueOf(this.hasMultipleRates));
	}

	@Override
	@NonNull
	public final MutableLiveData getViewModel() {
		return this.enabled;
	}

	public final void onRateSelected(Object o) {
		String str = (String) o;

		// Schedules the controls to hide even when the selection is null.
		this.scheduleControlsHide();
		if (str != null) {
			// Entries come from String.valueOf(double), so they parse; any non-numeric string
			// would throw NumberFormatException here.
			this.rateController.setPlaybackRate(Float.parseFloat(str));
			this.selectedTrack.setValue(str);
		}
	}

	@Override
	public final void onTime(RangeEvent event) {
		// Acts only when end changes; for example, two events with end 30.0 update the menu once.
		if (event.end == this.lastRate) {
			return;
		}
		this.lastRate = event.end;
		// An end of -1.0 disables the menu; any other value enables it only when several rates
		// exist.
		this.enabled.setValue(Boolean.valueOf((event.end != -1.0D) && (this.hasMultipleRates)));
	}

	@Override
	public final void onPlaylistItem(PlaylistItemEvent event) {
		// Disables the menu first; loadRates then enables it again based on the new item's config.
		this.enabled.setValue(Boolean.FALSE);

		loadRates(this.player.playlist.config);
	}

	@Override
	public final void onPlaybackRateChanged(DoubleEvent event) {
		this.selectedTrack.setValue(String.valueOf(event.value));
		// Enables the menu again after a rate change whenever several rates are available.
		this.enabled.setValue(this.hasMultipleRates);
	}
}
