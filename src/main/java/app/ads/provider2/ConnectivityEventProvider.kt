/*
 * Creates a ConnectivityEventController per call from app services, a connectivity observer and an
 * ad unit event sink. The observer and the sink both come from untyped providers and are cast.
 */
package app.ads.provider2

import adlifecycle.AdUnitEventSink
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import app.activity.injection.ContextProvider
import app.activity.injection.Provider2
import presentation.AppServices
import bannerunit.ConnectivityEventController

class ConnectivityEventProvider(
    val appServices: inject.Provider2<AppServices>,
    val connectivityObserver: ConnectivityObserverProvider,
    val lifecycleObserver: ContextProvider,
) : Provider2 {
    override fun get(): ConnectivityEventController {
        val services = appServices.get()
        val observer = connectivityObserver.get() as ConnectivityObserver
        // A provider that returns anything other than an AdUnitEventSink makes this cast throw.
        val eventSink = lifecycleObserver.get() as AdUnitEventSink
        return ConnectivityEventController(services, observer, eventSink)
    }
}
