package app.ads.bridge;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.captions.Caption;

import ads.callbacks.MultiCallbackHandler;

import app.dispatch.LevelDispatcher;

import app.event.PlaylistItemEvent;

import app.listener2.AuctionRegistry;

import app.setup.RequestQueueProvider;

import pe.CaptionKind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.eventtype.PlaylistEvent;

import request.CacheState;

public final class ThumbnailCache implements AuctionRegistry {
    public final Context context;
    public String thumbnailUrl;
    public final HashMap<String, Bitmap> bitmaps = new HashMap<>();
    public ArrayList regions = new ArrayList();

    public ThumbnailCache(@NonNull Context context, @NonNull LevelDispatcher levelDispatcher) {
        this.context = context;
        levelDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    /**
     * Returns the first region, in list order, whose inclusive range contains d and whose image is
     * already loaded. Returns null if there is none.
     */
    public final Bitmap getThumbnailAt(double d) {
        Iterator it = this.regions.iterator();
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
                RequestQueueProvider.getQueue(this.context).add(new CacheState(this.thumbnailUrl, new MultiCallbackHandler(this, 1), new ThumbnailRequestCallback(this, 0)));
            }
        }
    }
}
