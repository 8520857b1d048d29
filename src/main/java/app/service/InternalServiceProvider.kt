/*
 * Dagger factory that returns whatever its untyped provider yields, cast to
 * ServiceDiscoveryInternal.
 */
package app.service

import app.servicediscovery.ServiceDiscoveryInternal

class InternalServiceProvider(private val serviceProvider: javax.inject.Provider<*>) :
    dagger.internal.Factory<ServiceDiscoveryInternal> {

    override fun get(): ServiceDiscoveryInternal {
        val internal: ServiceDiscoveryInternal = serviceProvider.get() as ServiceDiscoveryInternal
        return internal
    }
}
