package services

import app.ServiceLocator
import app.ads.EnvironmentInfo
import app.appstate.MetadataTracker
import app.query.di.CoreDependencies
import app.query.di.coreDependencies
import com.ixtenix.felis.core.session.Session

/**
 * The app graph as MainActivity reaches it: the hub the app graph sets when it is built, and the
 * services of it that the activity reads.
 */
object AnalyticsRegistry {
    val component: ServiceLocator
        get() = ServiceLocator.instance

    /**
     * App, locale and device values of the running app.
     */
    fun current(): EnvironmentInfo = component.getEnvironmentInfo()

    fun session(): Session = component.getSession()

    /** The graph's analytics, where the game wall logs its events. */
    fun getDefault(): engine.Analytics = component.getDataStore()

    /** The graph's performance tracker, with which the activity times its steps. */
    fun performance(): MetadataTracker = component.getPerformanceTracker() as MetadataTracker

    /** The graph's core networking services (service discovery, web query parameters). */
    fun services(): CoreDependencies = coreDependencies

    /** The apps the engine sent the user to install, emitted once installed. */
    fun purchases(): InstalledAppWatcher = GraphServices.installedAppWatcher

    /**
     * Throws UninitializedPropertyAccessException while the app graph is not built yet.
     */
    fun ensureInitialized() {
        component
    }
}
