package services

import app.ServiceLocator
import app.ads.EnvironmentInfo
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

    /**
     * Throws UninitializedPropertyAccessException while the app graph is not built yet.
     */
    fun ensureInitialized() {
        component
    }
}
