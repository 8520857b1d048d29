package app.navigation2

import app.media.util.u_2

class NavigateDirectionsAction(
    val directions: u_2,
    val navigation: NavigationImpl,
    val popUpToId: Int?
) : () -> Unit {

    override fun invoke() {
        val navController = navigation.navController
        val currentDestination = navController.g()
        // Return before setting the request code when there is no current destination, or when its
        // lookup for directions.c() is null.
        if (currentDestination?.d(directions.c()) == null) {
            return
        }

        popUpToId?.let { navigation.results.setRequestCode(it) }
        navController.l(directions.c(), directions.b())
    }
}
