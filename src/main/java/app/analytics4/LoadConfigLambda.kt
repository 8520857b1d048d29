/*
 * Wraps getAnalyticsConfig as a private suspend extension that returns a nullable config.
 */
package app.analytics4

import com.ixtenix.felis.core.config.Config
import config.AnalyticsConfig

private suspend fun Config.loadConfig(): AnalyticsConfig? {
    return getAnalyticsConfig()
}
