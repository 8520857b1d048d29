/*
 * Creates one of four values, chosen by index, through a no-argument function. The companion
 * instances fix those indexes, and ServiceRegistry hands serviceLoaderFactory to lazy. Index 0
 * needs ServiceRegistry.appContext to be set first. Each call builds its value anew, so any
 * caching is left to the caller.
 */
package app.services2

import adapter.SupersonicManager
import android.content.Context
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import com.longtailvideo.jwplayer.core.providers.PrivateLifecycleObserverEpp
import loader.AdapterLoader
import java.util.ServiceLoader

class ServiceInitializer(@JvmField val index: Int) : () -> Any? {

    companion object {
        @JvmField
        val serviceLoaderFactory = ServiceInitializer(0)

        @JvmField
        val methodFactory = ServiceInitializer(1)

        @JvmField
        val inventoryFactory = ServiceInitializer(2)

        @JvmField
        val logMapFactory = ServiceInitializer(3)
    }

    override fun invoke(): Any? {
        // Only 0, 1 and 2 have their own branches; every other index falls through to the map
        // case.
        return when (index) {
            0 -> {
                // serviceLoaderFactory
                val ctx = ServiceRegistry.appContext ?: error("Required value was null.")

                val iter = ServiceLoader.load(
                    LifecycleHandler::class.java,
                    LifecycleHandler::class.java.classLoader
                ).iterator()
                val matches = ArrayList<AdapterLoader<Context>>()
                while (iter.hasNext()) {
                    @Suppress("UNCHECKED_CAST")
                    val candidate = iter.next() as AdapterLoader<Context>
                    // Each candidate is loaded with the context before the count is checked. So
                    // when there are two implementations, both load calls run before the
                    // exception.
                    candidate.load(ctx)
                    matches.add(candidate)
                }
                if (matches.size > 1) {
                    throw IllegalStateException(
                        "Multiple implementations available when expecting only one for: " +
                            "'${LifecycleHandler::class.java.name}'"
                    )
                }
                // Zero matches gives null, and exactly one gives that handler.
                matches.firstOrNull() as LifecycleHandler?
            }

            // getDeclaredMethod throws NoSuchMethodException if the method is absent. Setting
            // isAccessible lets the method be invoked even when it is not public.
            1 -> {
                // methodFactory
                PrivateLifecycleObserverEpp::class.java
                    .getDeclaredMethod("handleLifecyclePause")
                    .apply { isAccessible = true }
            }

            // Each call creates a new AdFailure with the AD_INCOMPLETE reason.
            2 -> {
                // inventoryFactory
                AdFailure(
                    AdFailureReason.AD_INCOMPLETE,
                    "Pangle failed to show ad. No rewarded-interstitial ad was ready."
                )
            }

            else -> {
                // logMapFactory (3)
                SupersonicManager
                // Each call returns a new, empty map that keeps insertion order.
                linkedMapOf<Any, Any>()
            }
        }
    }
}
