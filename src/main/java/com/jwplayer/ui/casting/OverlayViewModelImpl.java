/*
 * Keeps the overlay's title, description, poster image and their visibility flags in step with the
 * player, and decides when the overlay layer itself is shown. attach seeds empty text and the
 * config's display flags, then registers this object with six dispatchers for nine event types,
 * and detach removes the same nine registrations. Playlist-item events refill the text and image,
 * fullscreen events toggle the two text flags, and ready, setup-error, buffer, play and
 * playlist-complete events switch the layer on or off. Cast events feed a castActive flag, and the
 * play and buffer handlers combine it with the adapter's audio-only check.
 */
package com.jwplayer.ui.casting;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import adapter.ExoPlayerAdapter;
import event.AdEventType;
import event.CastEventType;
import event.FullscreenEventType;
import event.PlaybackEventType;
import event.PlayerEvent;
import event.PlaylistEventType;
import app.events.AdEventDispatcher;
import app.events.CastEventDispatcher;
import app.events.CompleteEventDispatcher;
import app.events.ControlsEventDispatcher;
import app.events.FullscreenEventDispatcher;
import app.events.PlayerEventDispatcher;
import app.events.PlaylistEventDispatcher;
import o1.u_2;
import webbridge.PlayerController;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.events.BeforePlayEvent;
import com.jwplayer.pub.api.events.BufferEvent;
import com.jwplayer.pub.api.events.CastEvent;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.PlayEvent;
import com.jwplayer.pub.api.events.PlaylistCompleteEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.ReadyEvent;
import com.jwplayer.pub.api.events.SetupErrorEvent;
import com.jwplayer.pub.api.events.listeners.AdvertisingEvents;
import com.jwplayer.pub.api.events.listeners.CastingEvents;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.ui.viewmodels.OverlayViewModel;

public final class OverlayViewModelImpl extends BaseViewModel implements AdvertisingEvents.OnBeforePlayListener, CastingEvents.OnCastListener, VideoPlayerEvents.OnBufferListener, VideoPlayerEvents.OnFullscreenListener, VideoPlayerEvents.OnPlayListener, VideoPlayerEvents.OnPlaylistCompleteListener, VideoPlayerEvents.OnPlaylistItemListener, VideoPlayerEvents.OnReadyListener, VideoPlayerEvents.OnSetupErrorListener, OverlayViewModel {
  private CompleteEventDispatcher playbackEvents;
  private PlaylistEventDispatcher playlistEvents;
  private AdEventDispatcher advertisingEvents;
  private PlayerEventDispatcher lifecycleEvents;
  private FullscreenEventDispatcher fullscreenEvents;
  private CastEventDispatcher castingEvents;
  private u_2<String> title = new u_2<>();
  private u_2<Boolean> titleVisible = new u_2<>();
  private u_2<String> description = new u_2<>();
  private u_2<Boolean> descriptionVisible = new u_2<>();
  private u_2<String> imageUrl = new u_2<>();
  /**
   * Changed only by onCast and read by onPlay and onBuffer, so the layer can stay up during
   * playback while a cast session is active.
   */
  private boolean castActive = false;
  private PlayerController player;

  public OverlayViewModelImpl(@NonNull PlayerController controller, @NonNull CompleteEventDispatcher playbackEvents, @NonNull PlaylistEventDispatcher playlistEvents, @NonNull PlayerEventDispatcher lifecycleEvents, @NonNull ControlsEventDispatcher controlsEventDispatcher, @NonNull AdEventDispatcher advertisingEvents, @NonNull FullscreenEventDispatcher fullscreenEvents, @NonNull CastEventDispatcher castingEvents) {
    super(controlsEventDispatcher);
    this.playbackEvents = playbackEvents;
    this.playlistEvents = playlistEvents;
    this.advertisingEvents = advertisingEvents;
    this.lifecycleEvents = lifecycleEvents;
    this.fullscreenEvents = fullscreenEvents;
    this.castingEvents = castingEvents;
    player = controller;
  }

  @Override
  @NonNull
  public LiveData<String> getDescription() {
    return description;
  }

  @Override
  @NonNull
  public LiveData<String> getImageUrl() {
    return imageUrl;
  }

  @Override
  @NonNull
  public LiveData<String> getTitle() {
    return title;
  }

  @Override
  @NonNull
  public LiveData<Boolean> isDescriptionVisible() {
    return descriptionVisible;
  }

  @Override
  @NonNull
  public LiveData<Boolean> isTitleVisible() {
    return titleVisible;
  }

  @Override
  public void onSetupError(SetupErrorEvent setupErrorEvent) {
    setUiLayerVisibility(false);
  }

  @Override
  public void onReady(ReadyEvent readyEvent) {
    setUiLayerVisibility(true);
  }

