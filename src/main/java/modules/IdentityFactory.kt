/*
 * Passes on whatever the ServiceDiscovery provider returns, building and caching nothing itself.
 */
package modules

import app.factories2.ServiceDiscovery
import dagger.internal.Factory
import javax.inject.Provider

/** Hands on the graph's one service discovery. */
class IdentityFactory(
    private val identityStoreProvider: Provider<@JvmSuppressWildcards ServiceDiscovery>,
) : Factory<@JvmSuppressWildcards ServiceDiscovery> {
    override fun get(): ServiceDiscovery = identityStoreProvider.get()
}
