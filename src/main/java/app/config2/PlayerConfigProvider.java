package app.config2;

import android.content.Context;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.cache.CacheDataSource;

import app.download.cache.DownloadDependencies;

/**
 * The player's download provider: the offline player of app/playback/PlayerHost reads a finished
 * download through its data source factory.
 */
public final class PlayerConfigProvider extends ContextHolder {

    public PlayerConfigProvider(Context context) {
        super(context);
    }

    /**
     * Reads from the download cache, and from the network through the shared HTTP factory for
     * what the cache does not hold; the player never writes to the cache. One factory is shared by
     * every provider (DownloadDependencies.cacheDataSourceFactory).
     */
    public DataSource.Factory getDataSourceFactory() {
        synchronized (DownloadDependencies.class) {
            if (DownloadDependencies.cacheDataSourceFactory == null) {
                DownloadDependencies.cacheDataSourceFactory = new CacheDataSource.Factory()
                        .setCache(DownloadDependencies.getDownloadCache(context))
                        .setUpstreamDataSourceFactory(DownloadDependencies.getHttpDataSourceFactory())
                        .setCacheWriteDataSinkFactory(null);
            }
            return DownloadDependencies.cacheDataSourceFactory;
        }
    }
}
