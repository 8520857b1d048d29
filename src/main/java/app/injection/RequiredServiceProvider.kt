/*
 * Requires exactly one CutoutHost: it loads each implementation from AdLoaderSupport with the
 * Context, then returns the single one or throws when there are several or none.
 */
package app.injection

import android.content.Context
import app.cutout.CutoutHost
import loader.MissingServiceException
import java.util.ArrayList

class RequiredServiceProvider(
    val module: ServiceModule,
    val contextProvider: javax.inject.Provider<Context>
) : dagger.internal.Factory<CutoutHost> {

    override fun get(): CutoutHost {
        val serviceModule = module
        val context = contextProvider.get()
        val iterator = AdLoaderSupport.iterateAdImplementations()
        val candidates = ArrayList<CutoutHost>()
        while (iterator.hasNext()) {
            val candidate = iterator.next()
            // Every candidate is loaded before the count check, so with two candidates both load
            // and then the call throws.
            candidate.load(context)
            candidates.add(candidate)
        }
        if (candidates.size > 1) {
            val errorMsg = ErrorMessages.buildMessage(
                CutoutHost::class.java,
                "Multiple implementations available when expecting only one for: '",
                '\''
            )
            throw IllegalStateException(errorMsg)
        }
        // Zero candidates throw MissingServiceException; exactly one is returned.
        return candidates.firstOrNull() ?: throw MissingServiceException(CutoutHost::class.java)
    }

}
