package androidx.media3.exoplayer.analytics;

import android.graphics.Bitmap;

import app.ads.bridge.ThumbnailCache;
import app.net.ThumbnailRequest;

/**
 * A merged lambda group (kind, target, key) of which this file holds one case: 1, the listener of
 * a thumbnail image request that ads/callbacks/MultiCallbackHandler case 1 queues for each image of
 * a thumbnails track (run inline by app/ads/bridge/ThumbnailCache while that group is out): the
 * loaded image is kept under its key, which is what ThumbnailCache.getThumbnailAt looks up.
 */
public final class ImageResponseListener implements ThumbnailRequest.Listener {
    public final int kind;
    public final Object target;
    public final Object key;

    public ImageResponseListener(int kind, Object target, Object key) {
        this.kind = kind;
        this.target = target;
        this.key = key;
    }

    @Override
    public final void onResponse(Bitmap response) {
        switch (this.kind) {
            case 1:
                ((ThumbnailCache) this.target).bitmaps.put((String) this.key, response);
                break;
            default:
                throw new IllegalStateException("no case " + this.kind);
        }
    }
}
