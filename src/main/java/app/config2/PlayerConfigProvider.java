package app.config2;

import android.content.Context;

import androidx.media3.datasource.DataSource;

import sourcefactory.CachedSourceFactory;

/**
 * The player's download provider: the offline player of app/playback/PlayerHost reads a finished
 * download through its data source factory.
 */
public final class PlayerConfigProvider extends ContextHolder {

    public PlayerConfigProvider(Context context) {
        super(context);
    }

    /**
     * Reads from the download cache, and from the network for what the cache does not hold; the
     * player never writes to the cache. The shared factory is the one sourcefactory/CachedSourceFactory
     * builds (DownloadDependencies.cacheDataSourceFactory).
     */
    public DataSource.Factory getDataSourceFactory() {
        return new CachedSourceFactory(context).createDataSourceFactory();
    }
}
