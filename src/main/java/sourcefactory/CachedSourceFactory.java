package sourcefactory;

import android.content.Context;

import caching.CachingDataSource;
import caching.MediaCache;

import mediacache.MediaCacheFactory;

import upstream.StandardDataSource;

public final class CachedSourceFactory extends ContextBoundFactory {
    public final CachingDataSource.Builder createDataSourceFactory() {
        Context context = this.context;
        CachingDataSource.Builder builder;
        // The factory is shared and created only once.
        synchronized (MediaCacheFactory.class) {
            builder = MediaCacheFactory.dataSourceFactory;
            // Locking on MediaCacheFactory.class stops concurrent callers from each building and
            // storing their own builder.
            if (builder == null) {
                // The builder is built with the application context, so later callers get the same
                // builder whatever context they were created with.
                Context applicationContext = context.getApplicationContext();
                StandardDataSource.Builder upstream = new StandardDataSource.Builder(applicationContext,
                        MediaCacheFactory.getHttpDataSourceFactory());
                MediaCache cache = MediaCacheFactory.getCache(applicationContext);
                builder = new CachingDataSource.Builder();
                builder.cache = cache;
                builder.upstreamFactory = upstream;
                builder.readOnly = true;
                builder.flags = 2;
                MediaCacheFactory.dataSourceFactory = builder;
            }
        }
        return builder;
    }

    public CachedSourceFactory(Context context) {
        super(context);
    }
}
