/*
 * Checks the tracker config's enabled groups for a name; a missing config counts as inactive.
 */
package app.analytics4

private suspend fun O7AnalyticsTracker.isGroupActive(groupName: String): Boolean {
    return config
        .getAnalyticsConfig()
        ?.enabledGroups
        ?.contains(groupName)
        ?: false
}
