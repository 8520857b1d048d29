/*
 * Dagger factory that finds AdvertisingIdProvider implementations through ServiceLoader, calls
 * load with the context on each one found, and returns the single one, or null when none is
 * registered.
 */
package app.injection

import android.content.Context
import advertising.AdvertisingIdProvider
import dagger.internal.Factory
import javax.inject.Provider
import java.util.ArrayList
import java.util.ServiceLoader

class PluginProvider(
    private val contextProvider: Provider<Context>
) : Factory<@JvmSuppressWildcards AdvertisingIdProvider?> {

    override fun get(): AdvertisingIdProvider? {
        val context = contextProvider.get()
        val iterator = ServiceLoader.load(
            AdvertisingIdProvider::class.java,
            AdvertisingIdProvider::class.java.classLoader
        ).iterator()
        val list = ArrayList<AdvertisingIdProvider>()
        while (iterator.hasNext()) {
            val implementation = iterator.next()
            implementation.load(context)
            list.add(implementation)
        }
        // Two or more implementations throw IllegalStateException here, though each one has
        // already had load called on it.
        if (list.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${AdvertisingIdProvider::class.java.name}'"
            )
        }
        return list.firstOrNull()
    }
}
