/*
 * Collects every SystemFeature registered for ServiceLoader, calls load(context) on each before
 * adding it, and returns them in ServiceLoader's iteration order.
 */
package app.injection

import android.content.Context
import com.ixtenix.felis.core.info.systemfeature.SystemFeature
import java.util.ServiceLoader

class SystemFeatureLoader(
    val contextProvider: javax.inject.Provider<Context>
) : dagger.internal.Factory<List<SystemFeature>> {

    override fun get(): List<SystemFeature> {
        val context = contextProvider.get()
        // Uses SystemFeature's own class loader for discovery; with no registrations the result is
        // an empty list.
        val iterator = ServiceLoader
            .load(SystemFeature::class.java, SystemFeature::class.java.classLoader).iterator()
        val features = ArrayList<SystemFeature>()
        while (iterator.hasNext()) {
            val feature = iterator.next()
            feature.load(context)
            features.add(feature)
        }
        return features
    }

}
