package app.navigation3

import com.ixtenix.talkingtomtimerush.R

/**
 * Action to pop the back stack to the given destination (inclusive),
 * or to the start destination when none is given.
 */
class SetGraphStartAction(
	private val startDestination: Int?,
	private val navigator: NavigationImpl
) : () -> Unit {
	
	override fun invoke() {
		// Inclusive only for an explicit destination; the default start destination stays on the
		// stack.
		navigator.navController.popBackStack(
			startDestination ?: R.id.felis_navigation_start_destination,
			startDestination != null
		)
	}
}
