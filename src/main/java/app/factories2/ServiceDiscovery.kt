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

    /**
     * The build hash that support links carry ("bH"); no build of this tree stamps one, so it is
     * empty.
     */
    val hash: String get() = ""
}
