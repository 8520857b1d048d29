package app.common

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation

/**
 * Resumes [continuation] once [activity] is resumed after having been paused.
 */
class ResumeWaiter(
    private val pausedFlag: Ref.BooleanRef,
    private val activity: FragmentActivity,
    private val continuation: CancellableContinuation<Unit>
) : DefaultLifecycleObserver {

    /**
     * Only a recorded pause lets a later onResume end the wait, so a resume with no prior pause is
     * ignored.
     */
    override fun onPause(owner: LifecycleOwner) {
        pausedFlag.element = true
    }

    override fun onResume(owner: LifecycleOwner) {
        if (pausedFlag.element) {
            // Removing the observer first keeps a later resume from resuming the continuation
            // twice, which would throw.
            activity.lifecycle.removeObserver(this)
            continuation.resume(Unit)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {}

    override fun onDestroy(owner: LifecycleOwner) {}
}
