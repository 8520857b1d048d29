package felis.compat

import analytics.AnalyticsRegistry

/**
 * Must be called from a coroutine; reads raw data from the analytics config.
 */
suspend fun getRawData() = AnalyticsRegistry.getConfig().getRawData()
