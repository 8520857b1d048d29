/*
 * Backs the playback-speed submenu: it turns the configured rate list into strings, tracks the
 * selected rate and decides whether the menu icon is shown. attach hides the icon and layer,
 * registers for rate-change, playlist-item and time events, then fills the list. Each new playlist
 * item refills the list from the controller's current config. Selecting an entry sends the parsed
 * rate to the playback controller, and time events hide the icon whenever the duration is exactly
 * -1.0.
 */
package com.jwplayer.ui.casting;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import event.PlaybackEventType;
import event.PlaylistEventType;
import event.TimeEventType;
import app.events.CompleteEventDispatcher;
import app.events.ControlsEventDispatcher;
import app.events.PlaylistEventDispatcher;
import app.events.SeekEventDispatcher;
import com.jwplayer.ui.UiGroupProvider;
import com.jwplayer.webview.EventDispatcher;
import o1.u_2;
import webbridge.PlayerController;

import com.jwplayer.pub.api.UiGroup;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.PlaybackRateChangedEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.TimeEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.ui.viewmodels.PlaybackRatesMenuViewModel;

import java.util.ArrayList;
import java.util.List;

public final class PlaybackRatesMenuImpl extends ItemListPresenter implements VideoPlayerEvents.OnPlaybackRateChangedListener, VideoPlayerEvents.OnPlaylistItemListener, VideoPlayerEvents.OnTimeListener, PlaybackRatesMenuViewModel {
  private PlayerController playerConfigSource;
  private CompleteEventDispatcher playbackEvents;
  private SeekEventDispatcher timeEvents;
  private PlaylistEventDispatcher playlistEvents;
  private final EventDispatcher playbackController;
  private u_2<Boolean> menuIconVisible = new u_2<>();
  /**
   * Starts at 0.0, so a first time event whose duration is 0.0 counts as unchanged and is skipped.
   */
  private double lastDuration = 0.0d;

  public PlaybackRatesMenuImpl(
        @NonNull PlayerController playerConfigSource,
        @NonNull EventDispatcher playbackController,
        @NonNull CompleteEventDispatcher playbackEvents,
        @NonNull PlaylistEventDispatcher playlistEvents,
        @NonNull SeekEventDispatcher timeEvents,
        @NonNull ControlsEventDispatcher controlsEventDispatcher,
        @NonNull UiGroupProvider uiGroupProvider
  ) {
    super(controlsEventDispatcher, UiGroup.SETTINGS_PLAYBACK_SUBMENU, uiGroupProvider);
    this.playerConfigSource = playerConfigSource;
    this.playbackController = playbackController;
    this.playbackEvents = playbackEvents;
    this.playlistEvents = playlistEvents;
    this.timeEvents = timeEvents;
  }

  /**
   * For rates {0.5, 1.0, 2.0} the items become "0.5", "1.0" and "2.0". The selection is always
   * reset to "1.0", even when the list lacks that entry.
   */
  private void populateRates(PlayerConfig config) {
    List<String> rates = new ArrayList<>();
    double[] playbackRates = config.getPlaybackRates();

    for(double rate : playbackRates) {
      rates.add(String.valueOf(rate));
    }

    this.items.m(rates);
    this.selectedItem.m("1.0");

    // This can only raise the icon. Callers clear it beforehand, so a single-rate list leaves it
    // hidden.
    if (rates.size() > 1) {
      menuIconVisible.m(true);
    }
  }

  @Override
  public void select(Object o) {
    // A non-string argument throws ClassCastException.
    onItemSelected((String) o);
  }

  @Override
  public void onPlaybackRateChanged(PlaybackRateChangedEvent playbackRateChangeEvent) {
    selectedItem.m(String.valueOf(playbackRateChangeEvent.getPlaybackRate()));
    menuIconVisible.m(true);
  }

  @Override
  public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
    // The icon is cleared first so populateRates decides afresh. It reappears only with two or
    // more rates, or on a later rate-change or time event.
    menuIconVisible.m(false);
    populateRates(playerConfigSource.model.config);
  }

  @Override
  public void attach(PlayerConfig playerConfig) {
    super.attach(playerConfig);
    menuIconVisible.m(false);
    setUiLayerVisibility(false);
    this.playbackEvents.addListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
    this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    this.timeEvents.addListener(TimeEventType.TIME, this);
    populateRates(playerConfig);
  }

  @Override
  public void detach() {
    super.detach();
    playbackEvents.removeListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
    this.timeEvents.removeListener(TimeEventType.TIME, this);
    playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
  }

  @Override
  public void destroy() {
    super.destroy();
    playlistEvents = null;
    timeEvents = null;
    playbackEvents = null;
    playerConfigSource = null;
  }

  @Override
  public void onItemSelected(String selectedItem) {
    // super.select runs even for null, but the controller and selection change only for a non-null
    // value. For example, "1.5" is sent as 1.5f.
    super.select(selectedItem);
    if (selectedItem != null) {
      playbackController.setPlaybackRate(Float.parseFloat(selectedItem));
      this.selectedItem.m(selectedItem);
    }
  }

  @NonNull
  @Override
  public LiveData<Boolean> isMenuIconVisible() {
    return menuIconVisible;
  }

  @Override
  public void onTime(TimeEvent timeEvent) {
    // Repeated events with the same duration change nothing. For example, durations 120, 120, -1
    // show the icon, skip, then hide it.
    if (lastDuration == timeEvent.getDuration()) {
      return;
    }

    lastDuration = timeEvent.getDuration();
    menuIconVisible.m(lastDuration != -1.0d);
  }
}
