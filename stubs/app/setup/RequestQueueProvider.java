// Stand-in for the player SDK's request queue provider (its copy of an HTTP request library's queue
// factory): one queue, the app/network/ResourceLoader stand-in, shared by every caller. Its callers
// name it getQueue (app/ads/bridge/ThumbnailCache, the thumbnails track) and getInstance (the
// thumbnail images, ads/callbacks/MultiCallbackHandler case 1) and createThumbnailProvider
// (app/setup/PlayerFactory, which names the class CachedResponseLogTask and registers one for its
// owner's ON_CREATE and ON_DESTROY: on destroy the shared queue is dropped, the next call builds one).
package app.setup;

import android.content.Context;

import app.callbacks2.Releasable;
import app.network.ResourceLoader;

public final class RequestQueueProvider implements Releasable {
    private static ResourceLoader queue;

    public static synchronized ResourceLoader getQueue(Context context) {
        if (queue == null) {
            queue = new ResourceLoader();
        }
        return queue;
    }

    public static ResourceLoader getInstance(Context context) {
        return getQueue(context);
    }

    public static ResourceLoader createThumbnailProvider(Context context) {
        return getQueue(context);
    }

    @Override
    public void release() {
        synchronized (RequestQueueProvider.class) {
            queue = null;
        }
    }
}
