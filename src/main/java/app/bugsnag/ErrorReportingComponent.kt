/*
 * Declares the services the reporter pulls lazily: session, device information, configuration, a
 * metadata logger and a thread-statistics collector. Each accessor returns non-null.
 */
package app.bugsnag

import advertising.info.TimedEnvironmentInfo
import app.appstate.MetadataTracker
import app.di4.ThreadStatisticsCollector
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.session.Session

interface ErrorReportingComponent {

    fun getSession(): Session

    fun getDevice(): TimedEnvironmentInfo

    fun validate(): Config

    fun getLogger(): MetadataTracker

    fun getSessionTracker(): ThreadStatisticsCollector
}
