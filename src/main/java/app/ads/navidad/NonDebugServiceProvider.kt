/*
 * Picks one InventoryConfigSource from the implementations registered for java.util.ServiceLoader,
 * rescanning the registrations on every get call.
 */
package app.ads.navidad

import ads.config.InventoryConfigSource
import java.util.ServiceLoader
import dagger.internal.Factory

class NonDebugServiceProvider : Factory<Any> {
    override fun get(): Any {
        val allProviders: List<InventoryConfigSource> = ServiceLoader.load(InventoryConfigSource::class.java).toList()

        // Prefers a debug implementation, otherwise the first one found
        return allProviders.find {
            // The match is a case-sensitive substring check on the fully qualified class name, so
            // "Debug" in the package part also counts. With no registered implementation, first()
            // throws NoSuchElementException.
            it::class.java.name.contains("Debug")
        } ?: allProviders.first()
    }

    object InstanceHolder {
        @JvmStatic
        val instance = NonDebugServiceProvider()
    }
}
