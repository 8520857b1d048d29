package promo.image;

import android.os.Looper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

import app.compat.CoroutineExecutors;
import cache.CachePool;
import common.Preconditions;
import download.DownloadListener;
import download.MainThreadListener;

/**
 * This class represents the state of an attempt to get some promo creative image data,
 * from the disk cache or downloaded. Its current state and status can be obtained via its methods.
 */
public class PromoImageHandler {

    /**
     * loading and ready are changed together under this instance's lock.
     */
    public volatile boolean loading;
    public volatile boolean ready;
    public byte[] data;

    public PromoImageHandler(CachePool cachePool, String cacheDirPath, String url) {
        Objects.requireNonNull(cachePool, "cachePool must not be null");
        Preconditions.checkNotEmpty(cacheDirPath, "cacheDirPath must not be empty");
        Preconditions.checkNotEmpty(url, "url must not be empty");
        this.cachePool = cachePool;
        this.cacheDirPath = cacheDirPath;
        this.url = url;
    }

    public final CachePool cachePool;
    public final String cacheDirPath;
    public final String url;

    public FileImageStore cache;
    public ImageDownloader downloader;
    public final List<DownloadListener<byte[]>> callbacks = new ArrayList<>();
    public static final Marker marker = MarkerFactory.getMarker("PromoCreativeImageHandler");

    /**
     * Gets a FileImageStore instance that manages a cached disk file content.
     * The file is named by the SHA-1 hash of the url.
     *
     * @return a FileImageStore instance
     */
    public FileImageStore getFileStore() {

        // Created once per handler. Handlers with the same url get the same pooled FileImageStore,
        // and so share its write lock.
        if (cache == null) {
            String hash = "";
            try {
                byte[] bytes = url.getBytes("UTF-8");
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                byte[] digest = md.digest(bytes);
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < digest.length; ++i) {
                    // Masking with 0xff makes the byte unsigned, and values below 16 get a leading
                    // zero, e.g. 0x0a becomes "0a". A SHA-1 digest therefore always gives 40
                    // characters.
                    String tmp = Integer.toHexString(digest[i] & 0xff);
                    if (tmp.length() == 1) {
                        sb.append('0');
                    }
                    sb.append(tmp);
                }
                hash = sb.toString();
            } catch (Exception e) {
                // an empty file name is used when hashing fails
            }
            String filePath = new File(cacheDirPath, hash).getPath();
            FileImageStore fileStore;
            // one store per file path, shared through the cache pool
            synchronized (cachePool) {
                synchronized (cachePool) {
                    fileStore = (FileImageStore) ((HashMap) cachePool.fileStores).get(filePath);
                }
                if (fileStore == null) {
                    fileStore = new FileImageStore(filePath);
                    Preconditions.checkNotEmpty(filePath, "filePath must not be empty");
                    synchronized (cachePool) {
                        ((HashMap) cachePool.fileStores).put(filePath, fileStore);
                    }
                }
            }
            cache = fileStore;
        }
        return cache;
    }

    /**
     * Stores the image data and hands it to the callback and to all registered callbacks.
     *
     * @param callback                the callback, may be null
     * @param downloadData            the image data
     * @param isDiskCachePresentation whether the data comes from the disk cache
     */
    public void complete(DownloadListener<byte[]> callback, byte[] downloadData, boolean isDiskCachePresentation) {

        // Data is stored before any listener runs, so isDataReady is already true inside
        // onSuccess.
        setData(downloadData);
        if (callback != null) {
            callback.onSuccess(downloadData);
        }

        // Registered callbacks are copied under their lock and called outside it, so one may
        // register another. They stay registered after being called.
        if (callbacks != null && !callbacks.isEmpty()) {
            ArrayList<DownloadListener<byte[]>> newCallbacks = new ArrayList<>();
            synchronized (callbacks) {
                newCallbacks.addAll(callbacks);
            }
            for (DownloadListener<byte[]> registeredCallback : newCallbacks) {
                registeredCallback.onSuccess(downloadData);
            }
        }

    }

    /**
     * Checks whether the data representation is ready and available
     *
     * @return true if the data is ready, false otherwise
     */
    public boolean isDataReady() {
        return data != null;

    }

    public void prepare(DownloadListener<byte[]> primaryDownloadListener, boolean forceRead){
        boolean cancelPrepare = false;
        // Only one preparation runs at a time. A caller arriving while one is loading, or once
        // ready without forceRead, only registers its listener.
        synchronized (this) {
            if (loading || (!forceRead && ready)) {
                cancelPrepare = true;
            } else {
                loading = true;
                ready = false;
            }
        }
        // onStart is called even when this call is then cancelled.
        primaryDownloadListener.onStart();
        DownloadListener<byte[]> callback;
        // On a thread with a Looper the listener is wrapped in MainThreadListener; otherwise it is
        // used as given.
        if (Looper.myLooper() != null) {
            callback = new MainThreadListener<byte[]>(primaryDownloadListener);
        } else {
            callback = primaryDownloadListener;
        }

        if (cancelPrepare) {
            // the callback is notified of later results instead
            primaryDownloadListener.onCancel();
            synchronized (callbacks) {
                callbacks.add(callback);
            }

        } else {
            // Only the disk cache is read, on the network executor. A missing or empty file ends
            // in onError, not a download.
            CoroutineExecutors.networkExecutor.execute(() -> {
                FileImageStore fileStore = getFileStore();
                final byte[] bitmap;
                try {
                    bitmap = fileStore.readFile(fileStore.filePath);
                } catch (IOException error) {
                    new DownloadCallback(this, callback).onError(error);
                    return;
                }
                // an existing image from the disk cache is delivered, a missing one is reported as an error
                if (bitmap != null && bitmap.length > 0) {
                    complete(callback, bitmap, true);
                } else {
                    new DownloadCallback(this, callback).onError(new FileNotFoundException(fileStore.filePath));
                }
            });
        }
    }

    /**
     * Stores the prepared data and marks the preparation as done.
     */
    public void setData(byte[] data) {
        // loading ends and ready is set even when data is null, so a failed attempt is retried
        // only with forceRead.
        synchronized (this) {
            this.data = data;
            loading = false;
            ready = true;
        }
    }

    @Override
    public String toString() {
        // Calls getFileStore, so printing a handler may hash the url and add a store to the pool.
        return String.format("[PromoCreativeImageHandler: url=%s, FilePath=%s, IsPreparing=%b, IsDone=%b, IsReady=%b]", url, getFileStore().filePath, loading, ready, isDataReady());
    }
}
