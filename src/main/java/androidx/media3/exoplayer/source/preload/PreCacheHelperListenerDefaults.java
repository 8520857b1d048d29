/*
 * Four static no-op bodies standing in for PreCacheHelper.Listener callbacks, each taking the
 * listener first.
 */
package androidx.media3.exoplayer.source.preload;

import androidx.media3.common.x_2;

import java.io.IOException;

/**
 * Empty listener hooks. Progress, error and item-change arguments are all ignored.
 */
public final class PreCacheHelperListenerDefaults {
    /**
     * Byte counts and percentage are unchecked.
     */
    public static void b(PreCacheHelper.Listener listener, x_2 item, long bytesCached, long totalBytes, float percentDownloaded) {}
    /**
     * Both IOException hooks drop the exception without rethrowing or logging it.
     */
    public static void a(PreCacheHelper.Listener listener, x_2 item, IOException exception) {}
    public static void c(PreCacheHelper.Listener listener, x_2 item, IOException exception) {}
    public static void d(PreCacheHelper.Listener listener, x_2 oldItem, x_2 newItem) {}
}
