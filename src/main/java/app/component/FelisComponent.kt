package app.component

import app.factory.Analytics
import app.appstate.AdEvents2
import com.ixtenix.felis.core.networking.CommonQueryParamsProvider
import countrymanager.CountryManager
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import obbetor.ActivityResultRouter

/**
 * The app graph behind [ServiceLocator], as its callers cast it: shared services handed out
 * through providers.
 */
abstract class FelisComponent : ServiceLocator() {
    /**
     * The one router that matches activity results to the requests waiting for them.
     */
    internal abstract val interstitialStore: Provider<ActivityResultRouter>

    /**
     * The one country manager: the country the user picked over the detected one.
     */
    abstract val adCache: Provider<CountryManager>

    /** The app graph's common query params, which signed backend requests carry. */
    open val queryParamsProvider: Provider<CommonQueryParamsProvider>
        get() = Provider { app.ServiceLocator.instance.getCommonQueryParams() }

    /** The analytics that events of the start-up flow and its permission requests go to. */
    open fun analytics(): Analytics = eventTracker

    /** The storage dispatcher that the start-up flow reads and writes its preferences on. */
    open fun backgroundDispatcher(): CoroutineDispatcher = backgroundScope

    /** The app-state tracker (app start/stop, ads shown) whose state goes into error reports. */
    abstract val alertManager: Provider<AdEvents2>
}
