/*
 * Applies to work that needs battery-not-low, and treats it as blocked while the tracked boolean
 * is false; trackConstraint then sends Constrained with reason 6.
 */
package work.constraints

import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/** Tracks the [Constraints.requiresBatteryNotLow] constraint. */
internal class BatteryNotLowController(tracker: ConstraintTracker<Boolean>) :
    ConstraintController<Boolean>(tracker) {
    /**
     * trackConstraint puts this reason code into ConstraintsState.Constrained when this check
     * blocks work.
     */
    override val reason = 6

    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresBatteryNotLow()
    }

    override fun isConstrained(value: Boolean): Boolean = !value
}
