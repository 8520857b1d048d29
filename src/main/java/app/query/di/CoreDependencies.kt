/*
 * Groups the networking dependencies behind one interface. CoreDependenciesImpl implements it, and
 * CoreComponentsKt exposes it as coreDependencies.
 */
package app.query.di

import app.factories2.ServiceDiscovery
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import networking.WebQueryParamsProvider

/**
 * Access point for core Felis dependencies
 */
interface CoreDependencies {
    val connectivityObserver: ConnectivityObserver

    val serviceDiscovery: ServiceDiscovery

    val commonQueryParamsProvider: CommonQueryParamsProvider
    val webQueryParamsProvider: WebQueryParamsProvider
}
