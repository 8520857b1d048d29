package app.component

import android.content.Context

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

    /** The application context the graph was built with. */
    abstract val context: Context
}
