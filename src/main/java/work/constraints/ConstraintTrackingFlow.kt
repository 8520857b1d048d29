/*
 * Turns a constraint tracker into a producer of ConstraintsState values. It adds a listener under
 * the tracker's lock and starts the tracker when that listener is the first one. It then suspends
 * until the flow closes, removes the listener, and stops the tracker once no listeners are left.
 */
package work.constraints

import androidx.work.Logger
import state.ConstraintListener
import state.ConstraintsState
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

internal suspend fun ProducerScope<ConstraintsState>.trackConstraint(
    controller: ConstraintController<Any>
) {
    val listener = object : ConstraintListener<Any> {
        override fun onConstraintChanged(newValue: Any) {
            val state = if (controller.isConstrained(newValue)) {
                ConstraintsState.Constrained(controller.reason)
            } else {
                ConstraintsState.NotConstrained
            }
            // trySend does not suspend, so this callback can run on the tracker's own thread.
            channel.trySend(state)
        }
    }

    with(controller.tracker) {
        synchronized(lock) {
            if (listeners.add(listener)) {
                if (listeners.size == 1) {
                    // The first listener reads the system state fresh before tracking starts, so
                    // its first value is current.
                    currentState = readSystemState()
                    Logger.get()
                    startTracking()
                }
                // Each new listener gets the current value right away rather than waiting for a
                // change.
                listener.onConstraintChanged(currentState as Any)
            }
        }
    }

    awaitClose {
        with(controller.tracker) {
            synchronized(lock) {
                if (listeners.remove(listener) && listeners.isEmpty()) {
                    stopTracking()
                }
            }
        }
    }
}
