package app.media.util

import androidx.navigation.NavController

/**
 * Implementers hand out the NavController they hold.
 */
interface NavControllerProvider {

    val navController: NavController
}
