/*
 * Loads preview thumbnails for the current playlist item and serves them by playback offset. On
 * each playlist item event it fetches every thumbnails track's VTT file with Volley. parseCues
 * turns that text into cues through VttParser and then requests each distinct image once, and each
 * loaded bitmap is stored under its url. getThumbnail finds the cue covering an offset and crops
 * its region out of the stored image. All network work shares one lazily built request queue.
 */
package com.jwplayer.thumbnails;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jwplayer.pub.api.events.PlaylistItemEvent;
import com.jwplayer.pub.api.events.listeners.VideoPlayerEvents;
import com.jwplayer.pub.api.media.captions.Caption;
import com.jwplayer.pub.api.media.captions.CaptionType;
import com.jwplayer.webview.setup.RequestFactory;

import events.PlaylistEventType;

import app.events.PlaylistEventDispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ThumbnailManager implements VideoPlayerEvents.OnPlaylistItemListener {

    private final Context context;
    private final PlaylistEventDispatcher playlistEvents;
    /**
     * Replaced wholesale by parseCues; a cue is usable only once its url is present in bitmaps.
     */
    private List<ThumbnailCue> cues = new ArrayList<>();
    private HashMap<String, Bitmap> bitmaps = new HashMap<>();
    private String thumbnailUrl;
    private final VttParser vttParser;

    private final RequestFactory imageLoader;

    private RequestQueue requestQueue;

    /**
     * Built on first use from the context and reused for every text and image request.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this.context);
        }
        return requestQueue;
    }

    public ThumbnailManager(
            @NonNull Context context,
            @NonNull PlaylistEventDispatcher playlistEvents,
            RequestFactory imageLoader,
            VttParser vttParser) {
        this.context = context;
        this.playlistEvents = playlistEvents;
        this.imageLoader = imageLoader;
        this.vttParser = vttParser;
        // Registers in the constructor, so item events arrive as soon as the manager exists.
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    /**
     * Takes the first cue in list order whose inclusive span holds the offset and whose image has
     * loaded; with cues 0–5 and 5–10, offset 5 picks the first. Returns null when none match. The
     * region must lie inside the bitmap or createBitmap throws.
     */
    public final Bitmap getThumbnail(double offset) {
        Bitmap bitmap = null;
        for (ThumbnailCue cue : this.cues) {
            if ((offset >= cue.startTime) && (offset <= cue.endTime) && bitmaps.containsKey(cue.url)) {
                bitmap = bitmaps.get(cue.url);
                if (cue.region != null) {
                    bitmap = Bitmap.createBitmap(bitmap,
                            cue.region.x,
                            cue.region.y,
                            cue.region.width,
                            cue.region.height);
                }
                break;
            }
        }
        return bitmap;
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        List<Caption> tracks = event.getPlaylistItem().getTracks();
        // Drops the previous item's images, so thumbnails come back null until new ones load.
        bitmaps.clear();
        for (Caption currentTrack : tracks) {
            if (currentTrack.getKind() == CaptionType.THUMBNAILS) {
                thumbnailUrl = currentTrack.getFile();
                // Method 0 is a GET; the response goes to parseCues on success or to onLoadError
                // on failure.
                getRequestQueue()
                        .add(new StringRequest(
                                0,
                                thumbnailUrl,
                                this::parseCues,
                                this::onLoadError));
            }
        }
    }

    public final void parseCues(String thumbnails) {
        // Relative image names are resolved against thumbnailUrl as it stands when the response
        // arrives.
        String url = thumbnailUrl;
        ArrayList<ThumbnailCue> cues = new ArrayList<>();
        VttParser.parseVtt(thumbnails, url, cues);

        this.cues = cues;

        // Many cues of a sprite sheet share one url, so each distinct image is requested only
        // once.
        ArrayList<String> imageUrls = new ArrayList<>();
        for (ThumbnailCue cue : this.cues) {
            if (!imageUrls.contains(cue.url)) {
                imageUrls.add(cue.url);
            }
        }

        for (String imageUrl : imageUrls) {
            // Width and height of 0 request the image at its full decoded size.
            getRequestQueue().add(new ImageRequest(imageUrl,
                    bitmap -> handleImageLoaded(this, imageUrl, bitmap),
                    0, 0,
                    ImageView.ScaleType.CENTER,
                    null,
                    error -> handleImageError(this, imageUrl, error)));
        }
    }

    private void logImageError(String url, VolleyError error) {
        "Error requesting image for thumbnails from url: ".concat(String.valueOf(url));
    }

    private void storeBitmap(String url, Bitmap bitmap) {
        bitmaps.put(url, bitmap);
    }

    public final void onLoadError(VolleyError volleyError) {
    }

    public static void handleImageError(ThumbnailManager manager, String url, VolleyError volleyError) {
        manager.logImageError(url, volleyError);
    }

    public static void handleImageLoaded(ThumbnailManager manager, String url, Bitmap image) {
        manager.storeBitmap(url, image);
    }
}
