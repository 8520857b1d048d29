/*
 * Applies to work that needs charging, and treats it as blocked while the tracked boolean is
 * false; trackConstraint then sends Constrained with reason 9.
 */
package work.constraints

import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

/** Tracks the [Constraints.requiresCharging] constraint. */
internal class ChargingController(tracker: ConstraintTracker<Boolean>) :
    ConstraintController<Boolean>(tracker) {
    override val reason = 9

    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresCharging()
    }

    override fun isConstrained(value: Boolean): Boolean = !value
}
