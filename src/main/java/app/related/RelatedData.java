package app.related;

import android.content.Context;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.dispatch.ErrorDispatcher;
import app.dispatch.LevelDispatcher;
import app.events.PlaybackEventHandler;

/**
 * The related feed's state that the web player's controller reads when it plays an item from the
 * feed: where the click is reported, the feed's data and file, and the related config the loaded
 * item keeps. It is also the related feed tracker the controls read and report through (the
 * first commit's RelatedHostService, RelatedPluginManager, RelatedAnalytics, RelatedSource and
 * RelatedFeedTracker; the other version's related/RelatedPlaylistController): its listeners hear
 * the related playlist and its current item, and the overlay's open, close, shown and click go to
 * the page's related plugin.
 */
public final class RelatedData {
  public final RelatedClickPayload clickPayload;
  @Nullable public JSONObject feedData;
  @Nullable public String feedKey;
  @Nullable public RelatedConfig relatedConfig;
  public Context context;
  public ErrorDispatcher modeDispatcher;
  public LevelDispatcher playlistDispatcher;
  public PlaybackEventHandler playbackEventHandler;
  public final List<Listener> listeners = new ArrayList<>();
  public String mode = "playlist";
  public List<PlaylistItem> items = new ArrayList<>();
  @Nullable public PlaylistItem item;
  @Nullable public String feedUrl;
  public String feedShownId = "";

  public RelatedData(RelatedClickPayload clickPayload) {
    this.clickPayload = clickPayload;
  }

  /** As app/setup/PlayerFactory builds it. */
  public RelatedData(Context context, ErrorDispatcher modeDispatcher,
      LevelDispatcher playlistDispatcher, PlaybackEventHandler playbackEventHandler,
      RelatedClickPayload clickPayload) {
    this(clickPayload);
    this.context = context;
    this.modeDispatcher = modeDispatcher;
    this.playlistDispatcher = playlistDispatcher;
    this.playbackEventHandler = playbackEventHandler;
  }

  /**
   * The related config under the names app/player/control/PlayerPresenter.setupPlayer uses: each
   * setup clears it (ads) and then keeps the new config's (setCastConfig), as the other version's
   * setup does with its related playlist's config (webbridge/PlayerController).
   */
  @Nullable public RelatedConfig getAds() {
    return relatedConfig;
  }

  public void setAds(@Nullable RelatedConfig config) {
    relatedConfig = config;
  }

  public void setCastConfig(@Nullable RelatedConfig config) {
    relatedConfig = config;
  }

  /**
   * Switches to the given related items (discovery mode) with the first as the next item, and
   * tells the listeners the playlist, then the item. An empty or null list changes nothing.
   */
  public void loadItems(@Nullable List<PlaylistItem> list) {
    if (list == null || list.isEmpty()) {
      return;
    }
    items = list;
    item = list.get(0);
    mode = "discovery";
    for (Listener listener : new ArrayList<>(listeners)) {
      listener.onPlaylistSourceChanged(new app.common.ValueHolder(items));
      listener.onPlaylistItemChanged(new com.bugsnag.android.z_2(item));
    }
  }

  /**
   * Opens or closes the related overlay in the page's plugin. Only an open sends the feed, its
   * items and feed data; a close clears the shown id.
   */
  public void setOverlayState(boolean visible, String method) {
    if (!visible) {
      feedShownId = "";
    }
    JSONObject message = new JSONObject();
    try {
      message.put("visible", visible);
      message.put("method", method);
      if (visible) {
        message.put("feed", feedUrl);
        message.put("items", toJson(items));
        message.put("feedData", feedData);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    send(visible ? "open" : "close", message);
  }

  /** Reports the items shown (feedShown) under a new 12-character shown id. */
  public void trackOverlayShown(String reason, List<PlaylistItem> shownItems, boolean viewable,
      int page, int autoTimer, String ui) {
    feedShownId = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    JSONObject message = new JSONObject();
    try {
      message.put("mode", mode);
      message.put("feedData", feedData);
      message.put("feedShownId", feedShownId);
      message.put("itemsShown", toJson(shownItems));
      message.put("page", page);
      message.put("reason", reason);
      message.put("autoTimer", autoTimer);
      message.put("ui", ui);
      message.put("viewable", viewable);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    send("feedShown", message);
  }

  /** Reports a click on a shown item (feedClick). */
  public void trackShown(String ui, int page, List<PlaylistItem> shownItems,
      @Nullable PlaylistItem target, boolean viewable) {
    JSONObject message = new JSONObject();
    try {
      message.put("mode", mode);
      message.put("feedData", feedData);
      message.put("feedShownId", feedShownId);
      message.put("itemsShown", toJson(shownItems));
      message.put("page", page);
      message.put("ui", ui);
      message.put("viewable", viewable);
      if (target != null) {
        message.put("target", kotlin.jvm.internal.g_2.z().c(target));
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    send("feedClick", message);
  }

  private static JSONArray toJson(@Nullable List<PlaylistItem> list) throws JSONException {
    return kotlin.jvm.internal.g_2.z().d(list == null ? new ArrayList<>() : list);
  }

  private void send(String type, JSONObject message) {
    clickPayload.bridge.send(type, RelatedClickPayload.buildClickPayload(message, feedUrl));
  }

  /** Hears the related playlist (a list in the holder's value) and its next item (z_2's b). */
  public interface Listener {
    void onPlaylistSourceChanged(app.common.ValueHolder event);

    void onPlaylistItemChanged(com.bugsnag.android.z_2 event);
  }
}
