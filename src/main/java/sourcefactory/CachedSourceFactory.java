package sourcefactory;

import android.content.Context;

import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;

// The first commit named media3's cache data source factory, cache and default data source factory
// CachingDataSource.Builder, MediaCache and StandardDataSource.Builder, and the download cache's
// holder MediaCacheFactory (app/download/cache/DownloadDependencies: the shared factory, the HTTP
// factory and the download cache).
import app.download.cache.DownloadDependencies;

public final class CachedSourceFactory extends ContextBoundFactory {
    public final CacheDataSource.Factory createDataSourceFactory() {
        Context context = this.context;
        CacheDataSource.Factory builder;
        // The factory is shared and created only once.
        synchronized (DownloadDependencies.class) {
            builder = DownloadDependencies.cacheDataSourceFactory;
            // Locking on DownloadDependencies.class stops concurrent callers from each building and
            // storing their own builder.
            if (builder == null) {
                // The builder is built with the application context, so later callers get the same
                // builder whatever context they were created with.
                Context applicationContext = context.getApplicationContext();
                DefaultDataSource.Factory upstream = new DefaultDataSource.Factory(applicationContext,
                        DownloadDependencies.getHttpDataSourceFactory());
                Cache cache = DownloadDependencies.getDownloadCache(applicationContext);
                builder = new CacheDataSource.Factory();
                // The first commit set the factory's private fields; these are media3's
                // public setters of the same fields: a null write sink makes the cache read-only,
                // and flag 2 is FLAG_IGNORE_CACHE_ON_ERROR.
                builder.setCache(cache);
                builder.setUpstreamDataSourceFactory(upstream);
                builder.setCacheWriteDataSinkFactory(null);
                builder.setFlags(2);
                DownloadDependencies.cacheDataSourceFactory = builder;
            }
        }
        return builder;
    }

    public CachedSourceFactory(Context context) {
        super(context);
    }
}
