/*
 * Drives the playlist and related-content overlay: it exposes the main playlist, a related
 * playlist, the current index, fullscreen and discovery flags and the next-up texts, and decides
 * when the overlay and its extra UI layers appear. Related-feed callbacks switch it into discovery
 * mode and fill the related list, while main playlist events take it back out. On completion in
 * discovery mode, the related config decides whether it runs a once-per-second countdown on the
 * main thread, advances straight to item 0, or only shows the overlay. Clicks, page changes and
 * auto-advances are reported through the feed controller and the event dispatcher.
 */
package com.jwplayer.ui.casting;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import event.FullscreenEventType;
import event.PlaybackEventType;
import event.PlaylistEventType;
import event.ViewabilityEvent;
import app.events.CompleteEventDispatcher;
import app.events.ControlsEventDispatcher;
import app.events.FullscreenEventDispatcher;
import app.events.PlaylistEventDispatcher;
import app.events.ViewableEventDispatcher;
import app.player.PlaylistEventSource;
import playlist.ItemChangedEvent;
import playlist.PlaylistUpdatedEvent;
import context.AppContextHolder;
import app.context.ContextHolder;
import com.jwplayer.api.core.json.PlaylistItemJsonHelper;
import com.jwplayer.api.core.json.PlaylistItemJsonHelperProvider;
import com.jwplayer.ui.UiLayer;
import com.jwplayer.ui.UiLayerUtils;
import com.jwplayer.ui.actions.ActionHandler;
import com.jwplayer.webview.EventDispatcher;
import o1.u_2;
import related.PlayerScriptBridge;
import related.RelatedMessages;
import related.RelatedPlaylistController;
import scripting.ScriptBridge;
import webbridge.JsBridgeCommands;
import webbridge.JsEventTrigger;
import webbridge.PlayerAdsConfig;
import webbridge.PlayerController;
import webbridge.PlayerStateModel;

