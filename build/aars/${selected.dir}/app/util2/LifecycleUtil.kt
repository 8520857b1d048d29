package app.util2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.withStateAtLeast

// Suspends until the lifecycle has reached at least the given state
suspend fun Lifecycle.awaitLifecycleState(lifecycleState: Lifecycle.State) {
    // The empty block matters only for the suspension; throws if the lifecycle is destroyed first.
    withStateAtLeast(lifecycleState) {}
}

suspend fun LifecycleOwner.awaitOwnerState(lifecycleState: Lifecycle.State) {
    this.lifecycle.awaitLifecycleState(lifecycleState)
}
