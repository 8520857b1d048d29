/*
 * Builds a ConnectivityAwareController in exactly the same way as ConnectivityObserverProvider,
 * with a new instance on each get() call and dependencies resolved at call time.
 */
package app.ads.provider2

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import presentation.AppServices
import app.ads.lifecycle.AdUnitEventSink
import connectivity.ConnectivityAwareController

class ConnectivityObserverSupplier(
    private val appServicesProvider: m30.a_2<AppServices>,
    private val connectivityObserverProvider: ConnectivityObserverFactory,
    private val lifecycleObserverProvider: m30.a_2<AdUnitEventSink>

) :
    mx.c_2<ConnectivityAwareController> {

    override fun get(): ConnectivityAwareController {
        // The factory's result is cast to ConnectivityObserver; any other type throws
        // ClassCastException.
        return ConnectivityAwareController(
            appServicesProvider.get(),
            connectivityObserverProvider.get() as ConnectivityObserver,
            lifecycleObserverProvider.get()
        )
    }

}
