/*
 * Loads each ServiceInterface from FallbackServiceLoader with the Context and returns the one
 * found, or null when the list is empty.
 */
package app.injection

import android.content.Context
import services.ServiceInterface
import java.util.ArrayList

class SingleServiceProvider(
    val module: ServiceModule,
    val contextProvider: javax.inject.Provider<Context>
) : dagger.internal.Factory<ServiceInterface?> {

    override fun get(): ServiceInterface? {
        val serviceModule = module
        val context = contextProvider.get()
        val iterator = FallbackServiceLoader.iterateImplementations()
        val candidates = ArrayList<ServiceInterface>()
        while (iterator.hasNext()) {
            val candidate = iterator.next()
            candidate.load(context)
            candidates.add(candidate)
        }
        // More than one candidate is an error: with two, both are loaded first and then
        // IllegalStateException is thrown.
        if (candidates.size > 1) {
            val errorMsg = ErrorMessages.buildMessage(
                ServiceInterface::class.java,
                "Multiple implementations available when expecting only one for: '",
                '\''
            )
            throw IllegalStateException(errorMsg)
        }
        // Unlike RequiredServiceProvider, an empty list yields null instead of an exception.
        return candidates.firstOrNull()
    }

}
