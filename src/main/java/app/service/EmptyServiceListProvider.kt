/*
 * Dagger factory that builds the NetworkInterceptor list by loading each candidate with the
 * context; the candidate array is empty, so get returns an empty list.
 */
package app.service

import android.content.Context
import app.networking.NetworkInterceptor
import java.util.ServiceConfigurationError

class EmptyServiceListProvider(private val contextProvider: dagger.internal.InstanceFactory<*>) :
    dagger.internal.Factory<List<NetworkInterceptor>> {

    override fun get(): List<NetworkInterceptor> {
        val context = contextProvider.get() as Context
        val iterator = try {
            arrayOf<NetworkInterceptor>().asList().iterator()
        } catch (e: Throwable) {
            throw ServiceConfigurationError(e.message, e)
        }
        // There is no more-than-one check here: every loaded interceptor is returned, in array
        // order.
        val interceptors = ArrayList<NetworkInterceptor>()
        while (iterator.hasNext()) {
            val interceptor = iterator.next()
            interceptor.load(context)
            interceptors.add(interceptor)
        }
        return interceptors
    }
}
