package app.navigation3

import com.ixtenix.talkingtomtimerush.R

/**
 * Action to navigate to the custom destination.
 */
class NavigateToCustomDestinationAction(
	private val navigator: NavigationImpl,
	private val callbackFlag: Boolean,
	private val popUpTo: Int?
) : () -> Unit {
	
	override fun invoke() {
		// Call the host callback
		navigator.hostCallback?.onNavigation(callbackFlag)

		// Registration happens before navigation, matching the other navigate actions.
		if (popUpTo != null) {
			navigator.resultHandler.prepareRequest(popUpTo)
		}

		// Unlike the other navigate actions, this passes no arguments and no nav options.
		navigator.navController.navigate(R.id.felis_navigation_custom_destination, null, null)
	}
}
