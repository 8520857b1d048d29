/*
 * Finds every ContextLoader registered for java.util.ServiceLoader, using that interface's own
 * class loader. Each one is loaded eagerly with the resolved Context, and they are returned as a
 * list in discovery order.
 */
package app.inventory2

import android.content.Context
import app.inventory3.ContextLoader
import loading.AdapterLoader
import factories.Factory
import providers.Provider
import java.util.ServiceLoader

class PluginLoaderFactory(
    private val contextProvider: Provider<Context>
) : Factory<List<AdapterLoader>> {
    override fun get(): List<AdapterLoader> {
        val context = contextProvider.get()
        return ServiceLoader.load(ContextLoader::class.java, ContextLoader::class.java.classLoader)
            .map {
                it.load(context)
                it
            }
    }
}
