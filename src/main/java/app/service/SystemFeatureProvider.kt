/*
 * Dagger factory that finds SystemFeature implementations through java.util.ServiceLoader, loads
 * each with the context and returns them all.
 */
package app.service

import android.content.Context
import com.ixtenix.felis.core.info.systemfeature.SystemFeature
import java.util.ServiceLoader

class SystemFeatureProvider(private val contextProvider: dagger.internal.InstanceFactory<*>) :
    dagger.internal.Factory<List<SystemFeature>> {

    override fun get(): List<SystemFeature> {
        val context = contextProvider.get() as Context
        // Candidates come from service registrations visible to SystemFeature's class loader, so
        // the list may be empty. Errors are not wrapped here.
        val iterator = ServiceLoader.load(
            SystemFeature::class.java,
            SystemFeature::class.java.classLoader
        ).iterator()
        val features = ArrayList<SystemFeature>()
        while (iterator.hasNext()) {
            val feature = iterator.next()
            feature.load(context)
            features.add(feature)
        }
        return features
    }
}
