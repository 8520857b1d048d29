/*
 * Queued action that navigates by a deep-link URI, using the NavigationImpl's controller and
 * result dispatcher.
 */
package app.navigation2

import android.net.Uri

class NavigateDeepLinkAction(
    val deepLink: String,
    val navigation: NavigationImpl,
    val enabled: Boolean,
    val popUpToId: Int?
) : () -> Unit {

    override fun invoke() {
        navigation.loadingScreen?.requestCapture(enabled)

        val navDeepLinkRequest = androidx.navigation.NavDeepLinkRequest.Builder.fromUri(Uri.parse(deepLink)).build()
        val navController = navigation.navController
        val graph = navController.graph
        // With no matching deep link in the graph, nothing is navigated or recorded, though the
        // capture request above has already been made.
        if (!graph.hasDeepLink(navDeepLinkRequest)) {
            return
        }

        popUpToId?.let { navigation.results.setRequestCode(it) }
        navController.navigate(navDeepLinkRequest, null, null)
    }
}
