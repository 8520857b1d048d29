package app.download.cache;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadCursor;
import androidx.media3.exoplayer.offline.DownloadManager;

import java.io.IOException;
import java.util.HashMap;

/**
 * In-memory map of downloads keyed by request id, filled from the stored index and then kept
 * current by DownloadManager callbacks.
 */
public final class DownloadCache implements DownloadManager.Listener {

    public final DownloadManager downloadManager;
    public final HashMap<String, Download> downloadsById;

    public DownloadCache(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
        downloadsById = new HashMap<>();
        downloadManager.addListener(this);
        loadDownloadIndex();
    }

    /**
     * On IOException the map keeps whatever entries were read before the failure, and no error is
     * reported.
     */
    public final void loadDownloadIndex() {
        try (DownloadCursor loadedDownloads = downloadManager.getDownloadIndex().getDownloads()) {
            while (loadedDownloads.moveToNext()) {
                Download download = loadedDownloads.getDownload();
                // An entry with the same id replaces the earlier one.
                downloadsById.put(download.request.id, download);
            }
        } catch (IOException e) {
            // ignore error
        }
    }

    @Override
    public final void onDownloadChanged(DownloadManager downloadManager, Download download, @Nullable Exception finalException) {
        downloadsById.put(download.request.id, download);
    }

    @Override
    public final void onDownloadRemoved(DownloadManager downloadManager, Download download) {
        // Removing an id that is not in the map changes nothing.
        downloadsById.remove(download.request.id);
    }
}
