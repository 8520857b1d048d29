/*
 * Keeps a request queue built from the context, registers with the lifecycle registry, and stops
 * that queue in destroy. clearCacheAndReport wipes the queue's disk cache (files, entry index and
 * size) under the cache lock. It then fills a reason into a tracker URL and adds a request for it
 * to the same queue.
 */
package cylalix.bridge;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jwplayer.webview.setup.e_2;

import network.NetLog;
import network.RequestQueue;

import cache.DirectorySupplier;
import cache.DiskCache;
import cache.RequestQueueFactory;

import lifecycle.Destroyable;
import lifecycle.LifecycleRegistry;

import java.io.File;

/**
 * Clears the request cache and reports verification trackers that were not executed
 * (e.g. vendor not in allowed list, invalid JS URL, or OMID/cylalix script unavailable).
 */
public final class AdCacheClearer implements Destroyable {

    /**
     * Created once in the constructor; clearCacheAndReport wipes its cache and adds report
     * requests to it.
     */
    public RequestQueue sink;

    public AdCacheClearer(
            @NonNull Context context,
            @NonNull e_2 requestFactory,
            @NonNull LifecycleRegistry eventBus) {
        sink = RequestQueueFactory.create(context);
        eventBus.destroyables.add(this);
    }

    @Override
    public final void destroy() {
        sink.stop();
    }

    public final void clearCacheAndReport(@NonNull String url, int reason) {
        DiskCache cache = (DiskCache) sink.cache;
        synchronized (cache) {
            File[] files = ((DirectorySupplier) cache.rootDirectorySupplier).get().listFiles();
            // listFiles returns null when the directory is missing or unreadable; then only the
            // in-memory index and size are reset.
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            cache.entries.clear();
            cache.totalSize = 0L;
            NetLog.debug("Cache cleared.");
        }
        // Fills the [REASON] macro, e.g. reason 3 turns "r=[REASON]" into "r=3"; a URL without the
        // macro is sent unchanged.
        String reportUrl = url.replace("[REASON]", String.valueOf(reason));
        sink.add(e_2.a(reportUrl));
    }
}
