// Stand-in for the player SDK's compiler-generated valueOf failure of its pause-reason int enum
// (R8 merged it under androidx.media3.exoplayer.drm.DrmMultiTypeHandler; no file of the tree holds
// it): app/player/parse/AdEventParser calls it when no reason matches the name, and catches the
// IllegalArgumentException it throws.
package androidx.media3.exoplayer.drm;

public final class DrmMultiTypeHandler {
    public static void reportUnknownReason(String name) {
        throw new IllegalArgumentException("No enum constant PauseReason." + name);
    }
}
