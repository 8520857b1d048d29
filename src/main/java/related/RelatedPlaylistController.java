/*
 * Runs the related-content feed for a player. onPlaylist stores the main playlist. Each
 * onPlaylistItem records the item as seen and announces the next item. The first item of a
 * playlist with a recommendations or config URL starts loadFeed. The load callbacks end in
 * onPlaylistLoaded, which keeps the feed minus already-seen items. On the last item,
 * handleDiscoveryPlaylist switches to discovery mode; if the feed has not arrived yet,
 * pendingRefresh makes onPlaylistLoaded do it later. The send methods build JSON payloads and push
 * them to the page through the PlayerScriptBridge held by bridgeHelper.
 */
package related;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.analytics.r_2;
import com.google.android.exoplayer2.analytics.t_2;
import com.jwplayer.api.c.a.s_2;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.events.ErrorEvent;
import com.jwplayer.pub.api.events.PlaylistEvent;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.WarningEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import app.events.CompleteEventDispatcher;
import app.events.PlaylistEventDispatcher;

import app.player.PlayerEventSource;

import eventtypes.EventType2;
import eventtypes.PlaylistEvent2;

import network.LoadCoroutine;

import networktoolbox.DrmConfig;
import networktoolbox.PersistenceService;
import networktoolbox.RequestQueueProvider;

import errors.ErrorReporter;

