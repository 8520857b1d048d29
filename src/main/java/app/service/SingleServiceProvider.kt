/*
 * Dagger factory that yields the single Initializer candidate, an InitializerImpl loaded with the
 * context, or null when there is no candidate.
 */
package app.service

import android.content.Context
import app.startup.Initializer
import app.startup.InitializerImpl
import java.util.ServiceConfigurationError

class SingleServiceProvider(private val contextProvider: dagger.internal.InstanceFactory<*>) :
    dagger.internal.Factory<Initializer?> {

    override fun get(): Initializer? {
        val context = contextProvider.get() as Context
        // Any throwable raised by the InitializerImpl constructor is rethrown as
        // ServiceConfigurationError.
        val iterator = try {
            arrayOf<Initializer>(InitializerImpl()).asList().iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        val services = ArrayList<Initializer>()
        while (iterator.hasNext()) {
            val service = iterator.next()
            // Loading happens before the instance is kept, so callers receive an already loaded
            // initializer.
            service.load(context)
            services.add(service)
        }
        // More than one candidate throws IllegalStateException instead of picking one.
        if (services.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${Initializer::class.java.name}'"
            )
        }
        return services.firstOrNull()
    }
}
