/*
 * Queued action that requests a loading-screen capture, stores popUpToId as the request code when
 * it is non-null, then navigates straight to destinationId with the given Bundle.
 */
package app.navigation2

import android.os.Bundle

class NavigateWithArgsAction(
    val destinationId: Int,
    val navigation: NavigationImpl,
    val enabled: Boolean,
    val popUpToId: Int?,
    val args: Bundle?
) : () -> Unit {

    override fun invoke() {
        navigation.loadingScreen?.requestCapture(enabled)

        popUpToId?.let { navigation.results.setRequestCode(it) }
        navigation.navController.navigate(destinationId, args)
    }
}
