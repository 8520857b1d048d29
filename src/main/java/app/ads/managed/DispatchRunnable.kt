/*
 * Runs one of two actions chosen by an integer code. Code 0 sends the ad-playing event for a
 * managed ad activity, and any other code runs a scheduled task.
 */
package app.ads.managed

import events.RetryDialogCallback
import scheduling.ScheduledTask
import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity

class DispatchRunnable(val target: Any, val type: Int) : Runnable {

    override fun run() {
        // The target is cast according to type, so the code and the target's class must agree or
        // the cast throws ClassCastException.
        when (type) {
            0 -> {
                val activity = target as SAManagedAdActivity
                // The safe call means no event is sent while b is null.
                activity.b?.onEvent(activity.s(), RetryDialogCallback.adPlaying)
            }
            else -> ScheduledTask.runTask(target as ScheduledTask)
        }
    }
}
