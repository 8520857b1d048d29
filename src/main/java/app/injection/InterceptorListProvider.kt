/*
 * Discovers every ContextInterceptor registered for ServiceLoader, calls load(context) on each in
 * iteration order, and returns them as a list, empty when none are registered; its type matches
 * the extra interceptors HttpClientProvider appends.
 */
package app.injection

import android.content.Context
import app.network.ContextInterceptor
import java.util.ArrayList
import java.util.ServiceLoader

class InterceptorListProvider(
    val contextProvider: javax.inject.Provider<Context>
) : dagger.internal.Factory<List<ContextInterceptor>> {

    override fun get(): List<ContextInterceptor> {
        val context = contextProvider.get()
        val iterator = ServiceLoader
            .load(ContextInterceptor::class.java, ContextInterceptor::class.java.classLoader)
            .iterator()
        val interceptors = ArrayList<ContextInterceptor>()
        while (iterator.hasNext()) {
            val interceptor = iterator.next()
            // A throw from load ends the call with no list returned.
            interceptor.load(context)
            interceptors.add(interceptor)
        }
        return interceptors
    }

}
