package app.platform2;

import android.window.SurfaceSyncGroup;

public final class SyncGroupFactory {

    public static SurfaceSyncGroup create() {
        // Each call creates a separate sync group; the string is only its name.
        return new SurfaceSyncGroup("exo-sync-b-334901521");
    }
}
