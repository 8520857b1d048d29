/*
 * Queued action that requests a loading-screen capture, stores popUpToId as the request code when
 * it is given, then navigates to the custom-destination entry with no arguments.
 */
package app.navigation2

import com.ixtenix.talkingtomtimerush.R

class NavigateCustomDestinationAction(
    val navigation: NavigationImpl,
    val enabled: Boolean,
    val popUpToId: Int?
) : () -> Unit {

    override fun invoke() {
        navigation.loadingScreen?.requestCapture(enabled)

        popUpToId?.let { navigation.results.setRequestCode(it) }
        navigation.navController.navigate(R.id.felis_navigation_custom_destination, null)
    }
}
