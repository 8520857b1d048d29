/*
 * Applies to work that needs storage-not-low, and treats it as blocked while the tracker reports
 * false; trackConstraint then sends reason 5. It takes only a StorageNotLowTracker.
 */
package work.constraints

import androidx.work.impl.constraints.trackers.StorageNotLowTracker
import androidx.work.impl.model.WorkSpec

/** Tracks the [Constraints.requiresStorageNotLow] constraint. */
internal class StorageNotLowController(tracker: StorageNotLowTracker) :
    ConstraintController<Boolean>(tracker) {
    override val reason: Int = 5

    override fun matchesWorkSpec(workSpec: WorkSpec): Boolean {
        return workSpec.constraints.requiresStorageNotLow()
    }

    override fun isConstrained(value: Boolean): Boolean = !value
}
