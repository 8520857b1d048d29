/*
 * Dagger factory that finds ConnectivityController implementations through ServiceLoader, calls
 * load with the context on each one found, and returns the single one, or null when none is
 * registered.
 */
package app.injection

import app.networking2.ConnectivityController
import android.content.Context
import dagger.internal.Factory
import javax.inject.Provider
import java.util.ArrayList
import java.util.ServiceLoader

class ImplementationProvider(
    private val contextProvider: Provider<Context>
) : Factory<@JvmSuppressWildcards ConnectivityController?> {

    override fun get(): ConnectivityController? {
        val context = contextProvider.get()
        val iterator = ServiceLoader.load(
            ConnectivityController::class.java,
            ConnectivityController::class.java.classLoader
        ).iterator()
        val list = ArrayList<ConnectivityController>()
        while (iterator.hasNext()) {
            val implementation = iterator.next()
            implementation.load(context)
            list.add(implementation)
        }
        // Two or more implementations throw IllegalStateException here, though each one has
        // already had load called on it.
        if (list.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${ConnectivityController::class.java.name}'"
            )
        }
        return list.firstOrNull()
    }
}
