package actions

import android.os.Bundle
import app.navigation2.NavigationImpl

/**
 * Closes the custom destination: stores [result] under [resultCode] for the screen below, then
 * pops back to [popUpToId] (inclusive) or, without one, by one entry.
 */
class CloseCustomDestinationAction(
    private val popUpToId: Int?,
    private val resultCode: Int,
    private val navigation: NavigationImpl,
    private val result: Bundle?,
) : () -> Unit {
    override fun invoke() {
        navigation.setResult(resultCode, result)
        if (popUpToId != null) {
            navigation.navController.popBackStack(popUpToId, true)
        } else {
            navigation.navController.popBackStack()
        }
    }
}
