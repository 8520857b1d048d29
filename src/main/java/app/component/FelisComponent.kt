package app.component

import android.content.Context
import app.appstate.AdEvents2
import countrymanager.CountryManager
import javax.inject.Provider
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

    /** The application context the graph was built with. */
    abstract val context: Context

    /** The app-state tracker (app start/stop, ads shown) whose state goes into error reports. */
    abstract val alertManager: Provider<AdEvents2>
}
