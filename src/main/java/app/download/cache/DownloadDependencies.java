package app.download.cache;

import android.content.Context;

import java.io.File;

import l4.c_2;

import m4.f_2;
import m4.m_2;

import n4.p_2;
import n4.s_2;

/**
 * Lazily built process-wide singletons. Every getter is synchronized on the class, so concurrent
 * first calls create only one instance.
 */
public final class DownloadDependencies {

    public static l4.c_2 databaseProvider;
    public static File baseDir;
    public static s_2 downloadCache;
    public static m_2.a_2 upstreamFactory;
    public static n4.c_2.a_2 cacheDataSourceFactory;

    /**
     * The context is used only on the first call, and later calls return the cached instance.
     */
    public synchronized static l4.b_2 getDatabaseProvider(Context context) {
        if (databaseProvider == null) {
            databaseProvider = new c_2(context);
        }
        return databaseProvider;
    }

    public synchronized static f_2.a_2 getHttpDataSourceFactory() {
        if (upstreamFactory == null) {
            upstreamFactory = new m_2.a_2();
        }
        return upstreamFactory;
    }

    public synchronized static n4.a_2 getDownloadCache(Context context) {
        if (downloadCache == null) {
            // Download content lives in a "downloads" subfolder of the base dir.
            File downloadContentDirectory = new File(getBaseDir(context), "downloads");
            downloadCache = new s_2(downloadContentDirectory, new p_2(), getDatabaseProvider(context));
        }
        return downloadCache;
    }

    public synchronized static File getBaseDir(Context context) {
        if (baseDir == null) {
            // Falls back to internal storage when getExternalFilesDir returns null.
            baseDir = context.getExternalFilesDir(null);
            if (baseDir == null) {
                baseDir = context.getFilesDir();
            }
        }
        return baseDir;
    }
}
