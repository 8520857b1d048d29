package app.work

import android.os.PowerManager
import java.util.WeakHashMap

/**
 * Maps [PowerManager.WakeLock]s to their tags without keeping the wake locks alive.
 */
internal object WakeLockRegistry {
    /**
     * WeakHashMap is unsynchronized, so callers on several threads must lock around it.
     */
    val wakeLockTags = WeakHashMap<PowerManager.WakeLock, String>()
}
