package app.util2

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds one value per lifecycle owner and drops it when that owner is destroyed.
 */
internal class ActivityScopedCache<T : Any> {

    private val entries = ConcurrentHashMap<LifecycleOwner, CacheHolder<T>>()

    fun getOrCreate(activity: LifecycleOwner, factory: () -> T): T {
        val current = entries[activity]
        val result = if (current == null) {
            // When threads race, factory can run more than once, but only the first published
            // holder is returned.
            val holder = CacheHolder(factory())

            // the observer is registered before the holder is published to the map
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {}
                override fun onStart(owner: LifecycleOwner) {}
                override fun onResume(owner: LifecycleOwner) {}
                override fun onPause(owner: LifecycleOwner) {}
                override fun onStop(owner: LifecycleOwner) {}
                override fun onDestroy(owner: LifecycleOwner) {
                    entries.remove(activity)
                }
            })

            val raced = entries.putIfAbsent(activity, holder)

            // A losing caller returns the winner's value, so all callers share one instance.
            raced ?: holder
        } else {
            current
        }

        return result.value
    }

    private class CacheHolder<T : Any>(val value: T)
}
