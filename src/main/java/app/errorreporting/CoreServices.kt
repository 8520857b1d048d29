/*
 * The services that BugsnagErrorReporting and its error callback read for timing, sessions, device
 * details and config.
 */
package app.errorreporting

import app.ads.EnvironmentInfo
import app.performance.PerformanceTracker
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session

interface CoreServices {
    val timings: PerformanceTracker
    val session: Session
    val appContext: EnvironmentInfo
    val config: Config
}
