/*
 * Base for each constraint check: it pairs a tracker with a reason code, a test for which work
 * specs the check applies to, and a test for whether a value blocks work.
 */
package work.constraints

import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.model.WorkSpec

internal abstract class ConstraintController<T>(
    val tracker: ConstraintTracker<T>
) {
    abstract val reason: Int

    abstract fun matchesWorkSpec(workSpec: WorkSpec): Boolean

    abstract fun isConstrained(value: T): Boolean
}
