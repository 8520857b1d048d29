package app.ads.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.media3.exoplayer.analytics.ImageResponseListener;

import com.jwplayer.pub.api.media.captions.Caption;

import app.dispatch.LevelDispatcher;

import app.event.PlaylistItemEvent;

import app.listener2.AuctionRegistry;

import app.net.ThumbnailRequest;

import app.requests.CaptionRequest;

import app.setup.RequestQueueProvider;

import pe.CaptionKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.eventtype.PlaylistEvent;

public final class ThumbnailCache implements AuctionRegistry {
    public final Context context;
    public String thumbnailUrl;
    public final HashMap<String, Bitmap> bitmaps = new HashMap<>();
    public ArrayList thumbnailRegions = new ArrayList();

    public ThumbnailCache(@NonNull Context context, @NonNull LevelDispatcher levelDispatcher) {
        this.context = context;
        levelDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    /**
     * Returns the first region, in list order, whose inclusive range contains d and whose image is
     * already loaded. Returns null if there is none.
     */
    public final Bitmap getThumbnailAt(double d) {
        Iterator it = this.thumbnailRegions.iterator();
        while (it.hasNext()) {
            CaptionRegion captionRegion = (CaptionRegion) it.next();
            if (d >= captionRegion.startTime && d <= captionRegion.endTime && this.bitmaps.containsKey(captionRegion.imageKey)) {
                HashMap<String, Bitmap> map = this.bitmaps;
                String str = captionRegion.imageKey;
                Bitmap bitmap = map.get(str);
                CropRect cropRect = captionRegion.crop;
                // With a crop, each call cuts a new bitmap. A crop reaching past the image's edges
                // makes createBitmap throw.
                return cropRect != null ? Bitmap.createBitmap(bitmap, cropRect.x, cropRect.y, cropRect.width, cropRect.height) : bitmap;
            }
        }
        return null;
    }

    @Override
    public final void onCaptionsReady(PlaylistItemEvent playlistItemEvent) {
        List<Caption> captions = playlistItemEvent.item.getCaptions();
        // Loaded images are dropped before the new item's thumbnail requests are queued.
        this.bitmaps.clear();
        for (Caption caption : captions) {
            if (caption.a() == CaptionKind.THUMBNAILS) {
                this.thumbnailUrl = caption.b;
                // Each thumbnail caption queues its own request. With several, thumbnailUrl ends
                // up holding the last one.
                // The track's body goes to case 1 of the merged group ads.callbacks.MultiCallbackHandler,
                // run here (parseCues) while the group is out of the build (its other cases reach into
                // many ad SDKs); back to new MultiCallbackHandler(this, 1) once the group is in.
                RequestQueueProvider.getQueue(this.context).add(new CaptionRequest(this.thumbnailUrl, this::parseCues, new ThumbnailRequestCallback(this, 0)));
            }
        }
    }

    /**
     * Case 1 of the merged group ads.callbacks.MultiCallbackHandler (its parseCues), run here while
     * the group is out; its outlined concatenations run as plain concatenation. Each cue is a
     * "start --> end" line followed by an image line that may carry a "#xywh=" crop; image paths
     * are relative to the track's URL.
     */
    public final void parseCues(String body) {
        String trimmed = body;
        String url = this.thumbnailUrl;
        ArrayList<CaptionRegion> parsedCaptionRegions = new ArrayList<>();
        while (true) {
            // Each pass handles the first remaining "-->". The loop ends when no arrow is left.
            int startTimeStart = trimmed.indexOf("-->");
            if (startTimeStart == -1) {
                break;
            }
            // The start time runs from the previous newline up to the arrow. For the first line it
            // runs from the start of the text.
            int startTimeEnd = trimmed.lastIndexOf('\n', startTimeStart);
            if (startTimeEnd == -1) {
                startTimeEnd = 0;
            }
            // The arrow line must end with a newline; a -1 here makes the substring below throw.
            int endTimeEnd = trimmed.indexOf('\n', startTimeStart);
            String substring = trimmed.substring(startTimeEnd, startTimeStart);
            String substring2 = trimmed.substring(startTimeStart + 3, endTimeEnd);
            double parseDurationSeconds = AdUtils.parseDurationSeconds(substring.trim());
            double parseDurationSeconds2 = AdUtils.parseDurationSeconds(substring2.trim());
            // The image line is the line after the time line. If no newline follows, it runs to
            // the end of the text.
            int lineEnd = trimmed.indexOf('\n', endTimeEnd + 1);
            if (lineEnd == -1) {
                lineEnd = trimmed.length();
            }
            String imageLine = trimmed.substring(endTimeEnd, lineEnd).trim();
            int indexOf = imageLine.indexOf("#xywh=");
            if (indexOf == -1) {
                parsedCaptionRegions.add(new CaptionRegion(parseDurationSeconds, parseDurationSeconds2, null,
                        url.substring(0, url.lastIndexOf('/')) + '/' + imageLine));
            } else {
                CropRect cropRect = new CropRect();
                int indexOf2 = imageLine.indexOf('\n', indexOf);
                int lengthInt = indexOf2 == -1 ? imageLine.length() : indexOf2;
                // "#xywh=10,20,160,90" gives x=10, y=20, width=160 and height=90. Fewer than four
                // values, or a value that is not an integer, throws.
                String[] div = imageLine.substring(indexOf + 6, lengthInt).split(",");
                cropRect.x = Integer.parseInt(div[0]);
                cropRect.y = Integer.parseInt(div[1]);
                cropRect.width = Integer.parseInt(div[2]);
                cropRect.height = Integer.parseInt(div[3]);
                // The image path is the text before "#xywh=", trimmed.
                String substring3 = imageLine.substring(0, indexOf);
                substring3 = substring3.substring(substring3.lastIndexOf('\n') + 1, indexOf).trim();
                parsedCaptionRegions.add(new CaptionRegion(parseDurationSeconds, parseDurationSeconds2, cropRect,
                        url.substring(0, url.lastIndexOf('/')) + "/" + substring3));
            }
            // Drops the text through the end of this image line, so the next pass starts after
            // this cue.
            trimmed = trimmed.substring(lineEnd);
        }
        // Replaces the previous regions entirely, even with an empty list when no cue is found.
        this.thumbnailRegions = parsedCaptionRegions;
        // Several cues can share one image, so each distinct key is requested only once, in
        // first-seen order.
        ArrayList<String> arrayList = new ArrayList<>();
        for (CaptionRegion captionRegion : (ArrayList<CaptionRegion>) this.thumbnailRegions) {
            if (!arrayList.contains(captionRegion.imageKey)) {
                arrayList.add(captionRegion.imageKey);
            }
        }
        for (String imageKey : arrayList) {
            // A failed image goes to androidx.media3.exoplayer.analytics.CallbackDispatcher's onImageError (kind 4;
            // its class, CallbackDispatcher.kt, is out with its many SDK cases), run here: it builds
            // the message "Error requesting image for thumbnails from url: " + imageKey and drops
            // it, so the image is just left out. Back to new CallbackDispatcher(4, this, imageKey) once it is in.
            RequestQueueProvider.getInstance(this.context)
                    .add(new ThumbnailRequest(imageKey, new ImageResponseListener(1, this, imageKey), ImageView.ScaleType.CENTER, error -> {
                    }));
        }
    }
}
