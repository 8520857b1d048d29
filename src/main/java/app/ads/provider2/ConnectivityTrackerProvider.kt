/*
 * Builds a ConnectivityTracker from app services, a connectivity observer and a metadata tracker,
 * each taken from a provider whose result must be cast.
 */
package app.ads.provider2

import app.appstate.MetadataTracker
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import connectivity.ConnectivityTracker
import app.activity.injection.ContextProvider
import app.activity.injection.Provider2
import presentation.AppServices

class ConnectivityTrackerProvider(
    val appServicesProvider: ContextProvider,
    val connectivityObserverProvider: ConnectivityObserverProvider,
    val performanceTrackerProvider: DeviceInfoProvider
) : Provider2 {
    /**
     * All three casts run before the constructor, so a wrong binding throws ClassCastException and
     * no tracker is made.
     */
    override fun get(): ConnectivityTracker =
        ConnectivityTracker(appServicesProvider.get() as AppServices,
                connectivityObserverProvider.get() as ConnectivityObserver,
                performanceTrackerProvider.get() as MetadataTracker)
}
