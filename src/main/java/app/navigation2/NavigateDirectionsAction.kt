/*
 * Queued action that navigates by a BundleProvider's action id and arguments; unlike the other
 * actions it makes no loading-screen capture request.
 */
package app.navigation2

import app.media.util.BundleProvider

class NavigateDirectionsAction(
    val directions: BundleProvider,
    val navigation: NavigationImpl,
    val popUpToId: Int?
) : () -> Unit {

    override fun invoke() {
        val navController = navigation.navController
        val currentDestination = navController.currentDestination
        // Navigation is skipped when there is no current destination or when that destination
        // defines no action with this id.
        if (currentDestination?.getAction(directions.entryCount) == null) {
            return
        }

        popUpToId?.let { navigation.results.setRequestCode(it) }
        navController.navigate(directions.entryCount, directions.args)
    }
}
