package downloads;

import app.download.cache.DownloadCache;

/** The shared download session: the downloads the player looks a media id up in. */
public final class DownloadSession {
    public final DownloadCache downloadCache;

    public DownloadSession(DownloadCache downloadCache) {
        this.downloadCache = downloadCache;
    }
}
