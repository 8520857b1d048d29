package app.util4

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast

object LifecycleWaitUtil {
    /**
     * Suspends until RESUMED; throws if the lifecycle is already destroyed.
     */
    suspend fun awaitResumedActivity(activity: FragmentActivity) {
        activity.lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {}
    }

    suspend fun awaitResumedLifecycle(lifecycle: Lifecycle) {
        lifecycle.withStateAtLeast(Lifecycle.State.RESUMED) {}
    }
}
