/*
 * Default bodies for DrmSessionManager operations: a returns the shared EMPTY session reference
 * whatever dispatcher or format it is given, and b and c do nothing.
 */
package androidx.media3.exoplayer.drm;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;

public final class DrmSessionManagerDefaults {
    public static DrmSessionManager.DrmSessionReference a(DrmSessionManager drmSessionManager, @Nullable DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        return DrmSessionManager.DrmSessionReference.EMPTY;
    }

    public static void b(DrmSessionManager drmSessionManager) {
    }

    public static void c(DrmSessionManager drmSessionManager) {
    }
}
