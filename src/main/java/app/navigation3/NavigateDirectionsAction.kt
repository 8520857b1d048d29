package app.navigation3

import directions.Directions

/**
 * Action to navigate with a directions object when the current destination has its action.
 */
class NavigateDirectionsAction(
	private val directions: Directions,
	private val navigator: NavigationImpl,
	private val popUpTo: Int?
) : () -> Unit {
	
	override fun invoke() {
		val currentGraph = navigator.navController.currentDestination

		// A missing current destination or action makes this a no-op, with nothing registered.
		if (currentGraph?.getAction(directions.getActionId()) != null) {
			if (popUpTo != null) {
				navigator.resultHandler.prepareRequest(popUpTo)
			}

			navigator.navController.navigate(
				directions.getActionId(),
				directions.getArguments(),
				navigator.defaultNavOptions
			)
		}
	}
}
