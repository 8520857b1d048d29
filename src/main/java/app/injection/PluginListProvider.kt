/*
 * Dagger factory that gathers every AdapterLoader registered for ServiceLoader and calls load with
 * the context on each one before adding it. Any number is accepted, and when none is registered
 * the result is an empty list.
 */
package app.injection

import adapter.AdapterLoader
import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider
import java.util.ArrayList
import java.util.ServiceLoader

class PluginListProvider(
    private val contextProvider: Provider<Context>
) : Factory<List<@JvmSuppressWildcards AdapterLoader>> {

    override fun get(): List<AdapterLoader> {
        val context = contextProvider.get()
        val iterator = ServiceLoader.load(
            AdapterLoader::class.java,
            AdapterLoader::class.java.classLoader
        ).iterator()
        val list = ArrayList<AdapterLoader>()
        while (iterator.hasNext()) {
            val loader = iterator.next()
            loader.load(context)
            list.add(loader)
        }
        return list
    }
}
