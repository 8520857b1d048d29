package app.navigation3

import android.os.Bundle

/**
 * Action to go back, optionally preparing a destination with arguments first.
 */
class PopToDestinationAction(
	private val destinationId: Int?,
	private val navigator: NavigationImpl,
	private val args: Bundle?
) : () -> Unit {
	
	override fun invoke() {
		// Preparation happens before the back-stack call so the destination already holds its
		// arguments.
		if (destinationId != null) {
			navigator.prepareDestination(destinationId, args)
		}

		navigator.navController.p()
	}
}
