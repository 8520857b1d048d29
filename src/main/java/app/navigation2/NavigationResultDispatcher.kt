/*
 * Passes a navigation result and its request code through a back stack entry's SavedStateHandle.
 * setRequestCode stores the code on the current entry and clears any stale result. deliverResult
 * later reads both values and hands them to the listeners.
 */
package app.navigation2

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import app.util4.forEachSynchronized
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.impl.NavigationResult

internal class NavigationResultDispatcher {

	companion object {
		private const val REQ_CODE_PARAM = "Navigation.reqCode"
		private const val RESULT_PARAM = "Navigation.result"

		internal fun deliverResult(savedState: SavedStateHandle, listeners: List<Navigation.ResultListener>) {
			// Returns early unless both a request code and a result are stored.
			val reqCode = savedState.get<Int>(REQ_CODE_PARAM) ?: return
			val result = savedState.get<NavigationResult>(RESULT_PARAM) ?: return

			val wasListenerFound = kotlin.jvm.internal.Ref.BooleanRef()
			listeners.forEachSynchronized(ResultDeliveryPredicate(wasListenerFound, reqCode, result))

			// Both keys stay when no listener was reported, so a later call can deliver the result
			// again.
			if (wasListenerFound.element) {
				if (savedState.get<NavigationResult>(RESULT_PARAM) != null) {
					savedState.remove<Any>(RESULT_PARAM)
					savedState.remove<Any>(REQ_CODE_PARAM)
				}
			}
		}
	}


	val listeners = mutableListOf<Navigation.ResultListener>()

	var result: NavigationResult? = null

	var navController: NavController? = null

	fun setRequestCode(requestCode: Int) {
		// Throws IllegalArgumentException when navController is unset, and does nothing when there
		// is no current entry.
		requireNotNull(navController).currentBackStackEntry?.let {
			val savedState = it.savedStateHandle
			if (savedState != null) {
				savedState.set(REQ_CODE_PARAM, requestCode)
				// drop any result left over from an earlier request
				savedState.remove<Any>(RESULT_PARAM)
			}
		}
	}
}