  @Override
  public void onBeforePlay(BeforePlayEvent beforePlayEvent) {
    // The adapter is cast to ExoPlayerAdapter, so any other adapter type throws ClassCastException
    // here and in onPlay and onBuffer. Unlike those two handlers, castActive is not consulted, so
    // before play the layer shows only for audio without video.
    setUiLayerVisibility(
            ((ExoPlayerAdapter) this.player.adapterProvider.getAdapter()).hasAudioWithoutVideo());
  }

  @Override
  public void onPlay(PlayEvent playEvent) {
    // For example, a video item while casting gives false || true, so the layer stays visible
    // during playback.
    setUiLayerVisibility(
            ((ExoPlayerAdapter) this.player.adapterProvider.getAdapter()).hasAudioWithoutVideo() ||
                    this.castActive);
  }

  @Override
  public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
    // Each missing field becomes "", so m only ever receives non-null strings here, and onCast can
    // test the image value for emptiness.
    String nullSafeTitle = playlistItemEvent.getPlaylistItem().getTitle() == null ? "" : playlistItemEvent.getPlaylistItem().getTitle();
    String nullSafeDescription = playlistItemEvent.getPlaylistItem().getDescription() == null ? "" : playlistItemEvent.getPlaylistItem().getDescription();
    String nullSafeImageUrl = playlistItemEvent.getPlaylistItem().getImage() == null ? "" : playlistItemEvent.getPlaylistItem().getImage();

    title.m(nullSafeTitle);
    description.m(nullSafeDescription);
    // Ensure an absolute url is being passed to imageUrl
    nullSafeImageUrl = (nullSafeImageUrl.startsWith("//")) ? "https:" + nullSafeImageUrl : nullSafeImageUrl;
    imageUrl.m(nullSafeImageUrl);
  }

  @Override
  public void onPlaylistComplete(PlaylistCompleteEvent playlistCompleteEvent) {
    setUiLayerVisibility(true);
  }

  @Override
  public void onBuffer(BufferEvent bufferEvent) {
    setUiLayerVisibility(
            ((ExoPlayerAdapter) this.player.adapterProvider.getAdapter()).hasAudioWithoutVideo() || this.castActive);
  }

  @Override
  public void attach(PlayerConfig playerConfig) {
    super.attach(playerConfig);
    // The text is reset before listeners are registered, so no value from an earlier attach
    // lingers until the next playlist item arrives.
    title.m("");
    description.m("");
    imageUrl.m("");
    // These config flags hold only until the first fullscreen event, which overwrites both.
    titleVisible.m(playerConfig.getDisplayTitle());
    descriptionVisible.m(playerConfig.getDisplayDescription());

    // Each registration here is undone in detach. When adding an event type, keep both lists
    // matched, or the dispatcher keeps calling this object after detach.
    this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
    this.playbackEvents.addListener(PlaybackEventType.PLAY, this);
    this.playbackEvents.addListener(PlaybackEventType.BUFFER, this);
    this.lifecycleEvents.addListener(PlayerEvent.READY, this);
    this.lifecycleEvents.addListener(PlayerEvent.SETUP_ERROR, this);
    this.advertisingEvents.addListener(AdEventType.BEFORE_PLAY, this);
    this.fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
    this.castingEvents.addListener(CastEventType.CAST, this);
  }

  @Override
  public void detach() {
    super.detach();
    this.playbackEvents.removeListener(PlaybackEventType.PLAY, this);
    this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
    this.lifecycleEvents.removeListener(PlayerEvent.READY, this);
    this.lifecycleEvents.removeListener(PlayerEvent.SETUP_ERROR, this);
    this.advertisingEvents.removeListener(AdEventType.BEFORE_PLAY, this);
    this.playbackEvents.removeListener(PlaybackEventType.BUFFER, this);
    this.fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
    this.castingEvents.removeListener(CastEventType.CAST, this);
  }

  @Override
  public void destroy() {
    super.destroy();
    // Once these are null, onPlay, onBuffer and onBeforePlay would throw on the null player, so
    // detach has to remove the listeners before this runs.
    playbackEvents = null;
    playlistEvents = null;
    advertisingEvents = null;
    lifecycleEvents = null;
    fullscreenEvents = null;
    castingEvents = null;
    player = null;
  }

  @Override
  public void onFullscreen(FullscreenEvent fullscreenEvent) {
    // Entering fullscreen hides both title and description, and leaving it shows both, regardless
    // of the display flags set at attach.
    titleVisible.m(!fullscreenEvent.getFullscreen());
    descriptionVisible.m(!fullscreenEvent.getFullscreen());
  }

  @Override
  public void onCast(CastEvent castEvent) {
    // getValue() can return null before any value is set, hence the null-to-empty guard.
    String currentImageUrl = getImageUrl().getValue();
    // With no image URL, cast events are ignored and castActive keeps its previous value. For
    // example, attach leaves imageUrl as "", so a cast that starts before the first playlist item
    // does not set castActive.
    if (!(currentImageUrl == null ? "" : currentImageUrl).isEmpty()) {
      this.castActive = castEvent.isActive();
    }
  }
}
