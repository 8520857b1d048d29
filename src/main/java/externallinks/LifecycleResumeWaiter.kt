/*
 * One-shot lifecycle observer that resumes a suspended coroutine once the activity resumes after a
 * start it has seen. The start flag is a BooleanRef, so the caller that created it can read it
 * too.
 */
package externallinks

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class LifecycleResumeWaiter(
    private val owner: Ref.BooleanRef,
    private val activity: FragmentActivity,
    private val continuation: CancellableContinuation<Unit>,
) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        this.owner.element = true
    }

    override fun onResume(owner: LifecycleOwner) {
        // Resume only once onStart has been observed
        if (this.owner.element) {
            // The observer is removed before resuming, so a later onResume cannot resume the
            // continuation a second time, which would throw IllegalStateException.
            activity.lifecycle.removeObserver(this)
            continuation.resume(Unit)
        }
    }
}
