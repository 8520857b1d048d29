/*
 * Holds the result state that NavigationImpl shares across destinations: the pending result, the
 * result listeners and the controller set in attachTo. Request codes and results are stored in a
 * back stack entry's SavedStateHandle.
 */
package app.navigation3

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavController
import app.util2.forEachSnapshot
import com.ixtenix.felis.navigation.Navigation
import com.ixtenix.felis.navigation.impl.NavigationResult

class NavigationResultHolder {
    var pendingResult: NavigationResult? = null
    val resultListeners = arrayListOf<Navigation.ResultListener>()
    var navController: NavController? = null


    /**
     * Throws if no controller is set yet. Clearing any old result keeps a previous answer from
     * being delivered for this request.
     */
    fun prepareRequest(reqCode: Int) {
        requireNotNull(navController).currentBackStackEntry?.savedStateHandle?.let { handle ->
            handle["Navigation.reqCode"] = reqCode
            handle.remove<NavigationResult>("Navigation.result")
        }
    }

    /**
     * Needs both keys to be present before it does anything.
     */
    fun dispatchResult(handle: SavedStateHandle, listeners: List<Navigation.ResultListener>) {
        val reqCode = handle.get<Int>("Navigation.reqCode") ?: return
        val result = handle.get<NavigationResult>("Navigation.result") ?: return

        var handled = false
        listeners.forEachSnapshot {
            // The OR short-circuits, so listeners after the first one that returns true are not
            // called.
            handled = handled || it.onNavigationResult(reqCode, result.data, result.action)
        }

        // An unhandled result stays stored for a listener added later.
        if (handled) {
            if (handle.get<NavigationResult>("Navigation.result") != null) {
                handle.remove<NavigationResult>("Navigation.result")
                handle.remove<Int>("Navigation.reqCode")
            }
        }
    }
}
