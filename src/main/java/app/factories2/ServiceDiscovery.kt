package app.factories2

import configmodel.ServiceSettings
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
     * The hostnames requests may go to, in the order createExecutor tries them: the host the
     * config names for itself ([serviceUrls]' configUrl), then the regional defaults.
     */
    fun getAvailableServers(serviceUrls: ServiceSettings?): List<String>

    /**
     * Forgets the remembered hostname.
     */
    fun clear()

    /**
     * The build hash that support links carry ("bH"); no build of this tree stamps one, so it is
     * empty.
     */
    val hash: String get() = ""
}
