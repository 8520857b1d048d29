/*
 * Loads every FullScreenInventory from AdapterLoaderRegistry with the injected context and returns
 * the only one, or null when the registry yields none.
 */
package app.inventory2

import android.content.Context
import dagger.internal.Factory
import inventory.FullScreenInventory
import javax.inject.Provider

class AdapterImplementationProvider(private val contextProvider: Provider<Context>) :
    Factory<FullScreenInventory?> {
    override fun get(): FullScreenInventory? {
        val context: Context = contextProvider.get()
        val adapterImplementations = ArrayList<FullScreenInventory>()
        AdapterLoaderRegistry.implementations().forEach {
            it.load(context)
            adapterImplementations.add(it)
        }
        // More than one is an error, but the check comes only after all of them have already been
        // loaded with the context.
        if (adapterImplementations.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${FullScreenInventory::class.java.name}'"
            )
        }
        return adapterImplementations.firstOrNull()
    }
}
