/*
 * Default preload-manager listener callbacks, one for an item and one for a preload error; both do
 * nothing.
 */
package androidx.media3.exoplayer.source.preload;

import androidx.media3.common.x_2;

public final class PreloadManagerListenerDefaults {
    public static void a(PreloadManagerListener listener, x_2 item) {}
    public static void b(PreloadManagerListener listener, PreloadException error) {}
}
