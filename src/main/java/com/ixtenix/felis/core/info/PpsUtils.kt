package com.ixtenix.felis.core.info

import services.AnalyticsRegistry

/**
 * The user id that test groups are keyed by: the app graph's uid, once one is known.
 */
object PpsUtils {
    suspend fun getTestGroupUid(): String = AnalyticsRegistry.current().fetchToken()
}