import com.jwplayer.ima.R;
import com.jwplayer.pub.api.PlayerState;
import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.events.CompleteEvent;
import com.jwplayer.pub.api.events.FullscreenEvent;
import com.jwplayer.pub.api.events.PlaylistEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.ViewableEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;
import com.jwplayer.pub.ui.viewmodels.PlaylistViewModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlaylistViewModelImpl extends BaseViewModel implements VideoPlayerEvents.OnCompleteListener, VideoPlayerEvents.OnFullscreenListener, VideoPlayerEvents.OnPlaylistItemListener, VideoPlayerEvents.OnPlaylistListener, VideoPlayerEvents.OnViewableListener, PlaylistViewModel, RelatedPlaylistController.RelatedFeedListener {

    private u_2<List<PlaylistItem>> playlist;
    private u_2<List<PlaylistItem>> relatedPlaylist;
    private u_2<Integer> currentPlaylistIndex;
    /**
     * The configured countdown length copied from the related config; getCurrentAutoplayTimerValue
     * reports the remaining count instead.
     */
    private int autoplayTimer;
    private ContextHolder contextHolder;
    private ActionHandler discoveryGate;
    public RelatedPlaylistController feedController;
    private u_2<Boolean> isInDiscoveryMode;
    private u_2<Boolean> isFullscreen;
    private u_2<Boolean> isCountdownActive;
    private u_2<String> nextUpText;
    private u_2<String> nextUpTitle;
    private PlaylistEventSource playlistController;
    private PlayerAdsConfig stateProvider;
    private PlayerController player;
    private EventDispatcher eventDispatcher;
    private List<UiLayer> uiComponents;
    private PlaylistEventDispatcher playlistEvents;
    private ViewableEventDispatcher viewableEvents;
    private FullscreenEventDispatcher fullscreenEvents;
    private CompleteEventDispatcher completeEvents;
    private final int noIndex = -1;
    private final int defaultStep = 1;
    /**
     * Stays null until onComplete runs in discovery mode, and setUiLayerVisibility treats null
     * differently from false.
     */
    private Boolean autoPlayEnabled;
    private List<PlaylistItem> feedItems;
    private int currentPage;
    /**
     * Snapshot taken whenever the layer is shown; a later hide calls eventDispatcher.hide() only
     * if this snapshot was PLAYING.
     */
    private PlayerState playerState;
    /**
     * Seconds left on a running countdown. It drops by one per tick of autoplayRunnable and is
     * passed along with feed-shown and item-played reports.
     */
    private int autoplayCountdown;
    private boolean viewable;
    private Handler mainHandler;
    private Runnable autoplayRunnable;

  @Override
  public void attach(PlayerConfig config) {
    super.attach(config);
    // Requires contextHolder to be an AppContextHolder whose context is a Context. countdownLabel
    // is later used as a format string for the remaining count.
    nextUpLabel = ((Context) ((AppContextHolder) contextHolder).context).getString(R.string.jwplayer_next_up);
    countdownLabel = ((Context) ((AppContextHolder) contextHolder).context).getString(R.string.jwplayer_next_up_countdown);
    playerState = PlayerState.IDLE;
    isInDiscoveryMode.m(false);
    isCountdownActive.m(false);
    feedController.listeners.add(this);
    completeEvents.addListener(PlaybackEventType.COMPLETE, this);
    playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
    viewableEvents.addListener(ViewabilityEvent.VIEWABLE, this);
    fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);

    final List<PlaylistItem> playlistItems = config.getPlaylist();
    final int playlistIndex;
    // An empty or null list publishes a null playlist and index -1, which makes
    // setUiLayerVisibility keep everything hidden.
    if (playlistItems == null || playlistItems.size() <= 0) {
      this.playlist.m(null);
      playlistIndex = noIndex;
    } else {
      this.playlist.m(playlistItems);
      playlistIndex = config.getPlaylistIndex();
    }
    currentPlaylistIndex.m(playlistIndex);
    feedItems = new ArrayList<>();
    nextUpTitle.m("");
  }

  private String nextUpLabel, countdownLabel;

  public PlaylistViewModelImpl(@NonNull ContextHolder contextHolder, @NonNull ActionHandler discoveryGate, @NonNull ControlsEventDispatcher controlsEventDispatcher, @NonNull PlaylistEventDispatcher playlistEvents, @NonNull ViewableEventDispatcher viewableEvents, @NonNull CompleteEventDispatcher completeEvents, @NonNull FullscreenEventDispatcher fullscreenEvents, @NonNull PlayerController player, @NonNull PlaylistEventSource playlistController, @NonNull PlayerAdsConfig stateProvider, @NonNull List<UiLayer> uiComponents, @NonNull RelatedPlaylistController feedController, @NonNull EventDispatcher eventDispatcher) {
    super(controlsEventDispatcher);
    playlist = new u_2<>();
    relatedPlaylist = new u_2<>();
    currentPlaylistIndex = new u_2<>();
    autoplayTimer = 0;
    isInDiscoveryMode = new u_2<>();
    isFullscreen = new u_2<>();
    isCountdownActive = new u_2<>();
    nextUpText = new u_2<>();
    nextUpTitle = new u_2<>();
    currentPage = 0;
    autoplayCountdown = 0;
    viewable = false;
    autoPlayEnabled = null;
    autoplayRunnable = new Runnable() {
      @Override
      public void run() {
        // With a countdown of 3, the first tick shows 3 and reposts, the next two ticks one second
        // apart show 2 and 1, and the fourth tick, three seconds in, takes the else branch.
        if (autoplayCountdown > 0) {
          updateCountdownText();
          autoplayCountdown -= 1;
          mainHandler.postDelayed(this, 1000);
        } else {
          // The configured timer chooses the "ui" value in sendAutoAdvance. After that, item 0
          // plays and the countdown state is cleared.
          final Integer autoPlayTimer = feedController.relatedConfig.getAutoPlayTimer();
          int timerInMilliseconds = autoPlayTimer != null ? autoPlayTimer : 0;
          sendAutoAdvance(timerInMilliseconds);
          playPlaylistItem(0);
          cancelAutoplayTextUpdate();
        }
      }
    };
    this.contextHolder = contextHolder;
    this.discoveryGate = discoveryGate;
    this.playlistEvents = playlistEvents;
    this.viewableEvents = viewableEvents;
    this.completeEvents = completeEvents;
    this.fullscreenEvents = fullscreenEvents;
    this.player = player;
    this.playlistController = playlistController;
    this.stateProvider = stateProvider;
    this.uiComponents = uiComponents;
    this.feedController = feedController;
    // Bound to the main looper, so every countdown tick runs on the main thread.
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.eventDispatcher = eventDispatcher;
  }

  @Override
  public void detach() {
    super.detach();
    feedController.listeners.remove(this);
    playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    playlistEvents.removeListener(PlaylistEventType.PLAYLIST, this);
    viewableEvents.removeListener(ViewabilityEvent.VIEWABLE, this);
    completeEvents.removeListener(PlaybackEventType.COMPLETE, this);
    fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
    if (this.relatedPlaylist.getValue() != null)
      this.relatedPlaylist.getValue().clear();
  }

  @Override
  public void destroy() {
    super.destroy();
    // Drops any pending tick so the runnable cannot run after feedController is nulled below.
    mainHandler.removeCallbacks(autoplayRunnable);
    playlistEvents = null;
    viewableEvents = null;
    completeEvents = null;
    fullscreenEvents = null;
    player = null;
    feedController = null;
    playlistController = null;
    stateProvider = null;
    contextHolder = null;
    discoveryGate = null;
  }

  @Override
  public void onPlaylistUpdated(PlaylistUpdatedEvent event) {
    // Only replaces the related list; unlike onPlaylistChanged, it neither enters discovery mode
    // nor resets the index.
    relatedPlaylist.m(event.playlist);
  }

  @Override
  public void onPlaylist(PlaylistEvent playlistEvent) {
    isInDiscoveryMode.m(false);
    nextUpTitle.m("");
    playlist.m(playlistEvent.getPlaylist());
  }

  @Override
  public void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
    currentPlaylistIndex.m(playlistItemEvent.getIndex());
    // Any new item hides the layer, restores the plain next-up label and stops a running
    // countdown.
    setUiLayerVisibility(false);
    nextUpText.m(nextUpLabel);
    cancelAutoplayTextUpdate();
  }

  @Override
  public void onFullscreen(FullscreenEvent fullscreenEvent) {
    isFullscreen.m(fullscreenEvent.getFullscreen());
  }

  @Override
  public void exitFullscreen() {
    // player is null after destroy, so the call is skipped then. Otherwise fullscreen is turned
    // off on the fullscreen handler and as a "fullscreen" flag sent through the script bridge.
    if (player != null) {
      player.fullscreenHandler.setFullscreen(false);
      ((JsEventTrigger) ((JsBridgeCommands) player.jsBridge).trigger).sendFlag("fullscreen", false);
    }
  }

  @Override
  public void onComplete(CompleteEvent completeEvent) {
    if (isInDiscoveryMode.getValue() && this.playlist.getValue()
        .size() > 0) {
      currentPlaylistIndex.m(0);
      final RelatedConfig config = feedController.relatedConfig;

      if (config == null)
        return;

      final String onComplete = config.getOnComplete();
      boolean shouldSendResults = false;

      // "autoplay" sends results and enables autoplay, "none" only sends results, "show" only
      // enables autoplay, and any other value does neither.
      if (onComplete.equals("autoplay") || onComplete.equals("none")) {
        shouldSendResults = true;
      }

      autoPlayEnabled = onComplete.equals("autoplay") || onComplete.equals("show");

      // Results go out only while the discovery gate is closed. A positive timer starts the
      // countdown and leaves autoPlayEnabled as mapped. A missing or zero timer advances at once,
      // plays item 0 and forces autoPlayEnabled to false.
      if (shouldSendResults && !discoveryGate.isGateOpen()) {
        final Integer configTimer = config.getAutoPlayTimer();
        if (configTimer != null && configTimer > 0) {
          autoplayTimer = configTimer;
          autoplayCountdown = autoplayTimer;
          startAutoplayTextUpdate();
        } else {
          autoPlayEnabled = false;
          sendAutoAdvance(configTimer != null ? configTimer : 0);
          playPlaylistItem(0);
        }
      }

      // For example, "autoplay" with timer 5 opens the overlay through startAutoAdvance.
      // "autoplay" with timer 0 lands in the else branch, and the layer stays hidden because the
      // gate was closed to get there.
      if (autoPlayEnabled) {
        startAutoAdvance("complete", "complete");
      } else {
        setUiLayerVisibility(autoPlayEnabled || discoveryGate.isGateOpen());
      }
    } else if (!isInDiscoveryMode.getValue() && this.playlist.getValue()
        .size() > 1) {
      // Next is enabled unless the current index is the last one; with 3 items and index 2 it is
      // disabled. The boxed Integer is compared with size - 1 by value.
      final boolean hasNextItem = !currentPlaylistIndex.getValue()
          .equals(this.playlist.getValue().size() - 1);
      discoveryGate.setNextEnabled(hasNextItem);
    }
  }

  private void updateCountdownText() {
    String countdownText = countdownLabel;
    // At zero the label is shown as-is, without formatting.
    if (autoplayCountdown > 0) {
      countdownText = String.format(countdownLabel, autoplayCountdown);
    }
    nextUpText.m(countdownText);
  }

  public void close() {
    feedController.sendVisibility(false, "interaction");
  }

  public void open() {
    startAutoAdvance("interaction", "interaction");
  }

  /**
   * The page and items are kept for later click and feed-shown reports. Moving to a different page
   * cancels a running countdown, while re-reporting the same page keeps it.
   */
  public void onPageChanged(int newPage, List<PlaylistItem> items, int prevPage) {
    this.currentPage = newPage;
    this.feedItems = items;
    feedController.sendFeedShown("paged", "overlay", newPage, items, viewable, autoplayCountdown);
    if (newPage != prevPage) {
      cancelAutoplayTextUpdate();
    }
  }

  public void onViewable(ViewableEvent viewableEvent) {
    viewable = viewableEvent.getViewability();
  }

  public void onRelatedPlaylistItemClicked(int index) {
    // A missing related list or an index at or past its end is ignored.
    if (relatedPlaylist.getValue() == null || index >= relatedPlaylist.getValue()
        .size()) {
      return;
    }
    // Outside discovery mode, the controller is first handed its related items, before the chosen
    // item plays.
    if (!isInDiscoveryMode.getValue()) {
      feedController.handleDiscoveryPlaylist(feedController.relatedItems);
    }

    playItem(index);
  }

  private void playItem(int index) {
    final PlaylistItem item = relatedPlaylist.getValue()
        .get(index);
    onFeedClick(item);
      feedController.sendVisibility(false, "play");
    eventDispatcher.notifyItemPlayed(item, index, autoplayCountdown);
  }

  public void onFeedClick(PlaylistItem item) {
    feedController.sendFeedClick("overlay", currentPage, feedItems, item, viewable);
  }

  /**
   * Countdown expiry and the immediate auto-advance both call this with 0. The cast on the next
   * line requires playlistController to be a ScriptBridge.
   */
  public void playPlaylistItem(int index) {
    // When related playlist is active, play related items instead of normal playlist
    if (!isInDiscoveryMode.getValue()) {
        ((ScriptBridge) playlistController).playlistItem(index);

      setUiLayerVisibility(false);
        feedController.sendVisibility(false, "play");
    } else {
      playItem(index);
    }
  }

  @Override
  public void setUiLayerVisibility(Boolean visible) {
    // Without a main playlist, the layer and extra components are forced hidden whatever is
    // requested.
    if (playlist.getValue() != null) {
      final boolean visibility = (visible != null) ? visible : false;
      super.setUiLayerVisibility(visibility);
      // With autoPlayEnabled null, the components follow visibility. true keeps them hidden even
      // when the layer shows, and false lets them follow visibility; for example, visible true
      // with autoPlayEnabled true gives displayNext false.
      final boolean displayNext = (autoPlayEnabled != null) ? (!autoPlayEnabled && visibility) : visibility;
      UiLayerUtils.setVisibility(uiComponents, displayNext);

      if (visibility) {
        playerState = ((PlayerStateModel) stateProvider).state;
        eventDispatcher.show();
      } else if (playerState == PlayerState.PLAYING) {
        eventDispatcher.hide();
      }
    } else {
      super.setUiLayerVisibility(false);
      UiLayerUtils.setVisibility(uiComponents, false);
    }
  }

  public LiveData<String> getNextUpText() {
    return nextUpText;
  }

  public LiveData<Boolean> isCountdownActive() {
    return isCountdownActive;
  }

  public void startAutoplayTextUpdate() {
    isCountdownActive.m(true);
    updateCountdownText();
    // Removing pending ticks first keeps a single countdown chain. The first tick runs
    // synchronously, so the count has already dropped by one when this returns.
    mainHandler.removeCallbacks(autoplayRunnable);
    autoplayRunnable.run();
  }

  @Override
  public void onItemChanged(ItemChangedEvent event) {
    nextUpTitle.m(event.item.getTitle());
  }

  public void cancelAutoplayTextUpdate() {
    isCountdownActive.m(false);
    mainHandler.removeCallbacks(autoplayRunnable);
    // Without a related config, the countdown text is left as it was.
    if (feedController.relatedConfig != null) {
      nextUpText.m(nextUpLabel);
    }
  }

  public LiveData<String> getNextUpTitle() {
    return nextUpTitle;
  }

  @Override
  public LiveData<List<PlaylistItem>> getPlaylist() {
    return playlist;
  }

  @Override
  public void onPlaylistChanged(PlaylistUpdatedEvent event) {
    List<PlaylistItem> items = event.playlist;
    // Any related-feed change enters discovery mode, even when items is null. Only a non-null list
    // replaces the related playlist and resets the index to 0.
    isInDiscoveryMode.m(true);
    if (items != null) {
      relatedPlaylist.m(items);
      currentPlaylistIndex.m(0);
    }

    if (feedController.relatedConfig != null) {
      final Integer relatedTimer = feedController.relatedConfig.getAutoPlayTimer();
      autoplayTimer = relatedTimer != null ? relatedTimer : 0;
    }
  }

  @Override
  public LiveData<List<PlaylistItem>> getRelatedPlaylist() {
    return relatedPlaylist;
  }

  @Override
  public LiveData<Integer> getCurrentPlaylistIndex() {
    return currentPlaylistIndex;
  }

  @Override
  public LiveData<Boolean> getIsInDiscoveryMode() {
    return isInDiscoveryMode;
  }

  @Override
  public LiveData<Boolean> isFullscreen() {
    return isFullscreen;
  }

  @Override
  public Integer getAutoplayTimer() {
    return autoplayTimer;
  }

  private void sendAutoAdvance(int timerInMilliseconds) {
      // A timer of 0 reports "nextup"; any other value reports "overlay".
      String ui = timerInMilliseconds == 0 ? "nextup" : "overlay";
    final RelatedMessages helper = feedController.bridgeHelper;
    String mode = feedController.feedMode;
    List<PlaylistItem> shownItems = feedController.relatedItems;
    PlaylistItem target = feedController.currentItem;
    JSONObject feedData = feedController.feedData;
    String feedUrl = feedController.feedUrl;
    String feedShownId = feedController.feedShownId;
    JSONObject data = new JSONObject();
    PlaylistItemJsonHelper itemJsonHelper = PlaylistItemJsonHelperProvider.providePlaylistItemJsonHelperInstance();

    try {
      data.put("mode", mode);
      data.put("feedData", feedData);
      data.put("feedShownId", feedShownId);
      data.put("itemsShown", itemJsonHelper.toJsonArray(shownItems));
      data.put("ui", ui);
      data.put("target", itemJsonHelper.toJson(target));
    } catch (JSONException e) {
      // A failure is only printed; the message is still sent with whichever fields were added
      // before it.
      e.printStackTrace();
    }

    ((PlayerScriptBridge) helper.player).triggerRelatedEvent("feedAutoAdvance",
        RelatedMessages.buildPlayMessage(data, feedUrl)
    );
  }

  @Override
  public Integer getCurrentAutoplayTimerValue() {
    return autoplayCountdown;
  }

  public void startAutoAdvance(String trigger, String feedShown) {
    // Casts the stored value to Boolean, so isUiLayerVisible must already hold a value. The layer
    // is shown only if currently hidden, then visibility and a feed-shown event for the current
    // page are reported.
    if (!(Boolean) isUiLayerVisible().getValue()) {
      setUiLayerVisibility(Boolean.TRUE);
    }
    feedController.sendVisibility(true, trigger);
    feedController.sendFeedShown(feedShown, "overlay", currentPage, feedItems, viewable, autoplayCountdown);
  }
}
