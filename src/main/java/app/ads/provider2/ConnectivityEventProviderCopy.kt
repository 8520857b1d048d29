/*
 * Builds a fresh ConnectivityEventController on each call, passing app services, a connectivity
 * observer and an event sink in that order.
 */
package app.ads.provider2

import adlifecycle.AdUnitEventSink
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import app.activity.injection.Provider2
import presentation.AppServices
import bannerunit.ConnectivityEventController

class ConnectivityEventProviderCopy(
    val appServices: inject.Provider2<AppServices>,
    val connectivityObserver: ConnectivityObserverProvider,
    val lifecycleObserver: inject.Provider2<AdUnitEventSink>,
) : Provider2 {
    override fun get(): ConnectivityEventController {
        val services = appServices.get()
        // Only the observer is cast, because its provider is untyped; any other type throws
        // ClassCastException, whereas the event sink arrives already typed.
        val observer = connectivityObserver.get() as ConnectivityObserver
        val eventSink = lifecycleObserver.get()
        return ConnectivityEventController(services, observer, eventSink)
    }
}
