/*
 * Implements CoreDependencies by exposing the constructor arguments as its properties.
 * signatureProvider is kept private and is not part of the interface.
 */
package app.query.di

import signing.SignatureGenerator
import app.factories2.ServiceDiscovery
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import networking.WebQueryParamsProvider

class CoreDependenciesImpl(
    private val signatureProvider: SignatureGenerator,
    override val serviceDiscovery: ServiceDiscovery,
    override val commonQueryParamsProvider: CommonQueryParamsProvider,
    override val webQueryParamsProvider: WebQueryParamsProvider,
    override val connectivityObserver: ConnectivityObserver,
) : CoreDependencies