import relatedmodel.RelatedItemUpdate;
import relatedmodel.RelatedPlaylistUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class RelatedPlaylistController implements VideoPlayerEvents.OnErrorListener,
        VideoPlayerEvents.OnPlaylistItemListener, VideoPlayerEvents.OnPlaylistListener, RelatedEventSink {
  public final Context context;
  /**
   * Notified of item and playlist changes; RelatedFeedListener implementers also get feed updates.
   */
  public final List<RelatedUpdateListener> listeners;
  @NonNull
  public final CompleteEventDispatcher eventBus;
  @NonNull
  public final PlaylistEventDispatcher eventEmitter;
  public List<PlaylistItem> relatedItems = new ArrayList<>();
  public List<PlaylistItem> playlist;
  public String fileUri;
  public RelatedConfig relatedConfig;
  @NonNull
  public ErrorReporter errorReporter;
  public PlaylistItem currentItem;
  public JSONObject feedData;
  public String feedMode;
  public String feedUrl;
  public RelatedMessages bridgeHelper;
  /**
   * Empty while the feed is hidden; sendFeedShown sets it to a new 12-character id, which
   * sendFeedClick then sends.
   */
  public String feedShownId = "";
  public String reason;
  public RelatedErrorHandler errorHandler;
  /**
   * Holds the media id of every item played, or its file when the item has no media id. It is not
   * cleared on a new playlist.
   */
  public final Set<String> seenMediaIds = new java.util.HashSet<>();
  /**
   * Set when the last item starts before the feed has arrived; the next onPlaylistLoaded then goes
   * straight to discovery.
   */
  public boolean pendingRefresh = false;
  /**
   * True once the requested feed has arrived; cleared by loadFeed.
   */
  private boolean feedReceived = false;
  /**
   * True once loadFeed has started a load for the current playlist; onPlaylist resets it. While
   * true, onPlaylistItem starts no further loads.
   */
  public boolean playlistLoaded = false;

  public RelatedPlaylistController(@NonNull final Context context, @NonNull CompleteEventDispatcher eventEntry, @NonNull PlaylistEventDispatcher playlistEntry, @NonNull ErrorReporter errorReporter, @NonNull RelatedMessages relatedHelper, @NonNull com.jwplayer.a.a.e_2 requestFactory) {
    this.context = context;
    this.eventBus = eventEntry;
    this.eventEmitter = playlistEntry;
    this.errorReporter = errorReporter;
    this.bridgeHelper = relatedHelper;
    this.listeners = new ArrayList<>();

    this.feedMode = "playlist";
    // The handler receives this controller as its listener and shares the same reporter.
    this.errorHandler = new RelatedErrorHandler(this, this.errorReporter);
  }

  public final void handleDiscoveryPlaylist(List<PlaylistItem> playlist) {
    // filterSeen returns the whole list when every item was already seen, so only a null or empty
    // feed reaches the else branch.
    List<PlaylistItem> filtered = filterSeen(playlist);
    this.relatedItems = filtered;
    
    if (this.relatedItems != null && this.relatedItems.size() > 0) {
      // The first remaining feed item becomes the current item, and the mode becomes discovery.
      this.currentItem = this.relatedItems.get(0);
      this.feedMode = "discovery";
      
      RelatedItemUpdate itemModel = new RelatedItemUpdate(currentItem, this.feedMode);
      RelatedPlaylistUpdate playlistModel = new RelatedPlaylistUpdate(this.relatedItems);
      
      RelatedMessages bridge = this.bridgeHelper;
      JSONObject data = this.feedData;
      JSONObject message = new JSONObject();
      s_2 helper = com.jwplayer.api.c.a.t_2.providePlaylistItemJsonHelperInstance();
      try {
        message.put("playlist", helper.toJsonArray(this.relatedItems));
        message.put("feedData", data);

      } catch (JSONException exception) {
        exception.printStackTrace();
      }

      // No url is passed, so the payload carries onclick=play but no relatedFile.
      String payload = RelatedMessages.buildPlayMessage(message, null);
      ((PlayerScriptBridge) bridge.player).triggerRelatedEvent("playlist", payload);
      
      // Each listener gets the new playlist before the new current item.
      for (RelatedUpdateListener listener : this.listeners) {
        listener.onPlaylistChanged(playlistModel);
        listener.onItemChanged(itemModel);
      }
    } else {
      // Every related item was already seen or the feed was empty
      this.errorHandler.errorReporter.reportError("Error code: 302602 Related playlist returned is empty", 302602);
    }
  }
  
  public final void sendVisibility(boolean isVisible, String reason) {
    // Autoplay is true only when a config exists and its onComplete value is "autoplay".
    boolean autoplay = this.relatedConfig != null && this.relatedConfig.getOnComplete().equals("autoplay");
    if (!isVisible) {
      // Hiding forgets the shown id, so clicks after a close send an empty feedShownId.
      this.feedShownId = "";
    }

    RelatedMessages bridge = this.bridgeHelper;
    List<PlaylistItem> items = this.relatedItems;
    JSONObject feedData = this.feedData;
    String feed = this.feedUrl;

    JSONObject message = new JSONObject();
    try {
      message.put("visible", isVisible);
      message.put("method", reason);
    } catch (JSONException exception) {
      exception.printStackTrace();
    }

    // Only an open message carries the feed, items, autoplay and feedData. A close carries only
    // visible, method, onclick and the relatedFile URL.
    if (isVisible) {
      s_2 helper = com.jwplayer.api.c.a.t_2.providePlaylistItemJsonHelperInstance();
      try {
        message.put("feed", feed);
        message.put("items", helper.toJsonArray(items));
        message.put("autoplay", autoplay);
        message.put("feedData", feedData);
      } catch (JSONException exception) {
        exception.printStackTrace();
      }
    }

    String event = RelatedMessages.buildPlayMessage(message, feed);
    PlayerEventSource script = bridge.player;
    String name = isVisible ? "open" : "close";
    ((PlayerScriptBridge) script).triggerRelatedEvent(name, event);
  }

  public final void sendFeedShown(String reason, String items, int page, List<PlaylistItem> shownItems, boolean viewable, int autoTimer) {
    this.reason = reason;
    // A UUID without dashes is 32 hex characters; the first 12 are kept as the id.
    this.feedShownId = UUID.randomUUID().toString().replaceAll("-", "").substring(0, 12);

    RelatedMessages bridge = this.bridgeHelper;
    String feedMode = this.feedMode;
    JSONObject feedData = this.feedData;
    String feedUrl = this.feedUrl;

    JSONObject message = new JSONObject();
    s_2 helper = com.jwplayer.api.c.a.t_2.providePlaylistItemJsonHelperInstance();
    try {
      message.put("mode", feedMode);
      message.put("feedData", feedData);
      message.put("feedShownId", this.feedShownId);
      message.put("itemsShown", helper.toJsonArray(shownItems));
      message.put("page", page);
      // The reason is also stored in a field so a later sendFeedClick can report it.
      message.put("reason", this.reason);
      message.put("autoTimer", autoTimer);
      message.put("ui", items);
      message.put("viewable", viewable);

    } catch (JSONException exception) {
      exception.printStackTrace();
    }

    String event = RelatedMessages.buildPlayMessage(message, feedUrl);
    PlayerEventSource script = bridge.player;
    String name = "feedShown";
    ((PlayerScriptBridge) script).triggerRelatedEvent(name, event);
  }

  public final void sendFeedClick(String reason, int mode, List<PlaylistItem> shownItems, PlaylistItem items, boolean viewable) {
    RelatedMessages bridge = this.bridgeHelper;
    // The local names do not match their sources. mode gets the feedMode field, feedData gets the
    // feedData field, and feedShownId gets the current shown id. reason gets the value stored by
    // sendFeedShown, ui gets the reason parameter, page gets the mode parameter, and relatedFile
    // gets feedUrl.
    String feedMode = this.reason;
    String feedData = this.feedMode;
    JSONObject feedUrl = this.feedData;
    String feedShownId = this.feedUrl;
    String page = this.feedShownId;

    JSONObject message = new JSONObject();
    s_2 helper = com.jwplayer.api.c.a.t_2.providePlaylistItemJsonHelperInstance();
    try {
      message.put("mode", feedData);
      message.put("feedData", feedUrl);
      message.put("feedShownId", page);
      message.put("itemsShown", helper.toJsonArray(shownItems));
      message.put("page", mode);
      message.put("reason", feedMode);
      message.put("ui", reason);
      message.put("viewable", viewable);
      message.put("target", helper.toJson(items));
      // The index is 1-based; a target not found in shownItems gives 0.
      message.put("index", shownItems.indexOf(items) + 1);
    } catch (JSONException exception) {
      exception.printStackTrace();
    }

    String event = RelatedMessages.buildPlayMessage(message, feedShownId);
    PlayerEventSource scriptInstance = bridge.player;
    String eventName = "feedClick";
    ((PlayerScriptBridge) scriptInstance).triggerRelatedEvent(eventName, event);
  }

  public final void loadFeed(String feedUri) {
    feedUrl = feedUri;
    // Setting playlistLoaded stops onPlaylistItem from starting a second load for this playlist.
    // feedReceived is cleared until the response arrives.
    playlistLoaded = true;
    feedReceived = false;
    LoadCoroutine queue = RequestQueueProvider.create(context);
    String ext = feedUri.contains(".") ? feedUri.substring(feedUri.lastIndexOf(".")) : null;

    // XML feeds use a PersistenceService request and everything else uses a DrmConfig request.
    // Both get callbacks built from the error handler and the queue.
    if (feedUri.contains(".") && ext.contains(".xml")) {
      RelatedErrorHandler graph = this.errorHandler;
      java.util.Objects.requireNonNull(graph);
      PersistenceService xmlRequest = new PersistenceService(
              0, feedUri,
              new com.applovin.impl.sdk.ad.d_2(graph, queue, 1),
              new b2.a_2(graph, queue, 4)
      );
      queue.add(xmlRequest);
    } else {
      RelatedErrorHandler graph = this.errorHandler;
      java.util.Objects.requireNonNull(graph);
      DrmConfig jsonRequest = new DrmConfig(
              0, feedUri, null,
              new t_2(graph, queue, 1),
              new r_2(graph, queue, 3)
      );
      queue.add(jsonRequest);
    }
  }

  public final void onPlaylistLoaded(List<PlaylistItem> list) {
    feedReceived = true;
    // The last item has already started, so the feed goes straight to discovery.
    // RelatedFeedListeners are not notified on this path.
    if (pendingRefresh) {
      pendingRefresh = false;
      handleDiscoveryPlaylist(list);
      return;
    }
    
    if (this.relatedItems != null) {
        this.relatedItems.clear();
    }
    this.relatedItems.addAll(list);
    
    // relatedItems ends up as the filtered list, not the list that was just filled.
    List<PlaylistItem> filtered = filterSeen(list);
    this.relatedItems = filtered;
    RelatedPlaylistUpdate playlistModel = new RelatedPlaylistUpdate(filtered);
    for (RelatedUpdateListener listener : this.listeners) {
      // Only RelatedFeedListener implementers hear about feed updates; plain listeners do not.
      if (listener instanceof RelatedFeedListener) {
        ((RelatedFeedListener) listener).onPlaylistUpdated(playlistModel);
      }
    }
  }
  
  /**
   * Keeps items whose media id, or file when there is no media id, is not in seenMediaIds. If
   * nothing is left, the seen set is cleared and the full list is returned. For example, with seen
   * {a, b} and feed [a, b], the set is emptied and [a, b] comes back. Null input and an empty seen
   * set return the input unchanged.
   */
  public final List<PlaylistItem> filterSeen(@Nullable List<PlaylistItem> playlist) {
      if (playlist == null || seenMediaIds.isEmpty()) {
          return playlist;
      }
      List<PlaylistItem> filtered = new ArrayList<>();
      for (PlaylistItem item : playlist) {
          if ((item.getMediaId() != null && !seenMediaIds.contains(item.getMediaId())) ||
              (item.getMediaId() == null && !seenMediaIds.contains(item.getFile()))) {
              filtered.add(item);
          }
      }
      if (filtered.isEmpty()) {
          seenMediaIds.clear();
          return playlist;
      }
      return filtered;
  }

  @Override
  public final void onError(ErrorEvent errorEvent) {
    // After any error, the controller stops receiving error, playlist and playlist-item events.
    this.eventBus.removeListener(EventType2.ERROR, this);
    this.eventEmitter.removeListener(PlaylistEvent2.PLAYLIST_ITEM, this);
    this.eventEmitter.removeListener(PlaylistEvent2.PLAYLIST, this);
  }

  @Override
  public final void onPlaylist(PlaylistEvent playlistEvent) {
    this.playlist = playlistEvent.getPlaylist();
    // The reset lets the next playlist item start a fresh feed load for the new playlist.
    playlistLoaded = false;
  }

  @Override
  public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
    if (playlistItemEvent.getPlaylistItem().getMediaId() != null) {
       seenMediaIds.add(playlistItemEvent.getPlaylistItem().getMediaId());
    } else {
       seenMediaIds.add(playlistItemEvent.getPlaylistItem().getFile());
    }
    // The item is recorded as seen even when there is nothing to load.
    if (playlistItemEvent.getPlaylistItem().getRecommendations() == null && this.relatedConfig == null) {
      return;
    }
    String recommendations = playlistItemEvent.getPlaylistItem().getRecommendations();
    if (recommendations == null) {
      // The item's own recommendations URL takes priority over the configured file, which may
      // itself be null.
      recommendations = this.relatedConfig.getFile();
    }

    int playlistSize = this.playlist.size();

    // On the last item, discovery is shown if the feed has arrived; otherwise it is deferred via
    // pendingRefresh.
    if (playlistItemEvent.getIndex() == playlistSize - 1) {
      if (playlistLoaded && feedReceived) {
        handleDiscoveryPlaylist(this.relatedItems);
      } else {
        pendingRefresh = true;
      }
    } else {
      try {
        // On any item but the last, the following playlist item becomes the "next up" item in
        // playlist mode.
        currentItem = playlist.get(playlistItemEvent.getIndex() + 1);
        feedMode = "playlist";
        RelatedItemUpdate itemChangedModel = new RelatedItemUpdate(currentItem, feedMode);
        for (RelatedUpdateListener listener : listeners) {
          listener.onItemChanged(itemChangedModel);
        }
      } catch (Exception ignored) { }
    }

    // Once a load has started for this playlist, later items start no further loads.
    if (playlistLoaded) {
      return;
    }

    if (recommendations != null && !recommendations.isEmpty()) {
      String uri = recommendations;
      if (uri.startsWith("//")) {
        uri = "https:" + uri;
      }
      loadFeed(uri);
    } else if (this.fileUri != null && !this.fileUri.isEmpty()) {
      String uri = this.fileUri;
      if (uri.startsWith("//")) {
        uri = "https:" + uri;
      }
      loadFeed(uri);
    } else {
      // With no URL, a warning is dispatched and no load starts. playlistLoaded stays false, so
      // the next item tries again.
      RelatedErrorHandler handler = this.errorHandler;
      ErrorReporter reporter = handler.errorReporter;
      java.util.Objects.requireNonNull(reporter);
      WarningEvent warning = new WarningEvent(null, "Related file URI unavailable");
      reporter.dispatchEvent(EventType2.WARNING, warning);
    }
  }

  /**
   * Receives the controller's current related playlist and next-up item.
   */
  public interface RelatedUpdateListener {
    void onPlaylistChanged(RelatedPlaylistUpdate update);

    void onItemChanged(RelatedItemUpdate update);
  }

  /**
   * Also receives the filtered feed each time a normal feed load completes.
   */
  public interface RelatedFeedListener extends RelatedUpdateListener {
    void onPlaylistUpdated(RelatedPlaylistUpdate update);
  }
}
