package app.navigation2

import androidx.lifecycle.v0_2
import androidx.navigation.c_2
import app.util4.forEachSynchronized
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.impl.NavigationResult

internal class NavigationResultDispatcher {

	companion object {
		private const val REQ_CODE_PARAM = "Navigation.reqCode"
		private const val RESULT_PARAM = "Navigation.result"

		/**
		 * Nothing is delivered unless both the request code and the result are stored. The keys
		 * are cleared only after some listener accepted the result, so an unhandled result stays
		 * for a later call.
		 */
		internal fun deliverResult(savedState: v0_2, listeners: List<Navigation.ResultListener>) {
			val reqCode = savedState.b<Int>(REQ_CODE_PARAM) ?: return
			val result = savedState.b<NavigationResult>(RESULT_PARAM) ?: return

			var wasListenerFound = false
			listeners.forEachSynchronized { listener ->
				if (listener.shouldHandleResult(reqCode, result)) {
					listener.onResult(result)
					wasListenerFound = true
					return@forEachSynchronized false
				}
				return@forEachSynchronized true
			}

			if (wasListenerFound) {
				// The keys are cleared only if the result is still stored after onResult has run.
				if (savedState.b<NavigationResult>(RESULT_PARAM) != null) {
					savedState.c(RESULT_PARAM)
					savedState.c(REQ_CODE_PARAM)
				}
			}
		}
	}


	val listeners = mutableListOf<Navigation.ResultListener>()

	var result: NavigationResult? = null

	var navController: c_2? = null

	fun setRequestCode(requestCode: Int) {
		// This throws if navController was never set. If f() returns null, the request code is not
		// stored.
		requireNotNull(navController).f()?.let {
			val savedState = it.l.value
			if (savedState != null) {
				savedState.d(requestCode, REQ_CODE_PARAM)
				// drop any result left over from an earlier request
				savedState.c(RESULT_PARAM)
			}
		}
	}
}
