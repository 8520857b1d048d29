/*
 * Static helpers for DrmSession: a reports false for any session, and b moves a held reference
 * from one session to another.
 */
package androidx.media3.exoplayer.drm;

import androidx.annotation.Nullable;

public final class DrmSessionDefaults {

    public static boolean a(DrmSession drmSession) {
        return false;
    }

    public static void b(@Nullable DrmSession previousSession, @Nullable DrmSession newSession) {
        // When both are the same instance nothing happens, so that session's acquire and release
        // are never called; otherwise either side may be null.
        if (previousSession != newSession) {
            if (newSession != null) {
                // The new session, if any, is acquired before the old one, if any, is released,
                // and both calls pass no event dispatcher.
                newSession.acquire((DrmSessionEventListener.EventDispatcher) null);
            }
            if (previousSession != null) {
                previousSession.release((DrmSessionEventListener.EventDispatcher) null);
            }
        }
    }
}
