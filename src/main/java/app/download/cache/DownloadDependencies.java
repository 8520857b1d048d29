/*
 * Lazily creates shared Media3 download objects held in static fields: a database provider, an
 * HTTP data source factory, a SimpleCache in a downloads folder, and the base directory that
 * folder lives under. Each getter is static synchronized on the class, so the first caller builds
 * the object and later callers receive the same one. getDownloadCache chains through getBaseDir
 * and getDatabaseProvider, so the Context passed on the first calls fixes the directory and
 * database used by all later callers.
 */
package app.download.cache;

import android.content.Context;

import java.io.File;

import androidx.media3.database.DatabaseProvider;
import androidx.media3.database.StandaloneDatabaseProvider;

import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;

import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

public final class DownloadDependencies {

    public static StandaloneDatabaseProvider databaseProvider;
    public static File baseDir;
    public static SimpleCache downloadCache;
    public static DefaultHttpDataSource.Factory upstreamFactory;
    public static CacheDataSource.Factory cacheDataSourceFactory;

    public synchronized static DatabaseProvider getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new StandaloneDatabaseProvider(context);
        }
        return databaseProvider;
    }

    public synchronized static HttpDataSource.Factory getHttpDataSourceFactory() {
        if (upstreamFactory == null) {
            upstreamFactory = new DefaultHttpDataSource.Factory();
        }
        return upstreamFactory;
    }

    public synchronized static Cache getDownloadCache(Context context) {
        if (downloadCache == null) {
            File downloadContentDirectory = new File(getBaseDir(context), "downloads");
            // NoOpCacheEvictor never evicts by size, so downloaded content stays in the cache
            // until it is removed explicitly. The nested getter calls re-enter the same class
            // lock, which Java allows.
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider(context));
        }
        return downloadCache;
    }

    public synchronized static File getBaseDir(Context context) {
        if (baseDir == null) {
            // getExternalFilesDir returns null when shared storage is unavailable, in which case
            // the internal files directory is used instead.
            baseDir = context.getExternalFilesDir(null);
            if (baseDir == null) {
                baseDir = context.getFilesDir();
            }
        }
        return baseDir;
    }
}
