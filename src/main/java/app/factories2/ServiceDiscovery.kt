package app.factories2

import fk.PaidUserState

/**
 * see [ServiceDiscoveryImpl].
 */
interface ServiceDiscovery : BaseUrlProvider {
    /**
     * A null state, or one without hostnames, yields only the regional defaults.
     */
    fun createExecutor(paidUserState: PaidUserState?): HostnamePriorityListExecutor

    /**
     * Forgets the remembered hostname.
     */
    fun clear()
}
