/*
 * Creates a new ConnectivityEventController per call from app services, a connectivity observer
 * and an ad unit event sink.
 */
package app.ads.provider2

import adlifecycle.AdUnitEventSink
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import app.activity.injection.Provider2
import presentation.AppServices
import bannerunit.ConnectivityEventController

class ConnectivityEventProviderAlt(
    val appServices: inject.Provider2<AppServices>,
    val connectivityObserver: ConnectivityObserverProvider,
    val lifecycleObserver: inject.Provider2<AdUnitEventSink>,
) : Provider2 {
    override fun get(): ConnectivityEventController {
        val services = appServices.get()
        // ConnectivityObserverProvider returns an untyped value, so this cast throws
        // ClassCastException on a mismatch, while the sink needs no cast because its provider is
        // typed.
        val observer = connectivityObserver.get() as ConnectivityObserver
        val eventSink = lifecycleObserver.get()
        return ConnectivityEventController(services, observer, eventSink)
    }
}
