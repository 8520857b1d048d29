/*
 * Builds the single PermissionDialogLauncher by loading each component the iterator yields with
 * the provided context. It then requires that at most one such component was found.
 */
package app.loader

import android.content.Context
import app.components.LoadableComponent
import app.di.Factory
import app.inject.Provider
import app.permissions.api.PermissionDialogLauncher
import com.applovin.impl.adview.a0_2

class SingleImplementationProvider(
    private val contextProvider: Provider<Context>,
) : Factory<PermissionDialogLauncher> {

    override fun get(): PermissionDialogLauncher {
        val context = contextProvider.get()
        // Ensures the loader defaults are initialized before loading.
        Defaults.value
        // Iterates over the registered component implementations.
        val iterator = a0_2.d()
        val services = ArrayList<LoadableComponent>()
        while (iterator.hasNext()) {
            // A yielded item that is not a LoadableComponent fails this cast with
            // ClassCastException.
            val service = iterator.next() as LoadableComponent
            service.load(context)
            services.add(service)
        }
        // Two or more loaded components throw IllegalStateException here; with none, single()
        // below throws NoSuchElementException instead.
        check(services.size <= 1) { "Multiple implementations available when expecting only one for: '${PermissionDialogLauncher::class.java}'" }
        return services.single() as PermissionDialogLauncher
    }
}
