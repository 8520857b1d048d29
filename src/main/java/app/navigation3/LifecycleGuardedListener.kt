package app.navigation3

import androidx.lifecycle.Lifecycle
import com.ixtenix.felis.navigation.Navigation

/**
 * Wrapper around Navigation.Listener that checks lifecycle state before invoking callbacks
 */
class LifecycleGuardedListener(
	val lifecycle: Lifecycle,
	val listener: Navigation.Listener
) : Navigation.Listener {
	
	/**
	 * Returning false below STARTED reports the event as unhandled instead of forwarding it.
	 */
	override fun handle(): Boolean {
		// Only call listener if lifecycle is at least started
		return if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
			listener.handle()
		} else {
			false
		}
	}

}
