/*
 * Wraps a back-press handler so it is consulted only while its lifecycle is at least STARTED;
 * otherwise the back press is reported as unhandled.
 */
package app.navigation2

import androidx.lifecycle.Lifecycle
import com.ixtenix.felis.navigation.Navigation

class StartedStateGuard(
    val lifecycle: Lifecycle,
    val delegate: Navigation.BackPressHandler
) : Navigation.BackPressHandler {

    override fun handleBackPress(): Boolean {
        if (lifecycle.currentState >= Lifecycle.State.STARTED) {
            return delegate.handleBackPress()
        }
        return false
    }
}
