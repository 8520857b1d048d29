package app.service

import app.servicediscovery.ServiceDiscoveryInternal

/**
 * Casts the supplied object; a wrong type throws ClassCastException.
 */
class InternalServiceProvider(private val serviceProvider: mx.e_2<*>) :
    mx.c_2<ServiceDiscoveryInternal> {

    override fun get(): ServiceDiscoveryInternal {
        val internal: ServiceDiscoveryInternal = serviceProvider.get() as ServiceDiscoveryInternal
        return internal
    }
}
