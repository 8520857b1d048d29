/*
 * Dagger factory that yields the single ContextLoader candidate, a BackupModule loaded with the
 * context, or null when there is no candidate.
 */
package app.service

import android.content.Context
import app.context.ContextLoader
import app.backup.BackupModule
import app.media.util.AppUtils
import java.util.ServiceConfigurationError

class DefaultServiceLoader(
    @Suppress("UNUSED_PARAMETER") module: AppUtils,
    private val contextProvider: dagger.internal.InstanceFactory<*>
) :
    dagger.internal.Factory<ContextLoader?> {

    override fun get(): ContextLoader? {
        val context = contextProvider.get() as Context
        // Any throwable raised while building the candidates, such as from the BackupModule
        // constructor, is rethrown as ServiceConfigurationError.
        val iterator = try {
            arrayOf<ContextLoader>(BackupModule()).asList().iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        val services = ArrayList<ContextLoader>()
        while (iterator.hasNext()) {
            val service = iterator.next()
            // Loading happens before the instance is kept, so callers receive an already loaded
            // loader.
            service.load(context)
            services.add(service)
        }
        // More than one candidate throws IllegalStateException instead of picking one.
        if (services.size > 1) {
            throw IllegalStateException(
                "Multiple implementations available when expecting only one for: '${ContextLoader::class.java.name}'"
            )
        }
        // Null is returned only when the candidate list is empty.
        return services.firstOrNull()
    }
}
