package externallinks

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CancellableContinuation
import ow.e0_2
import kotlin.coroutines.resume

/**
 * Resumes the continuation on the first resume that follows a start, then detaches itself.
 */
class LifecycleResumeWaiter(
    private val owner: e0_2,
    private val activity: FragmentActivity,
    private val continuation: CancellableContinuation<Unit>,
) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        this.owner.b = true
    }

    override fun onResume(owner: LifecycleOwner) {
        // Resume only once onStart has been observed
        if (this.owner.b) {
            // Removing the observer first stops a later onResume from resuming the continuation
            // twice, which would throw.
            activity.lifecycle.removeObserver(this)
            continuation.resume(Unit)
        }
    }
}
