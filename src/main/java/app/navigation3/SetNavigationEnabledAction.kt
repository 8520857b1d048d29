/*
 * Passes the stored enabled flag to whichever state listener it is invoked with.
 */
package app.navigation3

import com.ixtenix.felis.navigation.Navigation

class SetNavigationEnabledAction(private val enabled: Boolean) : (Navigation.StateListener) -> Unit {
	override fun invoke(it: Navigation.StateListener) = it.onEnabledChanged(enabled)
}
