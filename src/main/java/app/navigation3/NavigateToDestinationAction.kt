package app.navigation3

import android.os.Bundle

/**
 * Action to navigate to a destination by ID with the default navigation options.
 */
class NavigateToDestinationAction(
	private val destinationId: Int,
	private val navigator: NavigationImpl,
	private val callbackFlag: Boolean,
	private val popUpTo: Int?,
	private val args: Bundle?
) : () -> Unit {
	
	/**
	 * The host callback runs before any result registration or navigation.
	 */
	override fun invoke() {
		// Call the host callback
		navigator.hostCallback?.onNavigation(callbackFlag)
		
		// Set up result handler if needed
		if (popUpTo != null) {
			// Registered before navigating so the handler exists when the new destination appears.
			navigator.resultHandler.prepareRequest(popUpTo)
		}
		
		navigator.navController.navigate(
			destinationId,
			args,
			navigator.defaultNavOptions
		)
	}
}
