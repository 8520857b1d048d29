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

        val navDeepLinkRequest = androidx.navigation.h_2(
            androidx.navigation.h_2.a_2.b.a(Uri.parse(deepLink)).a,
            null,
            null
        )
        val navController = navigation.navController
        val graph = navController.h()
        // If the graph has no match, return without setting the request code. Capture has already
        // been requested by then.
        val match = graph.e(navDeepLinkRequest)
        if (match == null) {
            return
        }

        popUpToId?.let { navigation.results.setRequestCode(it) }
        navController.m(navDeepLinkRequest, null, null)
    }
}
