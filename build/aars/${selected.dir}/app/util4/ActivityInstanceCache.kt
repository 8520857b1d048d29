package app.util4

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds one value per activity and drops it when that activity is destroyed.
 */
class ActivityInstanceCache<T> {
    private class Holder<T>(val value: T)

    private val holders = ConcurrentHashMap<ComponentActivity, Holder<T>>()

    private class ActivityCleanupObserver(
        private val cache: ActivityInstanceCache<*>,
        private val activity: ComponentActivity,
    ): DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            cache.holders.remove(activity)
        }
    }

    /**
     * Under a race, creator may run more than once, but putIfAbsent keeps the first value, so
     * every caller gets the same instance.
     */
    fun getOrCreate(activity: ComponentActivity, creator: () -> T): T {
        val holder = holders[activity]
        if (holder != null) return holder.value

        val newHolder = Holder(creator())
        // Posted to the UI thread because lifecycle observers must be added on the main thread.
        activity.runOnUiThread { activity.lifecycle.addObserver(ActivityCleanupObserver(this, activity)) }
        return (holders.putIfAbsent(activity, newHolder) ?: newHolder).value
    }
}
