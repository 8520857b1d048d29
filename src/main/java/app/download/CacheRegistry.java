/*
 * Holds active downloads keyed by model.si(). cancelTask removes an entry and sets its cancelled
 * flag, which the download read loop checks after each read.
 */
package app.download;

import java.util.concurrent.ConcurrentHashMap;

public final class CacheRegistry {
    public static final ConcurrentHashMap<String, DownloadManager2> tasks = new ConcurrentHashMap<>();

    public static synchronized void cancelTask(com.bykv.vk.openvk.oJ.oJ.oJ.tB.c_2 task) {
        DownloadManager2 manager = tasks.remove(task.si());
        if (manager != null) {
            manager.cancelled = true;
        }
        task.ba();
        task.si();
    }
}
